/*
 * Provides a dialog-cancel callback that turns one switch setting off through the view model.
 */
package viewmodels

import prefs.NotificationsPref
import prefs.OverlayPref

/** A cancelled dialog leaves its switch off: 0 and 1 notifications, 2 the overlay. */
class CancelAction(val viewModel: SettingsViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Every kind other than 2, not only 0 and 1, clears NotificationsPref.
        viewModel.setPref(if (kind == 2) OverlayPref else NotificationsPref, false)
    }
}
