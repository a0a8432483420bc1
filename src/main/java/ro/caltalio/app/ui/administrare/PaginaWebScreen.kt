/*
 * Shows a page of the site inside an embedded WebView, under an app header with a back arrow and a
 * title. A LaunchedEffect keyed on the path and a retry counter asks the repository for the entry
 * address. On success it stores the address; on failure it stores an error message, which is shown
 * with a retry button. The WebView exists only while an address is set and no error is, and its
 * client callbacks write back into the same Compose state: the loading flag, the error and the
 * pending file-chooser callback. Both back buttons go through one helper that walks the WebView
 * history before leaving.
 */
package ro.caltalio.app.ui.administrare

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight

/**
 * Gazduieste intr-un WebView o pagina din site-ul web.
 *
 * Pasii:
 * 1. cere de la server adresa de intrare pentru pagina;
 * 2. navigarea se limiteaza la domeniul site-ului; link-urile externe se deschid
 *    in navigatorul de sistem;
 * 3. la fiecare pagina incarcata se ascunde structura site-ului (antet, subsol)
 *    printr-un mic script;
 * 4. aplicatia ofera propria navigare: butonul Inapoi din antet si cel de sistem.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PaginaWebScreen(cale: String, titlu: String, onInapoi: () -> Unit) {
    val context = LocalContext.current
    // The cast assumes the application object is FmaApplication; the repository comes from its
    // container.
    val repository = (context.applicationContext as FmaApplication).container.administrareRepository
    val scope = rememberCoroutineScope()

    var adresa by remember { mutableStateOf<String?>(null) }
    var eroare by remember { mutableStateOf<String?>(null) }
    // Bumped only by the retry button; because it keys the LaunchedEffect, each increment reruns
    // the address request even when cale is unchanged.
    var reincarcare by remember { mutableIntStateOf(0) }
    // Starts true so the progress bar shows before the first response; failures and onPageFinished
    // clear it.
    var seIncarca by remember { mutableStateOf(true) }
    // Live WebView reference used by inapoi to reach its history; set in the factory and cleared
    // in onRelease.
    var webView by remember { mutableStateOf<WebView?>(null) }

    // WebView nu stie sa deschida selectorul de fisiere singur — trebuie sa-l
    // cerem noi si sa dam mai departe rezultatul.
    var raspunsFisier by remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    // GetContent yields one Uri, or null on cancel; the Uri is wrapped in a one-element array, and
    // null is passed through to tell the page nothing was picked.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        raspunsFisier?.onReceiveValue(uri?.let { arrayOf(it) })
        // Cleared after answering so the same callback is never answered twice.
        raspunsFisier = null
    }

    // A change of either key cancels any request still running and starts a new one.
    LaunchedEffect(cale, reincarcare) {
        eroare = null
        // The old address is dropped so no WebView loads it again while the new one is fetched.
        adresa = null
        seIncarca = true
        // Only the Success branch leaves seIncarca true; the WebView's onPageFinished clears it
        // once the page has loaded.
        when (val r = repository.adresaDeIntrare(cale)) {
            is ApiResult.Success -> adresa = r.data.url
            is ApiResult.Error -> {
                eroare = r.message
                seIncarca = false
            }
            is ApiResult.NetworkError -> {
                eroare = "Nu s-a putut contacta serverul. Verifica conexiunea."
                seIncarca = false
            }
        }
    }

    // Shared by the system back press and the header arrow, so both behave the same.
    fun inapoi() {
        val w = webView
        // Back walks the WebView history first and leaves the screen only when there is nothing
        // left to go back to, or when an error has taken the WebView's place (onRelease drops it).
        if (w != null && w.canGoBack()) w.goBack() else onInapoi()
    }
    // Enabled by default, so every system back press on this screen is handled here instead of by
    // the default back dispatch.
    BackHandler { inapoi() }

    // Links are compared to this host by exact string equality, so a subdomain or any other host
    // counts as external.
    val domeniu = Uri.parse("https://site.example/").host

    Column(Modifier.fillMaxSize().background(bgDark)) {
        Row(
            Modifier.fillMaxWidth().padding(end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = { inapoi() }, modifier = Modifier.size(48.dp)) {
                Icon(Icons.Filled.ArrowBack, contentDescription = "Inapoi", tint = textLight)
            }
            Text(
                titlu,
                color = textLight,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
        if (seIncarca) {
            LinearProgressIndicator(Modifier.fillMaxWidth(), color = gold)
        }

        val a = adresa
        val err = eroare
        // An error replaces the page content; the banner and retry button stay until the next
        // request clears eroare.
        if (err != null) {
            Column(Modifier.padding(16.dp)) {
                ErrorBanner(err)
                // Incrementing the counter reruns the LaunchedEffect, which fetches a fresh entry
                // address rather than reloading the old one.
                Button(onClick = { reincarcare++ }, modifier = Modifier.padding(top = 12.dp)) {
                    Text("Reincarca")
                }
            }
        }

        // Setting eroare while the page is shown takes the AndroidView out of composition, which
        // runs onRelease and destroys the WebView.
        if (a != null && err == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                    WebView(ctx).apply {
                        // Matches the screen background so the area is not a different colour
                        // before the page paints.
                        setBackgroundColor(bgDark.toArgb())
                        settings.apply {
                            // The script that hides the site's header and footer runs through
                            // evaluateJavascript.
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            allowFileAccess = false
                            allowContentAccess = false
                        }
                        webViewClient = object : WebViewClient() {
                            // Doar paginile din site raman in WebView; restul in navigator.
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest,
                            ): Boolean {
                                val uri = request.url
                                // Returning false lets the WebView load same-host links itself.
                                if (uri.host == domeniu) return false
                                // runCatching swallows the failure when no app can open the link;
                                // the method still returns true, so the WebView never navigates
                                // away from the site.
                                runCatching {
                                    // NEW_TASK lets the call work even when context is not an
                                    // Activity.
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW, uri)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                }
                                return true
                            }

                            // The script may run before the page has a head to append to, so it is
                            // repeated at commit-visible and at finish; its id check makes repeats
                            // do nothing once the style is in.
                            override fun onPageStarted(v: WebView, url: String?, favicon: Bitmap?) {
                                seIncarca = true
                                v.evaluateJavascript(ASCUNDE_CHROME, null)
                            }

                            // Stilul se reaplica si cand pagina devine vizibila.
                            override fun onPageCommitVisible(v: WebView, url: String?) {
                                v.evaluateJavascript(ASCUNDE_CHROME, null)
                            }

                            override fun onPageFinished(v: WebView, url: String?) {
                                v.evaluateJavascript(ASCUNDE_CHROME, null)
                                seIncarca = false
                            }

                            override fun onReceivedError(
                                view: WebView,
                                request: WebResourceRequest,
                                error: WebResourceError,
                            ) {
                                // Failures of images, scripts and frames are ignored; only a
                                // main-page failure replaces the WebView with the error banner.
                                if (request.isForMainFrame) {
                                    eroare = "Pagina nu s-a putut incarca. Verifica conexiunea."
                                    seIncarca = false
                                }
                            }
                        }
                        webChromeClient = object : WebChromeClient() {
                            override fun onShowFileChooser(
                                view: WebView,
                                pending: ValueCallback<Array<Uri>>,
                                params: FileChooserParams,
                            ): Boolean {
                                // A callback still waiting from an earlier chooser is answered
                                // with null before being replaced.
                                raspunsFisier?.onReceiveValue(null)
                                raspunsFisier = pending
                                val tip = params.acceptTypes.firstOrNull()?.takeIf { it.isNotBlank() }
                                    ?: "image/*"
                                launcher.launch(tip)
                                // True tells the WebView the app is showing the chooser and will
                                // answer pending.
                                return true
                            }
                        }
                        webView = this
                        // The factory runs once per AndroidView, so a new address reaches a new
                        // WebView only after adresa is set to null and the view is rebuilt.
                        loadUrl(a)
                    }
                },
                // Leaving the screen, or an error taking its place, ends this WebView.
                onRelease = { w ->
                    if (webView === w) webView = null
                    w.destroy()
                },
            )
            }
        }
    }
}

/**
 * Ascunde antetul, bara de navigare si subsolul site-ului (`.app-navbar`,
 * `.app-tabbar`, `.app-footer`) si padding-ul lasat pentru bara de jos.
 * Stilul se adauga o singura data pe pagina (id `fma-app`).
 */
private const val ASCUNDE_CHROME = """
(function () {
  if (document.getElementById('fma-app')) return;
  var s = document.createElement('style');
  s.id = 'fma-app';
  s.textContent = '.app-navbar,.app-tabbar,.app-footer{display:none!important} body.has-tabbar{padding-bottom:0!important}';
  document.head.appendChild(s);
})();
"""
