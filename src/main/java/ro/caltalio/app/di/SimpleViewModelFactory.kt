/*
 * Builds each ViewModel by calling creator, ignoring the class that is asked for.
 */
package ro.caltalio.app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Factory pentru `viewModel(factory = ...)`: construiește ViewModel-ul cu [creator], din dependențele containerului. */
class SimpleViewModelFactory<VM : ViewModel>(private val creator: () -> VM) : ViewModelProvider.Factory {
    /**
     * If creator returns a different type, the mismatch shows up later as a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
