/*
 * Drives an in-app update from announcement to installation and publishes each step as a state
 * value. verifica clears old cached files and asks the repository once for a newer version.
 * actualizeaza checks the install permission, streams the APK into a cache folder with progress,
 * checks its package name and version code, and hands it to a PackageInstaller session. The
 * announced version is not kept in a field but read back from the current state, so each later
 * step depends on the state still carrying it.
 */
package ro.caltalio.app.actualizare

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import ro.caltalio.app.data.remote.dto.VersiuneAplicatieDto

/**
 * Orchestreaza actualizarea in-app: verificarea versiunii, descarcarea APK-ului si instalarea
 * prin [PackageInstaller].
 *
 * Starile sunt expuse pe [stare]:
 *  `Nimic -> Disponibila -> (NecesitaPermisiune) -> SeDescarca -> SeInstaleaza -> (Nimic | Eroare)`.
 * Sarcinile async ruleaza pe [scope]-ul primit.
 */
class ActualizareManager(
    context: Context,
    private val repository: ActualizareRepository,
    private val scope: CoroutineScope,
) {
    /**
     * Keeps only the application context, so holding this manager does not hold on to an Activity
     * that was passed in.
     */
    private val context = context.applicationContext
    private val http = OkHttpClient()

    /**
     * Written only inside this class; callers get the read-only view stare.
     */
    private val _stare = MutableStateFlow<StareActualizare>(StareActualizare.Nimic)
    val stare: StateFlow<StareActualizare> = _stare.asStateFlow()

    /**
     * Job of the current download-and-install run: actualizeaza checks it to avoid a second run,
     * and maiTarziu cancels it.
     */
    private var descarcare: Job? = null
    /**
     * Set before the coroutine starts, so a later call returns at once even if the first check is
     * still running or found nothing.
     */
    private var verificat = false

    /** Verifica o singura data per instanta daca serverul anunta o versiune mai noua. */
    fun verifica() {
        if (verificat) return
        verificat = true
        scope.launch {
            curataDescarcariVechi()
            // A null result leaves the state at Nimic; a version moves it to Disponibila.
            repository.versiuneNoua()?.let { _stare.value = StareActualizare.Disponibila(it) }
        }
    }

    /** Anuleaza descarcarea in curs si revine la starea fara actualizare. */
    fun maiTarziu() {
        // Cancelling makes ensureActive in the download loop throw, so the loop stops at the next
        // chunk.
        descarcare?.cancel()
        _stare.value = StareActualizare.Nimic
    }

    /** Porneste descarcarea + instalarea versiunii anuntate. */
    fun actualizeaza() {
        // In state Nimic there is no version to install, so the call does nothing.
        val versiune = versiuneCurenta() ?: return
        // Without the permission, the version is kept in NecesitaPermisiune so dupaPermisiune can
        // resume with it.
        if (!context.packageManager.canRequestPackageInstalls()) {
            _stare.value = StareActualizare.NecesitaPermisiune(versiune)
            return
        }
        // Checked after the permission branch, so a repeated call while a run is active is
        // ignored.
        if (descarcare?.isActive == true) return

        descarcare = scope.launch {
            // Set before any network work so observers react at once; descarca sets it again once
            // the size is known.
            _stare.value = StareActualizare.SeDescarca(versiune, procent = 0f)
            try {
                val apk = descarca(versiune)
                verificaApk(apk, versiune)
                _stare.value = StareActualizare.SeInstaleaza(versiune)
                instaleaza(apk)
            } catch (eroare: EroareActualizare) {
                _stare.value = StareActualizare.Eroare(versiune, eroare.message!!)
            } catch (e: IOException) {
                _stare.value = StareActualizare.Eroare(
                    versiune,
                    "Descarcarea nu a reusit. Verifica conexiunea si mai incearca o data.",
                )
            }
        }
    }

    /** Reia actualizarea dupa ce utilizatorul a acordat permisiunea "instaleaza din aceasta sursa". */
    fun dupaPermisiune() {
        // Resumes only if the flow stopped at NecesitaPermisiune and the permission is now
        // granted.
        if (_stare.value is StareActualizare.NecesitaPermisiune &&
            context.packageManager.canRequestPackageInstalls()
        ) {
            actualizeaza()
        }
    }

    /** Primeste rezultatul sesiunii de instalare. */
    internal fun rezultatInstalare(reusit: Boolean, mesaj: String?) {
        // If the state was reset to Nimic in the meantime, the result is dropped.
        val versiune = versiuneCurenta() ?: return
        _stare.value = if (reusit) {
            StareActualizare.Nimic
        } else {
            StareActualizare.Eroare(versiune, mesaj ?: "Instalarea nu a reusit.")
        }
    }

    /** Instalarea a fost anulata; versiunea ramane disponibila. */
    internal fun instalareAnulata() {
        versiuneCurenta()?.let { _stare.value = StareActualizare.Disponibila(it) }
    }

    /**
     * Nimic is the only state without a version, so a null here means nothing is in progress.
     */
    private fun versiuneCurenta(): VersiuneAplicatieDto? = when (val s = _stare.value) {
        StareActualizare.Nimic -> null
        is StareActualizare.Disponibila -> s.versiune
        is StareActualizare.NecesitaPermisiune -> s.versiune
        is StareActualizare.SeDescarca -> s.versiune
        is StareActualizare.SeInstaleaza -> s.versiune
        is StareActualizare.Eroare -> s.versiune
    }

    /**
     * mkdirs runs on every access, so the folder exists even after the cache is cleared.
     */
    private fun dosar(): File = File(context.cacheDir, "actualizare").apply { mkdirs() }

    /** Sterge fisierele ramase de la o actualizare anterioara (succes sau esec). */
    private suspend fun curataDescarcariVechi() {
        withContext(Dispatchers.IO) {
            // listFiles returns null if the folder cannot be read; then nothing is deleted.
            dosar().listFiles()?.forEach { it.delete() }
        }
    }

    /** Descarca APK-ul in cache, raportand progresul procentual pe masura ce curge. */
    private suspend fun descarca(versiune: VersiuneAplicatieDto): File = withContext(Dispatchers.IO) {
        // The name carries the version code, e.g. 57 gives aplicatie-exemplu-57.apk.
        val destinatie = File(dosar(), "aplicatie-exemplu-${versiune.versionCode}.apk")
        // Bytes go into a .part file first, and only a complete stream is renamed, so an
        // interrupted download never has the final name.
        val partial = File(dosar(), destinatie.name + ".part")
        val cerere = Request.Builder().url(versiune.url).build()

        http.newCall(cerere).execute().use { raspuns ->
            if (!raspuns.isSuccessful) {
                throw EroareActualizare("Serverul a raspuns ${raspuns.code}. Incearca mai tarziu.")
            }
            val corp = raspuns.body ?: throw EroareActualizare("Fisierul primit e gol.")
            // contentLength is -1 when unknown; takeIf turns that and 0 into null, which means
            // progress cannot be computed.
            val total = corp.contentLength().takeIf { it > 0 }
            var descarcat = 0L
            var raportat = 0

            corp.byteStream().use { intrare ->
                partial.outputStream().use { iesire ->
                    val tampon = ByteArray(64 * 1024)
                    _stare.value = StareActualizare.SeDescarca(versiune, procent = if (total != null) 0f else null)
                    while (true) {
                        ensureActive() // permite anularea descarcarii (maiTarziu) sa opreasca bucla
                        val citit = intrare.read(tampon)
                        if (citit < 0) break
                        iesire.write(tampon, 0, citit)
                        descarcat += citit
                        if (total != null) {
                            // The whole percent only decides when to publish: with total
                            // 10,000,000 and 2,500,000 read it is 25, and the state changes only
                            // when this integer changes, so there are at most about 100 updates,
                            // while the published value is the fraction 0.25.
                            val procent = (descarcat * 100 / total).toInt()
                            if (procent != raportat) {
                                raportat = procent
                                _stare.value = StareActualizare.SeDescarca(versiune, procent = descarcat.toFloat() / total)
                            }
                        }
                    }
                }
            }

            // renameTo reports failure by returning false rather than throwing, so the failure is
            // turned into an error here.
            if (!partial.renameTo(destinatie)) {
                throw EroareActualizare("Fisierul descarcat nu a putut fi salvat.")
            }
            destinatie
        }
    }

    /** Verifica package-ul si versiunea APK-ului descarcat inainte de a-l trimite la instalare. */
    private fun verificaApk(apk: File, versiune: VersiuneAplicatieDto) {
        val pm = context.packageManager
        // Returns null when the file cannot be parsed as a package, e.g. a truncated download.
        val info = pm.getPackageArchiveInfo(apk.path, 0)
            ?: throw EroareActualizare("Fisierul descarcat e incomplet. Mai incearca o data.")

        // longVersionCode exists from API 28; older versions read the int versionCode.
        val codVersiune = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            @Suppress("DEPRECATION") info.versionCode.toLong()
        }
        // Acceptam versionCode >= anuntat, dar nu mai mic.
        if (info.packageName != context.packageName || codVersiune < versiune.versionCode) {
            throw EroareActualizare("Fisierul descarcat nu e versiunea asteptata. Mai incearca o data.")
        }
    }

    private suspend fun instaleaza(apk: File) = withContext(Dispatchers.IO) {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setAppPackageName(context.packageName)
            setSize(apk.length())
            // On API 31 and later the session asks to install this app's own package without a
            // confirmation step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setRequireUserAction(
                PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED,
            )
        }

        // The session id is also the PendingIntent request code, so each session gets its own
        // broadcast.
        val sesiuneId = installer.createSession(params)
        try {
            installer.openSession(sesiuneId).use { session ->
                apk.inputStream().use { intrare ->
                    session.openWrite("aplicatie-exemplu.apk", 0, apk.length()).use { iesire ->
                        intrare.copyTo(iesire)
                        // Flushes the written bytes to storage before the session is committed.
                        session.fsync(iesire)
                    }
                }
                val callback = Intent(context, ActualizareReceiver::class.java)
                    .setAction("ro.caltalio.app.actualizare.STARE_INSTALARE")
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                val pendingIntent = PendingIntent.getBroadcast(context, sesiuneId, callback, flags)
                // Rezultatul sesiunii ajunge la ActualizareReceiver prin intent-ul de mai sus.
                session.commit(pendingIntent.intentSender)
            }
        } catch (e: Exception) {
            // Any failure while writing or committing abandons the session; runCatching keeps a
            // failing abandon from hiding the error thrown next.
            runCatching { installer.abandonSession(sesiuneId) }
            throw EroareActualizare("Instalarea nu a putut porni. Mai incearca o data.")
        }
    }
}
