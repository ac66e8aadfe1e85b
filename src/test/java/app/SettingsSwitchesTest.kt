/*
 * Tests the settings screen's rows against the stored prefs and the system. It covers the
 * notifications switch when allowed, when refused with a rationale, and when refused for good. It
 * also covers the draw-over-apps switch through its dialog and system screen, counting and
 * deleting shortcuts, the link rows, and schedule results with a DNS update. Results of started
 * activities are fed back with receiveResult, and stored values are read straight from the
 * settings file.
 */
package app

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import app.settings.SettingsPermissionHandler
import billing.BillingStandIn
import billing.Plan
import app.settings.SettingsResultHandler
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import prefs.NotificationsDeniedPref
import prefs.NotificationsPref
import prefs.OverlayPref
import prefs.PrimaryDnsPref
import prefs.RecurringSchedulePref
import prefs.SchedulePref
import prefs.SecondaryDnsPref
import prefs.settingsStore
import subscription.Subscription
import viewmodels.SettingsViewModel

@RunWith(RobolectricTestRunner::class)
class SettingsSwitchesTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val activity by lazy { startMain() }
    /**
     * The same file the view model writes, read directly to check stored values.
     */
    private val store by lazy { settingsStore(app) }
    private val manager by lazy { app.getSystemService(NotificationManager::class.java) }

    private fun openSettings() = openScreen(activity, R.id.nav_fragment_settings) as SettingsFragment

    /** A user's tap: the view is pressed while it is clicked. */
    private fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
        // Idles so work posted by the click reaches the screen before any check.
        idle()
    }

    /**
     * Takes the next activity started for a result; each call consumes one.
     */
    private fun lastLaunched() = shadowOf(activity).nextStartedActivityForResult

    @Test
    fun notificationsSwitchWhileAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val switch = openSettings().binding.notificationsPref
        // Tapping the row's container, not the switch, also turns notifications on.
        tap(switch.binding.container)
        assertTrue(NotificationsPref.get(store))
        // Turning on posts one notification with id -1, and turning off removes it.
        assertEquals(listOf(-1), manager.activeNotifications.map { it.id })
        tap(switch.sideView!!)
        assertFalse(NotificationsPref.get(store))
        assertEquals(0, manager.activeNotifications.size)
    }

    @Test
    fun notificationsRationaleThenGrantedOrRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the rationale flag set, a tap first shows an explaining dialog before the system
        // request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val switch = openSettings().binding.notificationsPref.sideView!!
        for (grant in listOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)) {
            // The switch is reset before each round so the tap turns it on again.
            switch.isChecked = false
            tap(switch)
            tapDialogButton(DialogInterface.BUTTON_POSITIVE)
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
            // Feeds the answer back under the same request code: a grant stores NotificationsPref
            // true, and a refusal stores NotificationsDeniedPref true instead.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(grant))
            idle()
            assertEquals(grant == PackageManager.PERMISSION_GRANTED, NotificationsPref.get(store))
            assertEquals(grant != PackageManager.PERMISSION_GRANTED, NotificationsDeniedPref.get(store))
        }
        tap(switch)
        // Declining the rationale leaves both the switch and the pref off.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(switch.isChecked)
        assertFalse(NotificationsPref.get(store))
    }

    @Test
    fun notificationsRefusedForGoodGoesToSystemSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A stored earlier refusal makes the dialog's positive button open the app's notification
        // settings instead of asking again.
        NotificationsDeniedPref.put(store, true)
        val switch = openSettings().binding.notificationsPref.sideView!!
        tap(switch)
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        val launched = lastLaunched()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, launched.intent.action)
        assertEquals(app.packageName, launched.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // The grant comes before a cancelled result, so the test expects the permission to be read
        // again on return and the switch to turn on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(switch.isChecked)
        assertTrue(NotificationsPref.get(store))
    }

    @Test
    fun overlaySwitch() {
        // Starts without overlay permission, so turning on shows a dialog first.
        ShadowSettings.setCanDrawOverlays(false)
        val switch = openSettings().binding.permissionPref.sideView!!
        tap(switch)
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.alertTitle).text
        assertEquals(activity.getString(R.string.prompt_draw_over_apps_title), title.toString())
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(OverlayPref.get(store))
        assertFalse(switch.isChecked)
        tap(switch)
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        val launched = lastLaunched()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, launched.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // The result is RESULT_CANCELED, yet the pref turns on because the permission now holds.
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(OverlayPref.get(store))
        // With permission held, later taps flip the pref with no dialog.
        tap(switch)
        assertFalse(OverlayPref.get(store))
        tap(switch)
        assertTrue(OverlayPref.get(store))
    }

    @Test
    fun shortcutsAreCountedAndDeleted() {
        // The two dynamic shortcuts, a and b, give the row its count.
        for (id in listOf("a", "b")) {
            ShortcutManagerCompat.pushDynamicShortcut(app, ShortcutInfoCompat.Builder(app, id).setShortLabel(id)
                .setIntent(Intent(Intent.ACTION_VIEW)).build())
        }
        val row = openSettings().binding.shortcutsPref
        assertEquals("2 shortcuts", row.binding.summaryView.text)
        row.binding.container.performClick()
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Deleting all the shortcuts sets the summary to 0 and disables the row.
        assertEquals("0 shortcuts", row.binding.summaryView.text)
        assertFalse(row.isEnabled)
    }

    @Test
    fun linkRowsOpenTheirScreens() {
        val binding = openSettings().binding
        binding.tilePref.binding.container.performClick()
        // Each click starts one activity, which nextStartedActivity takes in order.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        binding.helpPref.binding.container.performClick()
        assertEquals("package:${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        binding.advancedPref.binding.container.performClick()
        assertEquals("https://play.google.com/store/account/subscriptions?package=${app.packageName}",
            shadowOf(activity).nextStartedActivity.dataString)
        // A one-time purchase of FULL makes the advanced row open the store with the full_features
        // sku; the state is reset before the check, so a failing assertion cannot carry it into
        // other tests.
        BillingStandIn.userState.value = Subscription(Plan.FULL, subscribed = false, purchased = true)
        binding.advancedPref.binding.container.performClick()
        BillingStandIn.userState.value = null
        assertEquals("sku=full_features&package=${app.packageName}", shadowOf(activity).nextStartedActivity.data!!.query)
        // With checkActivities on and only the manage-applications intent resolvable, the help row
        // opens that screen instead of the package URI it opened before.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), ResolveInfo())
        binding.helpPref.binding.container.performClick()
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun scheduleResultsAndSettingsUpdate() {
        val fragment = openSettings()
        // Spinner position 1 is DAILY, following Schedule order DISABLED, DAILY, WEEKLY.
        fragment.binding.scheduleSpinner.setSelection(1)
        // Handler kind 3 is the schedule result: OK stores the spinner's schedule and shows it in
        // a toast.
        SettingsResultHandler(fragment, 3).onActivityResult(ActivityResult(Activity.RESULT_OK, null))
        assertEquals("DAILY", SchedulePref.get(store))
        assertEquals("Schedule saved: Daily", ShadowToast.getTextOfLatestToast())
        // Kind 4 reports the recurring schedule for the same choice.
        SettingsResultHandler(fragment, 4).onActivityResult(ActivityResult(Activity.RESULT_OK, null))
        assertEquals("Recurring schedule saved: Daily", ShadowToast.getTextOfLatestToast())
        // A cancelled result stores DISABLED.
        SettingsResultHandler(fragment, 3).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertEquals("DISABLED", SchedulePref.get(store))
        // Handler kind 2 takes the two DNS servers; their values reach preferences later, so the
        // test polls.
        SettingsPermissionHandler(fragment, 2).invoke("1.1.1.1", "8.8.4.4")
        val preferences = (fragment.viewModel as SettingsViewModel).preferences
        waitFor { SecondaryDnsPref.get(preferences.value!!) == "8.8.4.4" }
        // The primary is checked only after the secondary shows.
        assertEquals("1.1.1.1", PrimaryDnsPref.get(preferences.value!!))
    }
}
