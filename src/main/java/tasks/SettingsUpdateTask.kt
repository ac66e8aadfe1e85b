/*
 * Runs as a coroutine block that writes both DNS servers through the view model, primary first,
 * then secondary.
 */
package tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import prefs.PrimaryDnsPref
import prefs.SecondaryDnsPref
import viewmodels.SettingsViewModel

/** kind 17: stores a primary and a secondary DNS server. */
class SettingsUpdateTask(
    val viewModel: SettingsViewModel,
    val primary: String,
    val secondary: String,
    val continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The writes run on the coroutine's thread. Off the main thread each emit is posted, so
     * observers may see only the last state, with both servers already set.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setPref(PrimaryDnsPref, primary)
        viewModel.setPref(SecondaryDnsPref, secondary)
    }
}
