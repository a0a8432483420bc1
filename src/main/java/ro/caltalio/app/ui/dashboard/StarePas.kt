package ro.caltalio.app.ui.dashboard

/** Starea unui pas. */
internal enum class StarePas { FACUT, CURENT, ASTEAPTA, DE_FACUT }
