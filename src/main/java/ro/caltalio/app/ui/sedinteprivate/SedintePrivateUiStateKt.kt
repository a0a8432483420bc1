@file:JvmName("SedintePrivateUiStateKt")

package ro.caltalio.app.ui.sedinteprivate

const val TEMA_MAXIM = 300

/**
 * The list runs Monday first and Sunday last, seven entries.
 */
val ZILE_SAPTAMANII = listOf(
    "Luni",
    "Marti",
    "Miercuri",
    "Joi",
    "Vineri",
    "Sambata",
    "Duminica"
)

/** Intervale orare fixe. */
val INTERVALE = listOf(
    Interval("Dimineata (08–12)", "08:00", "12:00"),
    Interval("Dupa-amiaza (12–17)", "12:00", "17:00"),
    Interval("Seara (17–21)", "17:00", "21:00")
)
