package ro.caltalio.app.data.remote.dto

// --- Autentificare ----------------------------------------------------------

// Cod de eroare pentru email neconfirmat
const val COD_EMAIL_NECONFIRMAT = "email_unverified"
