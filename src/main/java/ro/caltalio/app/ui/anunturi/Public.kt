/*
 * Three closed cases; only Curs carries data, an Int id.
 */
package ro.caltalio.app.ui.anunturi

sealed class Public() {
    data object Club : Public()

    data class Curs(
        val id: Int,
    ) : Public()

    data object Cursantii : Public()
}
