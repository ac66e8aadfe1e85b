package app.settings

import android.widget.Toast
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import prefs.RecurringSchedulePref
import prefs.SchedulePref
import prefs.Schedule
import prefs.settingsStore

/** After a schedule is saved, says which: 4 the one-time schedule, 5 the recurring one. */
class SettingsFragmentAction(val fragment: SettingsFragment, val argument: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        val context = fragment.context ?: return
        val pref = if (kind == 4) SchedulePref else RecurringSchedulePref
        val schedule = Schedule.valueOf(pref.get(settingsStore(context)))
        val message = if (kind == 4) R.string.schedule_saved else R.string.recurring_schedule_saved
        Toast.makeText(context, context.getString(message, context.getString(schedule.titleRes)), Toast.LENGTH_SHORT).show()
    }
}
