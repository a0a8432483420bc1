@file:JvmName("AuthInterceptorKt")

package ro.caltalio.app.data.remote

/** Limita peste care nu mai citim corpul unui 401 ca să vedem dacă vine cu `invalid_token`. */
private const val LIMITA_CORP_EROARE = 16L * 1024
