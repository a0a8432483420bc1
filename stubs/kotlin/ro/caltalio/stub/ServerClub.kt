// Stand-in for the club's backend server (not the real one). A small HTTP server on 127.0.0.1, on a
// port chosen at start, that answers the routes of the app's ApiService and DiscutiiApiService from
// the in-memory StareClub, writing its answers with the app's own DTO classes. It also serves the
// admin pages behind api/v1/auth/web and the file of the in-app update.
package ro.caltalio.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import ro.caltalio.app.data.remote.dto.ApiErrorBody
import ro.caltalio.app.data.remote.dto.ApiErrorEnvelope
import ro.caltalio.app.data.remote.networkJson

/** Cererea primită de o rută: parametrii din cale, din query, corpul și utilizatorul autentificat. */
class Cerere(
    val metoda: String,
    val cale: Map<String, String>,
    val query: Map<String, String>,
    val corp: ByteArray,
    private val token: String?,
    private val stare: StareClub,
) {
    fun id(nume: String = "id"): Int = cale.getValue(nume).toInt()
    fun text(nume: String): String = cale.getValue(nume)

    /** Utilizatorul din antetul Bearer; fără token cunoscut, 401 invalid_token. */
    val eu: Utilizator by lazy {
        val id = token?.let { stare.tokenuri[it] } ?: throw EroareServer(401, "invalid_token", "Sesiunea a expirat.")
        val u = stare.utilizator(id)
        if (u.dezactivat) throw EroareServer(403, "account_disabled", "Contul a fost dezactivat.")
        u
    }

    inline fun <reified T> corp(): T = networkJson.decodeFromString(serializer<T>(), corp.decodeToString())
}

/** Un răspuns cu eroare, în plicul pe care îl citește aplicația. */
class EroareServer(val status: Int, val cod: String, mesaj: String) : Exception(mesaj)

class Raspuns(val status: Int, val corp: ByteArray, val tip: String = "application/json; charset=utf-8")

class ServerClub(stare: StareClub = StareClub.dinSeed()) : AutoCloseable {

    @Volatile var stare: StareClub = stare
        private set

    /** Revine la starea din seed. */
    fun reseteaza() {
        stare = StareClub.dinSeed()
    }

    private class Ruta(val metoda: String, val tipar: Regex, val nume: List<String>, val h: Cerere.() -> Raspuns)

    private val rute = mutableListOf<Ruta>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val port: Int get() = server.address.port
    /** Adresa de bază, de dat aplicației în locul celei reale. */
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        RuteClub(this).inregistreaza()
        server.createContext("/") { schimb -> raspunde(schimb) }
        server.executor = Executors.newFixedThreadPool(4)
        server.start()
    }

    /** Adaugă o rută; `{id}`, `{membruId}` și alte `{...Id}` primesc doar cifre. */
    fun ruta(metoda: String, tipar: String, h: Cerere.() -> Raspuns) {
        val nume = mutableListOf<String>()
        val regex = Regex("\\{([a-zA-Z]+)}").replace(Regex.escape(tipar).replace("\\Q", "").replace("\\E", "")) {
            nume += it.groupValues[1]
            if (it.groupValues[1] == "id" || it.groupValues[1].endsWith("Id")) "(\\d+)" else "([^/]+)"
        }
        rute += Ruta(metoda, Regex("/$regex"), nume, h)
    }

    fun <T> json(serializer: KSerializer<T>, valoare: T, status: Int = 200) =
        Raspuns(status, networkJson.encodeToString(serializer, valoare).encodeToByteArray())

    inline fun <reified T> ok(valoare: T) = json(serializer<T>(), valoare)

    fun html(text: String) = Raspuns(200, text.encodeToByteArray(), "text/html; charset=utf-8")

    private fun raspunde(schimb: HttpExchange) {
        val r = try {
            val cale = schimb.requestURI.rawPath
            val ruta = rute.firstOrNull { it.metoda == schimb.requestMethod && it.tipar.matches(cale) }
                ?: throw EroareServer(404, "not_found", "Ruta nu exista.")
            val valori = ruta.tipar.matchEntire(cale)!!.groupValues.drop(1)
            val cerere = Cerere(
                schimb.requestMethod,
                ruta.nume.zip(valori.map { URLDecoder.decode(it, "UTF-8") }).toMap(),
                query(schimb.requestURI.rawQuery),
                schimb.requestBody.readBytes(),
                schimb.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer "),
                stare,
            )
            synchronized(stare) { ruta.h(cerere) }
        } catch (e: EroareServer) {
            json(ApiErrorEnvelope.serializer(), ApiErrorEnvelope(ApiErrorBody(e.cod, e.message!!)), e.status)
        } catch (e: Exception) {
            json(ApiErrorEnvelope.serializer(), ApiErrorEnvelope(ApiErrorBody("bad_request", e.toString())), 400)
        }
        schimb.responseHeaders.add("Content-Type", r.tip)
        schimb.sendResponseHeaders(r.status, if (r.corp.isEmpty()) -1 else r.corp.size.toLong())
        if (r.corp.isNotEmpty()) schimb.responseBody.use { it.write(r.corp) } else schimb.close()
    }

    private fun query(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    /** Un token nou pentru utilizator, ca la autentificare. */
    fun tokenPentru(u: Utilizator): String = UUID.randomUUID().toString().also { stare.tokenuri[it] = u.id }

    override fun close() {
        server.stop(0)
        (server.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    }
}
