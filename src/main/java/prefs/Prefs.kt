/*
 * Keeps all settings in one private SharedPreferences file named settings, with one Pref object
 * per key and a typed default. get reads the raw value stored under the key. put writes a value by
 * its runtime type, applies the edit, then emits the whole preferences object to vpnSettings so
 * observers read every value again.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import settings.vpnSettings

/** The settings, all kept in one preferences file. */
fun settingsStore(context: Context): SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

/** One stored setting. Every write is handed on to the observed settings state. */
open class Pref<T>(val key: String, val default: T) {
    @Suppress("UNCHECKED_CAST")
    fun get(preferences: SharedPreferences): T = preferences.all[key] as T? ?: default

    fun put(preferences: SharedPreferences, value: Any?) {
        val editor = preferences.edit()
        // Booleans and Ints keep their types; any other value, such as a Float or an enum, is
        // stored as its toString text. A null goes to putString, which removes the key, so get
        // returns the default again.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply changes the in-memory map at once and writes the file later, so the emit below
        // already carries the new value.
        editor.apply()
        // Runs on the caller's thread; emit uses that thread to choose between setValue and
        // postValue.
        vpnSettings.emit(preferences)
    }
}

object NotificationsPref : Pref<Boolean>("notifications", false)
object NotificationsDeniedPref : Pref<Boolean>("notifications_denied", false)
object OverlayPref : Pref<Boolean>("overlay", false)
object SchedulePref : Pref<String>("schedule", Schedule.DISABLED.name)
object RecurringSchedulePref : Pref<String>("recurring_schedule", Schedule.DISABLED.name)
object ModePref : Pref<Int>("mode", 0)
object FavouriteModePref : Pref<Int>("favourite_mode", 0)
object PriorityPref : Pref<Int>("priority", 0)
object DnsPriorityPref : Pref<Int>("dns_priority", 0)
object NetworkPref : Pref<Int>("network", 0)
object DisplayPref : Pref<Int>("display", 0)
object DnsTypePref : Pref<Int>("dns_type", 0)
object CompressionPref : Pref<Int>("compression", 0)
object PortPref : Pref<Int>("port", 1194)
object TimeoutPref : Pref<Int>("timeout", 30)
object PrimaryDnsPref : Pref<String>("primary_dns", "")
object SecondaryDnsPref : Pref<String>("secondary_dns", "")
