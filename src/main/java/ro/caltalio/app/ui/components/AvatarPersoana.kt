/*
 * Shows a person's avatar as a round photo or, failing that, a filled circle with the name's
 * initials. A decoded bitmap is looked up by address in a file-level LRU cache of 40 entries,
 * which all avatars share, so a cached photo appears on the first frame. Otherwise the producer
 * downloads the photo on the IO dispatcher and downsamples it in descarca. It then stores the
 * result in the cache before publishing it.
 */
package ro.caltalio.app.ui.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.caltalio.app.FmaApplication
import java.net.URL

// Avatar pentru persoane: poza descărcată, cu cache în memorie, altfel inițialele numelui.
private const val LATURA_MAXIMA_PX = 256

// Cache în memorie pentru pozele deja decodate, după adresă.
private val cachePoze = LruCache<String, Bitmap>(40)

/**
 * Splits on runs of whitespace and keeps the first letter of at most two words, so "ana maria pop"
 * gives "AM" and a blank name gives an empty string.
 */
fun initiale(nume: String): String =
    nume.trim()
        .split(Regex("\\s+"))
        .filter { it.isNotEmpty() }
        .take(2)
        .joinToString("") { it.first().uppercase() }

@Composable
fun AvatarPersoana(
    nume: String,
    pozaUrl: String?,
    marime: Dp = 56.dp,
    modifier: Modifier = Modifier,
    fundal: Color = MaterialTheme.colorScheme.primary,
    culoareText: Color = MaterialTheme.colorScheme.onPrimary,
    stilText: TextStyle = MaterialTheme.typography.titleMedium,
) {
    val context = LocalContext.current
    val container = (context.applicationContext as? FmaApplication)?.container
    // Seeding the state from the cache keeps the initials from showing before the producer's first
    // run.
    val bitmapInitial = pozaUrl?.let { cachePoze.get(it)?.asImageBitmap() }
    // Keyed on pozaUrl, so the producer restarts when the address changes.
    val imagine = produceState(bitmapInitial, pozaUrl) {
        // Without a photo the initials show, not the photo kept from the previous address.
        if (pozaUrl.isNullOrBlank()) {
            value = null
            return@produceState
        }
        // Token-ul curent se citește înainte de descărcare.
        val tokenCurent = container?.tokenManager?.tokenCurent
        val cached = cachePoze[pozaUrl]
        if (cached != null) {
            value = cached.asImageBitmap()
            return@produceState
        }
        // Without a container, both token and server address are null and no Authorization header
        // is added.
        val bitmap = withContext(Dispatchers.IO) { descarca(pozaUrl, tokenCurent, container?.adresaServer) }
        if (bitmap != null) {
            cachePoze.put(pozaUrl, bitmap)
            value = bitmap.asImageBitmap()
        } else {
            // Failures are not cached, so the next composition with this address tries the
            // download again.
            value = null
        }
    }.value
    val forma = modifier.size(marime).clip(CircleShape)
    if (imagine != null) {
        Image(
            bitmap = imagine,
            contentDescription = nume,
            modifier = forma,
            contentScale = ContentScale.Crop,
        )
    } else {
        Box(Modifier.then(forma).background(fundal), contentAlignment = Alignment.Center) {
            Text(initiale(nume), color = culoareText, fontWeight = FontWeight.Bold, style = stilText)
        }
    }
}

private fun descarca(adresa: String, token: String?, adresaServer: String?): Bitmap? {
    // Any exception (bad URL, timeout, read error) turns into a null bitmap.
    return runCatching {
        val conexiune = URL(adresa).openConnection()
        conexiune.connectTimeout = 8000
        conexiune.readTimeout = 8000
        // The token is attached only to addresses under the server's api/ path.
        if (token != null && adresaServer != null && adresa.startsWith("${adresaServer}api/")) {
            conexiune.setRequestProperty("Authorization", "Bearer $token")
        }
        val bytes = conexiune.getInputStream().use { it.readBytes() }
        // Factorul de eșantionare se calculează din dimensiuni, înainte de decodarea finală.
        val bitmapOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds this call only fills outWidth and outHeight; it returns no
        // bitmap.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bitmapOptions)
        var esantion = 1
        // Doubles the factor while the longest side would stay at least 256: 1000x800 stops at 2,
        // giving 500x400. Undecodable bytes leave the dimensions at -1 and the factor at 1.
        while (maxOf(bitmapOptions.outWidth, bitmapOptions.outHeight) / (esantion * 2) >= LATURA_MAXIMA_PX) {
            esantion *= 2
        }
        BitmapFactory.decodeByteArray(
            bytes,
            0,
            bytes.size,
            BitmapFactory.Options().apply { inSampleSize = esantion },
        )
    }.getOrNull()
}
