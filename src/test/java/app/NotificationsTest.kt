/*
 * Tests the notifications screen against its store: the listing, reloading on a local broadcast
 * only while resumed, clearing tagged system notifications, and the clear dialog. Two
 * notifications are stored before each test. The lazy controller and list start the activity and
 * open the screen on first use.
 */
package app

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.NotificationsStore
import com.brilelin.ovpn.app.data.models.Notification
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.fragments.NotificationsFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * Built on the test application, the one RuntimeEnvironment gives the running activity as
     * well.
     */
    private val store by lazy { NotificationsStore(RuntimeEnvironment.getApplication()) }
    /**
     * setup runs create, start and resume, so the activity is resumed when it is first used.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    /**
     * Every read opens the screen again through the toolbar, so tests copy it into a local once
     * and check that single list.
     */
    private val list get() = (openScreen(controller.get(), R.id.nav_fragment_notifications) as NotificationsFragment).binding.rvList

    /**
     * Sends the action the screen reloads on, through the local broadcast manager of the
     * activity's context.
     */
    private fun broadcast() =
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(Intent("update_notifications_action"))

    @Before
    fun storeTwo() {
        store.add(Notification("Welcome", "Hello", 1))
        store.add(Notification("Offer", "Half price", 2))
    }

    @Test
    fun listsStoredAndReloadsOnBroadcast() {
        val list = list
        assertEquals(listOf("Welcome|Hello", "Offer|Half price"), rows(list))
        store.add(Notification("News", "New servers", 3))
        broadcast()
        // The reload finishes later, so the test polls until a third row is laid out.
        waitFor { rows(list).size == 3 }
    }

    @Test
    fun broadcastWhilePausedDoesNotReload() {
        val list = list
        // Pausing first makes the broadcast arrive while the screen is not resumed.
        controller.pause()
        store.add(Notification("News", "New servers", 3))
        broadcast()
        // Leaves time for any reload started by the broadcast, so one that was not skipped would
        // show three rows.
        Thread.sleep(200)
        controller.resume()
        idle()
        // Two rows after resume show that neither the broadcast nor the resume reloaded the list.
        assertEquals(2, rows(list).size)
    }

    @Test
    fun resumeClearsOnlyPushNotifications() {
        val manager = controller.get().getSystemService(NotificationManager::class.java)
        val posted = NotificationCompat.Builder(controller.get(), "push").setSmallIcon(android.R.drawable.ic_dialog_info).build()
        manager.notify("push_notif", 1, posted)
        // The two posts differ only in tag; only push_notif is expected to be removed.
        manager.notify("other", 2, posted)
        // Reading list opens and resumes the screen, which triggers the clearing.
        list
        assertEquals(listOf("other"), manager.activeNotifications.map { it.tag })
    }

    @Test
    fun clearAsksThenEmptiesListAndStore() {
        val list = list
        shadowOf(controller.get()).clickMenuItem(R.id.menu_clear_notifications)
        // The negative button leaves both the shown list and the store unchanged; the positive
        // button below empties both.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, rows(list).size)
        assertEquals(2, store.getAll().size)
        shadowOf(controller.get()).clickMenuItem(R.id.menu_clear_notifications)
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, rows(list).size)
        assertEquals(0, store.getAll().size)
    }
}
