/*
 * Receives activity results for the settings screen and writes the matching preferences, with the
 * branch chosen by the index set at construction. Index 0 takes a Boolean permission result, and
 * the others take an ActivityResult. The last two branches differ only in which schedule
 * preference they write and in the SettingsFragmentAction index passed as the follow-up.
 */
package app.settings

import android.app.Activity
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import prefs.NotificationsDeniedPref
import prefs.NotificationsPref
import prefs.OverlayPref
import prefs.RecurringSchedulePref
import prefs.Schedule
import prefs.SchedulePref

class SettingsResultHandler(
    val fragment: SettingsFragment,
    val index: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (index) {
            0 -> {
                val outcome = result as Boolean
                // A grant sets NotificationsPref and clears the denied flag. A refusal sets the
                // flag, which SettingsPermissionHandler checks next time to offer system settings
                // instead of asking again.
                if (outcome) {
                    fragment.viewModel.setPref(NotificationsPref, true)
                    fragment.viewModel.setPref(NotificationsDeniedPref, false)
                } else {
                    fragment.viewModel.savePref(NotificationsPref, false, null)
                    fragment.viewModel.setPref(NotificationsDeniedPref, true)
                }
            }

            1 -> {
                result as ActivityResult
                // The returned result is not used; the switch is updated from whether
                // notifications are enabled now.
                fragment.updateNotifSwitch(fragment.notifsHelper.areNotificationsEnabled())
            }

            2 -> {
                result as ActivityResult
                // Overlay is saved as true only with a host activity and either a version below Q
                // or overlay drawing now allowed; with no activity, false is saved.
                val activity = fragment.hostActivity as MainActivity?
                fragment.viewModel.savePref(
                    OverlayPref,
                    activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(
                        activity
                    )),
                    null
                )
            }

            3 -> {
                result as ActivityResult
                // Any result other than RESULT_OK, including cancel, turns the schedule off and
                // skips reading the spinner.
                if (result.resultCode != Activity.RESULT_OK) {
                    fragment.viewModel.savePref(SchedulePref, Schedule.DISABLED, null)
                    return
                }
                val viewModel = fragment.viewModel
                // The spinner position indexes scheduleOptions, so the spinner entries and that
                // list must stay in the same order.
                val position = fragment.binding.scheduleSpinner.selectedItemPosition
                viewModel.savePref(
                    SchedulePref, viewModel.scheduleOptions[position], SettingsFragmentAction(fragment, null, 4)
                )
            }

            else -> {
                result as ActivityResult
                if (result.resultCode != Activity.RESULT_OK) {
                    fragment.viewModel.savePref(RecurringSchedulePref, Schedule.DISABLED, null)
                    return
                }
                val viewModel = fragment.viewModel
                val position = fragment.binding.scheduleSpinner.selectedItemPosition
                viewModel.savePref(
                    RecurringSchedulePref, viewModel.scheduleOptions[position], SettingsFragmentAction(fragment, null, 5)
                )
            }
        }
    }
}
