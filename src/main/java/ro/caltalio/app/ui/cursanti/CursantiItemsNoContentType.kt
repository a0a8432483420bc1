/*
 * A per-item content-type function that returns null for every item.
 */
package ro.caltalio.app.ui.cursanti

object CursantiItemsNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
