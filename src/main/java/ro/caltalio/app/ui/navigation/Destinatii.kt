/*
 * Groups destinations into navigation item lists by role, pairing each Destinatie with a label and
 * a Material icon. Each role list has five items, and both lists share Dashboard, Cursuri, Noutati
 * and Profil. The merged list keeps the first item for each destination in concatenation order.
 * The result is the student entries followed by CursantiTab, six items in all.
 */
package ro.caltalio.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person

/**
 * The order here sets the item order and also decides which entry wins for shared destinations in
 * the merged list.
 */
val elementeCursant: List<ElementNavigare> = listOf(
    ElementNavigare(Destinatie.Dashboard, "Acasa", Icons.Filled.Home),
    ElementNavigare(Destinatie.Cursuri, "Program", Icons.Filled.CalendarMonth),
    ElementNavigare(Destinatie.Noutati, "Noutati", Icons.Filled.Notifications),
    ElementNavigare(Destinatie.Progres, "Progres", Icons.AutoMirrored.Filled.TrendingUp),
    ElementNavigare(Destinatie.Profil, "Profil", Icons.Filled.Person),
)

/**
 * This must stay declared before the merged list, because top-level properties in a file are
 * initialised in textual order and that list reads this one.
 */
val elementePersonal: List<ElementNavigare> = listOf(
    ElementNavigare(Destinatie.Dashboard, "Acasa", Icons.Filled.Home),
    ElementNavigare(Destinatie.Cursuri, "Program", Icons.Filled.CalendarMonth),
    ElementNavigare(Destinatie.CursantiTab, "Cursanti", Icons.Filled.Groups),
    ElementNavigare(Destinatie.Noutati, "Noutati", Icons.Filled.Notifications),
    ElementNavigare(Destinatie.Profil, "Profil", Icons.Filled.Person),
)

/** Destinațiile principale: elementele ambelor liste, fără destinații duplicate. */
val elementeNavigarePrincipala: List<ElementNavigare> =
    (elementeCursant + elementePersonal).distinctBy { it.destinatie }
