/*
 * Handles settings changes that need permission checks or background work, with the branch chosen
 * by the index set at construction. Indices 0 and 1 take a pair of booleans (byUser, allowed) for
 * the notification and overlay switches, and both need a MainActivity host. Any other index takes
 * two strings and launches SettingsUpdateTask in the view model's scope on the IO dispatcher.
 */
package app.settings

import actions.LauncherAction
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.base.BaseActivity
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import dialogs.LaunchAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.NotificationsDeniedPref
import prefs.NotificationsPref
import prefs.OverlayPref
import tasks.SettingsUpdateTask
import viewmodels.CancelAction

class SettingsPermissionHandler(
    val fragment: SettingsFragment,
    val index: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (index) {
            0 -> {
                val byUser = p1 as Boolean
                val allowed = p2 as Boolean
                // Returns when byUser is false, so only changes flagged as user-made reach the
                // checks and writes below.
                if (!byUser) return
                val context = fragment.hostActivity as MainActivity? ?: return
                val viewModel = fragment.viewModel
                val notifsHelper = viewModel.notifsHelper
                // The checks run in order: switching off, already enabled, denied for good,
                // rationale needed, and finally a direct request. The first one that matches wins.
                if (!allowed) {
                    viewModel.setPref(NotificationsPref, false)
                    notifsHelper.notifier.manager.cancel(null, -1)
                } else if (notifsHelper.areNotificationsEnabled()) {
                    viewModel.setPref(NotificationsPref, true)
                    notifsHelper.showNotification()
                } else if (NotificationsDeniedPref.get(viewModel.preferences.value!!)) {
                    // Permission was denied for good: only the system settings can grant it now
                    val dialogHelper = context.dialogHelper
                    dialogHelper.show(
                        R.string.permission_denied_permanently_title,
                        R.string.permission_denied_permanently_message,
                        R.string.cont to LauncherAction(3, fragment.notificationSettingsLauncher, dialogHelper),
                        android.R.string.cancel to CancelAction(viewModel, 0),
                        null,
                        null
                    )
                } else if (context.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    // Here a rationale should be shown, so an explanation dialog comes first, with
                    // OK paired with an action that holds the permission launcher.
                    context.dialogHelper.show(
                        R.string.allow_notifications,
                        R.string.notification_permission_message,
                        android.R.string.ok to LauncherAction(1, viewModel, fragment.notificationPermissionLauncher),
                        android.R.string.cancel to CancelAction(viewModel, 1),
                        null,
                        null
                    )
                } else {
                    // Reached with no recorded denial and no rationale needed, so the request goes
                    // straight to the launcher.
                    fragment.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }

            1 -> {
                val byUser = p1 as Boolean
                val allowed = p2 as Boolean
                if (!byUser) return
                val context: BaseActivity = fragment.hostActivity as MainActivity? ?: return
                val viewModel = fragment.viewModel
                // Switching off always just stores false. Switching on stores true directly on
                // versions below Q, or when overlay drawing is already allowed; otherwise a dialog
                // offers the app settings.
                if (!allowed) {
                    viewModel.setPref(OverlayPref, false)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) {
                    val dialogHelper = context.dialogHelper
                    // The same CancelAction instance is given to both the cancel button and the
                    // LaunchAction.
                    val cancelAction = CancelAction(viewModel, 2)
                    dialogHelper.show(
                        R.string.prompt_draw_over_apps_title,
                        R.string.prompt_draw_over_apps,
                        R.string.go_to_app_settings to LaunchAction(dialogHelper, fragment.overlaySettingsLauncher, cancelAction, 0),
                        android.R.string.cancel to cancelAction,
                        null,
                        null
                    )
                } else {
                    viewModel.setPref(OverlayPref, true)
                }
            }

            else -> {
                val primary = p1 as String
                val secondary = p2 as String
                val viewModel = fragment.viewModel
                // Runs on Dispatchers.IO within viewModelScope, so the task is cancelled when the
                // view model is cleared.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = SettingsUpdateTask(viewModel, primary, secondary, null, 17)
                )
            }
        }
    }
}
