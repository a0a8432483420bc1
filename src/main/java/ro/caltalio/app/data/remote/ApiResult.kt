package ro.caltalio.app.data.remote

/**
 * Rezultatul unui apel spre API. Repository-urile NU aruncă excepții spre ViewModel; mapează totul
 * într-un `sealed` tip și lasă UI-ul să traducă.
 *
 * `when` pe acest tip devine EXHAUSTIV (fără `else`): dacă adăugăm un caz mai târziu, compilatorul
 * obligă fiecare ecran să-l trateze — niciun caz uitat.
 */
sealed class ApiResult<out T> {

    /** Succes, cu corpul răspunsului. */
    data class Success<T>(val data: T) : ApiResult<T>()

    /**
     * Serverul a răspuns cu o eroare. [code] vine din corpul structurat al erorii (sau `unknown_error`);
     * [message] e gata de afișat.
     */
    data class Error(val code: String, val message: String) : ApiResult<Nothing>()

    /** N-am ajuns la server sau răspunsul n-a mai putut fi citit (fără rețea, timeout). */
    data class NetworkError(val throwable: Throwable) : ApiResult<Nothing>()
}
