/*
 * Builds the settings screen. Once the view exists, onViewCreated reads whether the subscription
 * grants full features, fills each choice preference with titles from the settings option lists,
 * and attaches one listener or handler object per preference, slider and switch. The five
 * activity-result launchers are fields, so they are registered at construction, as AndroidX
 * requires before the fragment starts. Each launcher sends its result to a SettingsResultHandler
 * told apart by its index. Live VPN settings are observed for the life of the view, and the
 * shortcuts summary is refreshed last, after binding is inflated.
 */
package com.brilelin.ovpn.app.ui.main.fragments

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.pm.ShortcutManagerCompat

import adapters.CheckedChangeAdapter

import callbacks.SettingsFragmentCallback

import com.banglatech.bangladesh.R

import databinding.FragmentSettingsBinding

import events.PreferenceEventsListener

import features.FeatureAccess

import helpers.NotificationsHelper
import helpers.ShortcutsHandler

import kotlin.properties.Delegates

import listeners.PriorityChoiceListener

import settings.BaseSettingsFragment
import app.settings.SettingsActionHandler
import settings.SettingsChoiceListener
import settings.SettingsFunctionDelegateWrapper
import settings.SettingsItemListener
import app.settings.SettingsPermissionHandler
import app.settings.SettingsResultHandler
import settings.SettingsSelectionListener
import settings.SliderChangeHandler

import viewmodel.SettingsViewModel

import views.ViewExtensions

class SettingsFragment : BaseSettingsFragment<FragmentSettingsBinding, SettingsViewModel>(FragmentSettingsBinding::inflate) {

    lateinit var notifsHelper: NotificationsHelper

    lateinit var shortcutsHandler: ShortcutsHandler

    /**
     * Assigned on each view creation in onViewCreated; reading it before that throws
     * IllegalStateException from the notNull delegate.
     */
    var hasFullFeatures: Boolean by Delegates.notNull()
        private set

    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), SettingsResultHandler(this, 0)::onActivityResult)
    val notificationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 1)::onActivityResult)
    val overlaySettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 2)::onActivityResult)
    private val scheduleResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 3)::onActivityResult)
    private val recurringScheduleResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 4)::onActivityResult)

    // binding must already be inflated
    fun updateShortcutsSummary() {
        // Counts the app's dynamic shortcuts through the handler's context; the count sets both
        // the summary text and whether the row can be tapped.
        val count = ShortcutManagerCompat.getDynamicShortcuts(shortcutsHandler.context).size
        binding.shortcutsPref.setSummary(getString(R.string.shortcuts_count, count))
        // With 0 shortcuts the row shows a zero count and is disabled; with 3 it shows 3 and stays
        // tappable.
        binding.shortcutsPref.isEnabled = count != 0
    }

    /**
     * Only true goes through notifsHelper, which must already be set; false just unchecks the
     * switch and never calls the helper.
     */
    fun updateNotifSwitch(enabled: Boolean) {
        if (enabled) {
            binding.notificationsPref.setChecked(true)
            notifsHelper.enableNotifications()
        } else {
            binding.notificationsPref.setChecked(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A snapshot of the subscription's current value, taken when the view is built; the shown
        // code assigns it nowhere else.
        hasFullFeatures = FeatureAccess.hasFullFeatures(viewModel.subscriptionRepository.subscription.value)

        // The same item list backs both mode preferences
        val modeItems = settings.modeOptions.map { it.titleRes }
        binding.modePref.setStringResourceItems(modeItems)
        binding.modePref.setEventsListener(SettingsSelectionListener(this, 0))

        binding.favouriteModePref.setStringResourceItems(modeItems)
        binding.favouriteModePref.setEventsListener(SettingsItemListener(this, 0))

        binding.priorityPref.setStringResourceItems(settings.priorityOptions.map { it.titleRes })
        binding.priorityPref.setEventsListener(PreferenceEventsListener(this, 17))

        // Uses the same priority titles as priorityPref but gets its own listener object.
        binding.dnsPriorityPref.setStringResourceItems(settings.priorityOptions.map { it.titleRes })
        binding.dnsPriorityPref.setEventsListener(PriorityChoiceListener(this))

        binding.networkPref.setStringResourceItems(settings.networkOptions.map { it.titleRes })
        binding.networkPref.setEventsListener(SettingsChoiceListener(this, 1))

        // Display items are plain strings built with the context, unlike the resource-id lists
        // used for the other choices.
        binding.displayPref.setStringItems(settings.getDisplayItems(requireContext()))
        binding.displayPref.setEventsListener(SettingsSelectionListener(this, 1))

        binding.portPref.bottomView?.addOnChangeListener(SliderChangeHandler(this, 0))

        binding.timeoutPref.bottomView?.addOnChangeListener(SliderChangeHandler(this, 1))

        val context = requireContext()
        // Each DNS type's label is resolved through the view model's helper, and the labels are
        // passed as an array rather than a list.
        binding.dnsPref.setStringResourceItems(
            settings.dnsTypes.map { SettingsViewModel.getDnsTypeLabel(context, it) }.toTypedArray()
        )
        binding.dnsPref.setEventsListener(SettingsItemListener(this, 1))

        binding.compressionPref.setStringResourceItems(settings.compressionOptions.map { it.titleRes })
        binding.compressionPref.setEventsListener(SettingsChoiceListener(this, 0))

        binding.permissionPref.sideView?.setOnCheckedChangeListener(
            CheckedChangeAdapter(SettingsPermissionHandler(this, 1), 1)
        )

        // The tile row gets a click handler only on API 24 and above; on older devices it is
        // hidden instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tilePref.setOnPreferenceClickListener(SettingsActionHandler(this, 3))
        } else ViewExtensions.hide(binding.tilePref)
        binding.helpPref.setOnPreferenceClickListener(SettingsActionHandler(this, 4))

        binding.notificationsPref.sideView?.setOnCheckedChangeListener(
            CheckedChangeAdapter(SettingsPermissionHandler(this, 0), 1)
        )

        binding.advancedPref.setOnPreferenceClickListener(SettingsActionHandler(this, 0))

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // callback reaches a released binding.
        settings.vpnSettings.observe(
            viewLifecycleOwner,
            SettingsFunctionDelegateWrapper(SettingsFragmentCallback(this, 16), 7)
        )

        // Runs after super.onViewCreated, so binding is already inflated, as
        // updateShortcutsSummary requires.
        updateShortcutsSummary()
        binding.shortcutsPref.setOnPreferenceClickListener(SettingsActionHandler(this, 1))
    }
}
