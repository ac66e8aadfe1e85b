/*
 * Holds the choice lists for the settings rows and the live settings state. A row stores a
 * position rather than a title, so the order of each list is part of what the stored numbers mean.
 * vpnSettings is the one SettingsState that every Pref.put emits to and that SettingsViewModel
 * exposes as preferences.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.banglatech.bangladesh.R

/** An item of a settings choice row; the row stores its position. */
class SettingsOption(val titleRes: Int)

/**
 * Positions 0, 1 and 2 are auto, TCP and UDP; reordering the list changes what stored values mean.
 */
val modeOptions = listOf(SettingsOption(R.string.mode_auto), SettingsOption(R.string.mode_tcp), SettingsOption(R.string.mode_udp))

val priorityOptions = listOf(SettingsOption(R.string.priority_low), SettingsOption(R.string.priority_normal),
    SettingsOption(R.string.priority_high))

val networkOptions = listOf(SettingsOption(R.string.network_any), SettingsOption(R.string.network_wifi),
    SettingsOption(R.string.network_mobile))

val compressionOptions = listOf(SettingsOption(R.string.compression_off), SettingsOption(R.string.compression_lzo),
    SettingsOption(R.string.compression_lz4))

/** DNS servers to choose from; the empty one is the network's own. */
val dnsTypes = listOf("", "1.1.1.1", "8.8.8.8", "9.9.9.9")

/**
 * Resolves the strings on each call, so they follow the context's current configuration; index 0
 * is the system display.
 */
fun getDisplayItems(context: Context) =
    listOf(R.string.display_system, R.string.display_light, R.string.display_dark).map { context.getString(it) }

/** The stored VPN settings as they change: each write of a Pref is emitted here. */
class SettingsState : MutableLiveData<SharedPreferences>() {
    fun emit(preferences: SharedPreferences) {
        // On the main thread, setValue notifies observers before returning. From another thread,
        // postValue delivers later on the main thread, and when several posts come before that
        // delivery only the last is delivered. The same preferences object is sent every time and
        // LiveData still notifies, so observers must read the values again.
        if (Looper.getMainLooper().isCurrentThread) value = preferences else postValue(preferences)
    }
}

/**
 * Created once per process at top level, so every view model and Pref shares it, and it keeps the
 * last emitted preferences after screens close.
 */
val vpnSettings = SettingsState()
