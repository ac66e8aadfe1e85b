package events

import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import prefs.PriorityPref
import settings.PrefChoiceListener

/** kind 17: the priority row. */
class PreferenceEventsListener(fragment: SettingsFragment, val kind: Int) : PrefChoiceListener(fragment, PriorityPref)
