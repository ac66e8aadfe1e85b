/*
 * Robolectric tests that drive the settings screen through its own views and check that what the
 * user picks lands in the settings store and shows again when the screen is opened anew. Each test
 * opens the screen on an activity from startMain and reads and writes the application's store
 * directly, so the view side and the stored side can be compared. The tests cover the list dialogs
 * of the choice rows, key presses on the sliders, and the screen tracking store writes until its
 * observer is taken off vpnSettings.
 */
package app

import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.settings.FunctionDelegateWrapper
import callbacks.SettingsFragmentCallback
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import prefs.CompressionPref
import prefs.DisplayPref
import prefs.DnsPriorityPref
import prefs.DnsTypePref
import prefs.FavouriteModePref
import prefs.ModePref
import prefs.NetworkPref
import prefs.PortPref
import prefs.PriorityPref
import prefs.TimeoutPref
import prefs.settingsStore
import settings.vpnSettings

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Lazy, so the activity starts on first use in a test; JUnit makes a new test instance for
     * each test, so no activity is shared between tests.
     */
    private val activity by lazy { startMain() }
    private val store by lazy { settingsStore(RuntimeEnvironment.getApplication()) }

    private fun openSettings() = openScreen(activity, R.id.nav_fragment_settings) as SettingsFragment

    @Test
    fun eachChoiceRowOffersItsItemsAndStoresThePick() {
        val binding = openSettings().binding
        val rows = listOf(binding.modePref to ModePref, binding.favouriteModePref to FavouriteModePref,
            binding.priorityPref to PriorityPref, binding.dnsPriorityPref to DnsPriorityPref,
            binding.networkPref to NetworkPref, binding.displayPref to DisplayPref, binding.dnsPref to DnsTypePref,
            binding.compressionPref to CompressionPref)
        // For each row a tap opens its list dialog and position 1 is picked; the store must then
        // hold 1 and the row's summary must show that item's text, e.g. the mode row stores 1 and
        // shows TCP.
        val shown = rows.map { (row, pref) ->
            row.binding.container.performClick()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            list.performItemClick(null, 1, 1)
            idle()
            assertEquals(1, pref.get(store))
            assertEquals(items[1], row.binding.summaryView.text)
            items
        }
        // Indices follow the order of rows, so shown[0] is the mode row and shown[6] is the DNS
        // type row.
        assertEquals(listOf("Automatic", "TCP", "UDP"), shown[0])
        assertEquals(listOf("Network DNS", "DNS server 1.1.1.1", "DNS server 8.8.8.8", "DNS server 9.9.9.9"), shown[6])
        // A newly opened screen must read the picks back from the store: index 1 gives TCP for
        // mode and LZO for compression.
        val reopened = openSettings().binding
        assertEquals("TCP", reopened.modePref.binding.summaryView.text)
        assertEquals("LZO", reopened.compressionPref.binding.summaryView.text)
    }

    @Test
    fun slidersStoreWhatTheUserSets() {
        val binding = openSettings().binding
        // One right-arrow press moves each slider by one step: port goes from 1194 to 1195, and
        // timeout from 30 to 35 with its step of 5.
        binding.portPref.bottomView!!.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        binding.timeoutPref.bottomView!!.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(1195, PortPref.get(store))
        assertEquals(35, TimeoutPref.get(store))
        val reopened = openSettings().binding
        assertEquals(1195f, reopened.portPref.bottomView!!.value)
        assertEquals(35f, reopened.timeoutPref.bottomView!!.value)
    }

    @Test
    fun screenFollowsTheSettingsStateUntilItsObserverIsRemoved() {
        val fragment = openSettings()
        ModePref.put(store, 2)
        // The store is given 70000, yet the slider is expected to keep 1194, while the mode write
        // of 2 does show up as UDP.
        PortPref.put(store, 70000)
        assertEquals("UDP", fragment.binding.modePref.binding.summaryView.text)
        assertEquals(1194f, fragment.binding.portPref.bottomView!!.value)
        // The test expects a newly built wrapper of this fragment with 16 and 7 to take the
        // screen's observer off, so the later write of 0 leaves UDP in place.
        vpnSettings.removeObserver(FunctionDelegateWrapper(SettingsFragmentCallback(fragment, 16), 7))
        ModePref.put(store, 0)
        assertEquals("UDP", fragment.binding.modePref.binding.summaryView.text)
    }
}
