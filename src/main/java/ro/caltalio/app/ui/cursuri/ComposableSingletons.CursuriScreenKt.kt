@file:Suppress("PackageName", "FunctionName", "RedundantVisibilityModifier", "RedundantUnitReturnType",
               "RemoveRedundantQualifierName", "UnusedImport", "ClassName", "REDUNDANT_PROJECTION",
               "DEPRECATION")

package ro.caltalio.app.ui.cursuri

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each label lambda is a top-level val that captures nothing, so every caller reuses the one
 * instance rather than building a new lambda on each recomposition.
 */
private val `lambda-1087975863`: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Toate")
    }
/**
 * The RowScope receiver matches row-shaped content slots, such as a Material3 Button's content.
 * Assigning this to a plain () -> Unit slot will not compile.
 */
private val `lambda-1523666438`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Reincarca")
    }
/**
 * The LazyItemScope receiver means this can only be passed as item content inside a lazy list.
 * Colour and style are read from MaterialTheme when it composes, so the text follows the active
 * theme.
 */
private val `lambda-372467318`: @Composable LazyItemScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Clubul nu are inca grupe.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
private val `lambda-1858440709`: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Ale mele")
    }
private val `lambda-1659837284`: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Tot clubul")
    }
/**
 * Each public value points to its private lambda with the identical function type. If a private
 * lambda's receiver changes, its public alias must change to the same type.
 */
public val `lambda$-1858440709`: @Composable () -> Unit = `lambda-1858440709`
public val `lambda$1659837284`: @Composable () -> Unit = `lambda-1659837284`
public val `lambda$1087975863`: @Composable () -> Unit = `lambda-1087975863`
public val `lambda$-1523666438`: @Composable RowScope.() -> Unit = `lambda-1523666438`
public val `lambda$-372467318`: @Composable LazyItemScope.() -> Unit = `lambda-372467318`
private val `lambda-1039060259`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Iesi din grupa")
    }
private val `lambda-1175087556`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Retrage")
    }
private val `lambda-991923742`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Navigheaza la sala")
    }
private val `lambda-871053673`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Ies din grupa")
    }
private val `lambda-1692014706`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Nu vin")
    }
private val `lambda-1668032789`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Vin totusi")
    }
public val `lambda$-1039060259`: @Composable RowScope.() -> Unit = `lambda-1039060259`
public val `lambda$-1175087556`: @Composable RowScope.() -> Unit = `lambda-1175087556`
public val `lambda$991923742`: @Composable RowScope.() -> Unit = `lambda-991923742`
private val `lambda-441395367`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Raman")
    }
public val `lambda$871053673`: @Composable RowScope.() -> Unit = `lambda-871053673`
public val `lambda$441395367`: @Composable RowScope.() -> Unit = `lambda-441395367`
public val `lambda$-1692014706`: @Composable RowScope.() -> Unit = `lambda-1692014706`
public val `lambda$-1668032789`: @Composable RowScope.() -> Unit = `lambda-1668032789`
private val `lambda-15545082`: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Antrenorii clubului")
    }
private val `lambda-351721953`: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Nu mai esti asteptat la antrenamentele ei. Ca sa revii, ceri din nou si antrenorul te primeste.")
    }
public val `lambda$15545082`: @Composable RowScope.() -> Unit = `lambda-15545082`
public val `lambda$351721953`: @Composable () -> Unit = `lambda-351721953`
