/*
 * Turns settings widget events into stored prefs. Choice rows call a PrefChoiceListener with the
 * picked position, and slider moves reach SliderChangeHandler. Each subclass picks its pref by
 * index, and any index other than 0 selects the second pref. Every write goes through the
 * fragment's SettingsViewModel.setPref, which also emits the new settings to observers.
 */
package settings

import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import com.google.android.material.slider.Slider
import prefs.CompressionPref
import prefs.DisplayPref
import prefs.DnsTypePref
import prefs.FavouriteModePref
import prefs.ModePref
import prefs.NetworkPref
import prefs.Pref
import prefs.PortPref
import prefs.TimeoutPref

/** Stores the position that a choice row picked in its pref. */
open class PrefChoiceListener(val fragment: SettingsFragment, private val pref: Pref<Int>) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The position is stored unchanged as an Int, so it keeps its meaning only while the order
        // of the matching option list stays the same.
        fragment.viewModel.setPref(pref, position)
    }
}

/** 0: mode, 1: display. */
class SettingsSelectionListener(fragment: SettingsFragment, index: Int) :
    PrefChoiceListener(fragment, if (index == 0) ModePref else DisplayPref)

/** 0: favourite mode, 1: DNS type. */
class SettingsItemListener(fragment: SettingsFragment, index: Int) :
    PrefChoiceListener(fragment, if (index == 0) FavouriteModePref else DnsTypePref)

/** 0: compression, 1: network. */
class SettingsChoiceListener(fragment: SettingsFragment, index: Int) :
    PrefChoiceListener(fragment, if (index == 0) CompressionPref else NetworkPref)

/** Stores a value the user slid to: 0 the port, 1 the timeout. */
class SliderChangeHandler(val fragment: SettingsFragment, val index: Int) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Value changes made by code also reach this listener; they are skipped so that setting a
        // slider never writes back.
        if (fromUser) {
            // toInt truncates toward zero, so 1194.7 is stored as 1194.
            fragment.viewModel.setPref(if (index == 0) PortPref else TimeoutPref, value.toInt())
        }
    }
}
