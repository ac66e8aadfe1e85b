package app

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
        assertEquals(R.id.nav_fragment_main, activity.navController.currentDestination?.id)
        println("Came up: ${activity.javaClass.simpleName}, toolbar \"${activity.supportActionBar?.title}\"")
        val screens = mapOf(
            R.id.nav_fragment_servers to ServersFragment::class.java,
            R.id.nav_fragment_locations to LocationsFragment::class.java,
            R.id.nav_fragment_notifications to NotificationsFragment::class.java,
            R.id.nav_fragment_settings to SettingsFragment::class.java
        )
        for ((id, type) in screens) {
            val screen = openScreen(activity, id)
            assertTrue(type.isInstance(screen))
            assertTrue(screen.isResumed)
            println("Opened ${activity.supportActionBar?.title}: ${type.simpleName}")
        }
    }
}
