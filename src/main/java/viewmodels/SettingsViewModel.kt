/*
 * Holds the settings screen's state. Writes go through setPref into the shared settings file, and
 * every write reaches observers through preferences, which is the shared vpnSettings. It also
 * exposes a notifications helper, the billing state and the schedule choices, in Schedule order.
 */
package viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import billing.BillingStandIn
import com.banglatech.bangladesh.R
import helpers.NotificationsHelper
import prefs.Pref
import prefs.Schedule
import prefs.settingsStore
import settings.vpnSettings

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The file and vpnSettings are shared by the whole process, so several instances read and
     * write the same values.
     */
    private val store = settingsStore(application)

    val preferences: LiveData<SharedPreferences> = vpnSettings

    val notifsHelper = NotificationsHelper(application)

    val subscriptionRepository = BillingStandIn

    val scheduleOptions = Schedule.values().toList()

    init {
        // Emitting at creation gives preferences a value, so an observing screen can show the
        // stored settings before any write.
        vpnSettings.emit(store)
    }

    fun setPref(pref: Pref<*>, value: Any?) = pref.put(store, value)

    /** Stores the value, then runs the follow-up. */
    fun savePref(pref: Pref<*>, value: Any?, followUp: (() -> Unit)?) {
        setPref(pref, value)
        followUp?.invoke()
    }

    companion object {
        fun getDnsTypeLabel(context: Context, dnsType: String): String =
            if (dnsType.isEmpty()) context.getString(R.string.dns_system) else context.getString(R.string.dns_server, dnsType)
    }
}
