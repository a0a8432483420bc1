/*
 * Holds the fixed Romanian texts of the courses screens as composable lambdas kept in top-level
 * properties. Each text is a private val wrapping a Text call, plus a public val of the same type
 * that exposes it. A lambda's receiver decides which slot accepts it: none for labels and dialog
 * text, RowScope for button content, LazyItemScope for list items.
 */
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
private val _toateLabel: @Composable () -> Unit = 
    @Composable 
    { 
        // Composes only a Text with no colour or style, so it takes the surrounding content colour
        // and text style.
        Text(text = "Toate")
    }
/**
 * The RowScope receiver matches row-shaped content slots, such as a Material3 Button's content.
 * Assigning this to a plain () -> Unit slot will not compile.
 */
private val _reincarcaText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Reincarca")
    }
/**
 * The LazyItemScope receiver means this can only be passed as item content inside a lazy list.
 * Colour and style are read from MaterialTheme when it composes, so the text follows the active
 * theme.
 */
private val _faraGrupeText: @Composable LazyItemScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Clubul nu are inca grupe.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
private val _aleMeleLabel: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Ale mele")
    }
private val _totClubulLabel: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Tot clubul")
    }
/**
 * Each public value points to its private lambda with the identical function type. If a private
 * lambda's receiver changes, its public alias must change to the same type.
 */
public val aleMeleLabel: @Composable () -> Unit = _aleMeleLabel
public val totClubulLabel: @Composable () -> Unit = _totClubulLabel
public val toateLabel: @Composable () -> Unit = _toateLabel
public val reincarcaText: @Composable RowScope.() -> Unit = _reincarcaText
public val faraGrupeText: @Composable LazyItemScope.() -> Unit = _faraGrupeText
/**
 * These RowScope texts fit button content slots, like _reincarcaText.
 */
private val _iesiDinGrupaText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Iesi din grupa")
    }
private val _retrageText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Retrage")
    }
private val _navigheazaLaSalaText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Navigheaza la sala")
    }
/**
 * Its text differs in word form from _iesiDinGrupaText, and each has its own public value.
 */
private val _iesDinGrupaText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Ies din grupa")
    }
private val _nuVinText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Nu vin")
    }
private val _vinTotusiText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Vin totusi")
    }
/**
 * Top-level properties in a file are initialised in the order written, so each public alias must
 * stay below its private lambda. Placed above it, the alias would read null.
 */
public val iesiDinGrupaText: @Composable RowScope.() -> Unit = _iesiDinGrupaText
public val retrageText: @Composable RowScope.() -> Unit = _retrageText
public val navigheazaLaSalaText: @Composable RowScope.() -> Unit = _navigheazaLaSalaText
/**
 * Declared among the aliases, but still above ramanText, which it must precede.
 */
private val _ramanText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Raman")
    }
public val iesDinGrupaText: @Composable RowScope.() -> Unit = _iesDinGrupaText
public val ramanText: @Composable RowScope.() -> Unit = _ramanText
public val nuVinText: @Composable RowScope.() -> Unit = _nuVinText
public val vinTotusiText: @Composable RowScope.() -> Unit = _vinTotusiText
private val _antrenoriiClubuluiText: @Composable RowScope.() -> Unit = 
    @Composable 
    { 
        Text(text = "Antrenorii clubului")
    }
/**
 * Plain () -> Unit, so it fits text slots such as AlertDialog's text.
 */
private val _iesireGrupaExplicatie: @Composable () -> Unit = 
    @Composable 
    { 
        Text(text = "Nu mai esti asteptat la antrenamentele ei. Ca sa revii, ceri din nou si antrenorul te primeste.")
    }
public val antrenoriiClubuluiText: @Composable RowScope.() -> Unit = _antrenoriiClubuluiText
public val iesireGrupaExplicatie: @Composable () -> Unit = _iesireGrupaExplicatie
