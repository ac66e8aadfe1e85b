package callbacks

import android.content.SharedPreferences
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import prefs.CompressionPref
import prefs.DisplayPref
import prefs.DnsPriorityPref
import prefs.DnsTypePref
import prefs.FavouriteModePref
import prefs.ModePref
import prefs.NetworkPref
import prefs.NotificationsPref
import prefs.OverlayPref
import prefs.PortPref
import prefs.PriorityPref
import prefs.TimeoutPref

/**
 * kind 16: shows the emitted settings on the settings screen. Equal for the same fragment and kind,
 * so that an equal wrapper removes it as an observer.
 */
data class SettingsFragmentCallback(val fragment: SettingsFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        val preferences = state as SharedPreferences? ?: return null
        val binding = fragment.binding
        binding.modePref.setSelection(ModePref.get(preferences))
        binding.favouriteModePref.setSelection(FavouriteModePref.get(preferences))
        binding.priorityPref.setSelection(PriorityPref.get(preferences))
        binding.dnsPriorityPref.setSelection(DnsPriorityPref.get(preferences))
        binding.networkPref.setSelection(NetworkPref.get(preferences))
        binding.displayPref.setSelection(DisplayPref.get(preferences))
        binding.dnsPref.setSelection(DnsTypePref.get(preferences))
        binding.compressionPref.setSelection(CompressionPref.get(preferences))
        binding.portPref.setValue(PortPref.get(preferences).toFloat())
        binding.timeoutPref.setValue(TimeoutPref.get(preferences).toFloat())
        binding.notificationsPref.setChecked(NotificationsPref.get(preferences))
        binding.permissionPref.setChecked(OverlayPref.get(preferences))
        return null
    }
}
