package com.brilelin.ovpn.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import androidx.viewbinding.ViewBinding
import com.banglatech.bangladesh.R
import com.brilelin.powerpreference.ui.ActionPreference
import com.brilelin.powerpreference.ui.ListPreference
import com.brilelin.powerpreference.ui.SliderPreference
import com.brilelin.powerpreference.ui.SwitchPreference

class FragmentSettingsBinding(private val rootView: View) : ViewBinding {
    val modePref: ListPreference = rootView.findViewById(R.id.mode_pref)
    val favouriteModePref: ListPreference = rootView.findViewById(R.id.favourite_mode_pref)
    val priorityPref: ListPreference = rootView.findViewById(R.id.priority_pref)
    val dnsPriorityPref: ListPreference = rootView.findViewById(R.id.dns_priority_pref)
    val networkPref: ListPreference = rootView.findViewById(R.id.network_pref)
    val displayPref: ListPreference = rootView.findViewById(R.id.display_pref)
    val dnsPref: ListPreference = rootView.findViewById(R.id.dns_pref)
    val compressionPref: ListPreference = rootView.findViewById(R.id.compression_pref)
    val portPref: SliderPreference = rootView.findViewById(R.id.port_pref)
    val timeoutPref: SliderPreference = rootView.findViewById(R.id.timeout_pref)
    val permissionPref: SwitchPreference = rootView.findViewById(R.id.permission_pref)
    val notificationsPref: SwitchPreference = rootView.findViewById(R.id.notifications_pref)
    val tilePref: ActionPreference = rootView.findViewById(R.id.tile_pref)
    val helpPref: ActionPreference = rootView.findViewById(R.id.help_pref)
    val advancedPref: ActionPreference = rootView.findViewById(R.id.advanced_pref)
    val shortcutsPref: ActionPreference = rootView.findViewById(R.id.shortcuts_pref)
    val scheduleSpinner: Spinner = rootView.findViewById(R.id.schedule_spinner)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentSettingsBinding(inflater.inflate(R.layout.fragment_settings, null, false))
    }
}
