package ro.caltalio.app.actualizare

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.VersiuneAplicatieDto

/** Versiunea anunțată de server pentru actualizarea din aplicație. */
class ActualizareRepository(
    private val api: ApiService,
    /** versionCode din AndroidManifest.xml. */
    private val versiuneInstalata: Int = 14,
) {
    /** Versiunea anunțată, doar dacă e mai nouă decât cea instalată; null la eroare sau fără actualizare. */
    suspend fun versiuneNoua(): VersiuneAplicatieDto? =
        (apiCall { api.versiuneAplicatie() } as? ApiResult.Success)?.data
            ?.takeIf { it.versionCode > versiuneInstalata }
}
