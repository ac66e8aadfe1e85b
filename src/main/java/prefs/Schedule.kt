/*
 * Lists the schedule choices, each with the string resource that titles it; SchedulePref and
 * RecurringSchedulePref default to DISABLED.
 */
package prefs

import com.banglatech.bangladesh.R

/** When the VPN connects by itself; stored by name. */
enum class Schedule(val titleRes: Int) {
    DISABLED(R.string.schedule_disabled),
    DAILY(R.string.schedule_daily),
    WEEKLY(R.string.schedule_weekly)
}
