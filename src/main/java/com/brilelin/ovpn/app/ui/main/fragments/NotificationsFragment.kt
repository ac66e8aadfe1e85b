/*
 * Lists stored notifications and lets the user clear all of them from a menu, after confirming in
 * a dialog. While the screen is resumed, a local broadcast receiver reloads the list through the
 * view model on the IO dispatcher, and the LiveData observer then refills the adapter. onResume
 * also calls NotifsHelper.clearNotifications with the "push_notif" key.
 */
package com.brilelin.ovpn.app.ui.main.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import c8.NotificationsAdapter
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings.SettingsBaseFragment
import m8.NotificationsViewModel
import w7.NotificationsBinding
import y7.NotifsHelper

class NotificationsFragment : SettingsBaseFragment<NotificationsViewModel, NotificationsBinding>(2) {
    @Inject
    lateinit var notifsHelper: NotifsHelper

    private val notificationsAdapter = NotificationsAdapter(this)

    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "update_notifications_action") {
                // Captured in a local so the coroutine works on the same view model instance that
                // received the broadcast.
                val notificationsViewModel = viewModel
                notificationsViewModel.viewModelScope.launch(Dispatchers.IO) {
                    notificationsViewModel.loadNotifications()
                }
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only the clear item is handled here; any other id returns false and is left to other
        // handlers.
        if (menuItem.itemId == R.id.menu_clear_notifications) {
            (baseActivity as MainActivity?)?.dialogUtils?.show(
                titleRes = R.string.clear_all_notifications,
                messageRes = R.string.clear_all_notifications_message,
                positive = android.R.string.ok to {
                    // Runs only on OK. Cancel has no action, so dismissing the dialog leaves the
                    // notifications untouched.
                    viewModel.clearAllNotifications()
                },
                negative = android.R.string.cancel to null
            )
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        NotifsHelper.clearNotifications(notifsHelper.manager, "push_notif")

        val filter = IntentFilter().apply {
            addAction("update_notifications_action")
        }
        // Registered in onResume and removed in onPause, so reload broadcasts are heard only while
        // the screen is in the foreground. The two calls must stay paired.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(notificationReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(notificationReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvList.adapter = notificationsAdapter
        viewModel.notifications.observe(viewLifecycleOwner) {
            // The adapter gets a fresh ArrayList copy, not the list held by the LiveData.
            notificationsAdapter.setItems(ArrayList(it))
        }
    }
}
