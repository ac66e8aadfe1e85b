/*
 * Starts the main activity under Robolectric and checks that it opens on the main destination. It
 * then opens each toolbar destination in turn from the same activity. For each one it checks the
 * fragment type, that the fragment is resumed, and which of the three toolbar items are visible.
 */
package app

import androidx.appcompat.widget.Toolbar
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.fragments.LocationsFragment
import com.brilelin.ovpn.app.ui.main.fragments.NotificationsFragment
import com.brilelin.ovpn.app.ui.main.fragments.ServersFragment
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsAndReachesEachScreen() {
        val activity = startMain()
        // A null destination makes the assertion fail instead of throwing.
        assertEquals(R.id.nav_fragment_main, activity.navController.currentDestination?.id)
        println("Came up: ${activity.javaClass.simpleName}, toolbar \"${activity.supportActionBar?.title}\"")
        // These are all the items that may show; filtering this list keeps its order, so the
        // servers screen must yield exactly [menu_refresh].
        val toolbarItems = listOf(R.id.menu_filter, R.id.menu_refresh, R.id.menu_clear_notifications)
        val screens = mapOf(
            R.id.nav_fragment_servers to (ServersFragment::class.java to listOf(R.id.menu_refresh)),
            R.id.nav_fragment_locations to (LocationsFragment::class.java to listOf(R.id.menu_filter)),
            R.id.nav_fragment_notifications to (NotificationsFragment::class.java to listOf(R.id.menu_clear_notifications)),
            R.id.nav_fragment_settings to (SettingsFragment::class.java to emptyList())
        )
        // mapOf keeps the written order, so the screens open one after another, each starting from
        // where the last one left off.
        for ((id, expected) in screens) {
            val (type, items) = expected
            val screen = openScreen(activity, id)
            assertTrue(type.isInstance(screen))
            assertTrue(screen.isResumed)
            val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
            // menu is read again after each open, since each screen sets its own visible items.
            assertEquals(items, toolbarItems.filter { menu.findItem(it).isVisible })
            println("Opened ${activity.supportActionBar?.title}: ${type.simpleName}")
        }
    }
}
