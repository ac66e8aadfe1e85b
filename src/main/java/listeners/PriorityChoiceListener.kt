package listeners

import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import prefs.DnsPriorityPref
import settings.PrefChoiceListener

/** The DNS priority row. */
class PriorityChoiceListener(fragment: SettingsFragment) : PrefChoiceListener(fragment, DnsPriorityPref)
