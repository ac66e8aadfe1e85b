/*
 * Tests the servers and locations screens over the repository's servers LiveData, which a test may
 * replace before opening a screen. It checks the free and pro tab counts and the empty state. It
 * pings real local sockets on refresh. It checks that pro servers need a subscription or purchase,
 * and that a chosen server lands on main as the only back-stack entry. BillingStandIn.userState is
 * reset after each test.
 */
package app

import android.view.View
import billing.BillingStandIn
import billing.Plan
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.models.Server
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.fragments.LocationsFragment
import com.brilelin.ovpn.app.ui.main.fragments.ServersFragment
import java.net.InetAddress
import java.net.ServerSocket
import m8.ServersViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import subscription.Subscription
import z7.SingletonComponent

@RunWith(RobolectricTestRunner::class)
class ServersTest {
    private val activity by lazy { startMain() }
    /**
     * Reads activity first, so the activity is running before the repository is fetched for its
     * application.
     */
    private val servers by lazy { SingletonComponent.of(activity).provideDependency().servers }

    private fun server(name: String, port: Int, free: Boolean) = Server(name, "$name land", "127.0.0.1", port, free)

    private fun openServers() = openScreen(activity, R.id.nav_fragment_servers) as ServersFragment

    @After
    fun unpaid() {
        // userState outlives a test, so a subscription set in one test must not carry into the
        // next.
        BillingStandIn.userState.value = null
    }

    @Test
    fun tabsSplitTheShippedServers() {
        val binding = openServers().binding
        // The shipped list holds three free and two pro servers; the counts appear in the tab
        // labels and in the empty-state text.
        assertEquals("Free Server (3)", binding.tvFreeServer.text)
        assertEquals("Pro Server (2)", binding.tvProServer.text)
        assertEquals("Select Free Server (3)", binding.emptyView.text)
        assertEquals(3, rows(binding.rvList).size)
        binding.tvProServer.performClick()
        assertEquals("Select Pro Server (2)", binding.emptyView.text)
        // A row reads "name · country" over its ping text, which stays "Not pinged yet" until a
        // ping runs.
        assertEquals(listOf("New York 1 · United States|Not pinged yet", "London 1 · United Kingdom|Not pinged yet"),
            rows(binding.rvList))
    }

    @Test
    fun emptyTierHidesTheList() {
        // Set before opening, so the screen starts with no pro server.
        servers.value = listOf(server("A", 1, true))
        val binding = openServers().binding
        binding.tvProServer.performClick()
        // An empty tier hides the list entirely and puts its message in emptyView.
        assertEquals(View.GONE, binding.rvList.visibility)
        assertEquals("No pro servers available", binding.emptyView.text)
    }

    @Test
    fun refreshPingsEveryServer() {
        // Port 0 lets the system pick a free port; this socket stays open, so a connect to it
        // succeeds.
        val listening = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
        // Binding and closing at once gives a port with nothing listening, so a connect to it is
        // refused.
        val closedPort = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")).run { close(); localPort }
        // use closes the listening socket when the block ends, even when an assertion fails.
        listening.use {
            servers.value = listOf(server("Open", it.localPort, true), server("Closed", closedPort, true))
            val fragment = openServers()
            shadowOf(activity).clickMenuItem(R.id.menu_refresh)
            // Both a time and a failure leave ping non-null, so this waits for every server's
            // outcome.
            waitFor { servers.value!!.all { server -> server.ping != null } }
            val shown = rows(fragment.binding.rvList)
            // Any number of milliseconds matches; the row text is the failure message if it does
            // not.
            assertTrue(shown[0], shown[0].matches(Regex("Open · Open land\\|\\d+ ms")))
            // A refused connect shows "Ping failed" rather than a time.
            assertEquals("Closed · Closed land|Ping failed", shown[1])
        }
    }

    @Test
    fun selectingAFreeServerKeepsItAndReturnsToMain() {
        val fragment = openServers()
        // Lays out the rows so that child 1 exists to be clicked.
        rows(fragment.binding.rvList)
        fragment.binding.rvList.getChildAt(1).performClick()
        idle()
        val chosen = servers.value!![1]
        assertEquals(chosen, activity.selectedServer)
        assertMain(chosen)
        // A new ServersViewModel reads the stored choice, so this checks that it was saved; the
        // check is polled in case saving finishes later.
        waitFor { ServersViewModel(activity.application).selectedServer == chosen }
    }

    @Test
    fun proServerNeedsProAccess() {
        // A pro server is one whose isFree is false.
        val pro = servers.value!!.first { !it.isFree }
        openServers().onServerSelected(pro)
        idle()
        // Without access, choosing a pro server leads to the full-features screen instead of main.
        assertEquals(R.id.nav_fragment_full_features, activity.navController.currentDestination?.id)
        // A running subscription to FULL counts as access, so the same server then leads to main.
        BillingStandIn.userState.value = Subscription(Plan.FULL, subscribed = true, purchased = false)
        openServers().onServerSelected(pro)
        idle()
        assertMain(pro)
    }

    @Test
    fun locationsListWhatTheServersGiveOrShowEmpty() {
        // The two A servers share both name and country; the expected rows show that pair once, in
        // first-seen order, with the country over the name.
        servers.value = listOf(server("A", 1, true), server("B", 2, false), server("A", 3, false))
        val binding = (openScreen(activity, R.id.nav_fragment_locations) as LocationsFragment).binding
        assertEquals(listOf("A land|A", "B land|B"), rows(binding.rvList))
        assertEquals(View.GONE, binding.emptyView.visibility)
        // emptyView shows at once, while the rows clear only after the adapter updates, so that
        // part is polled.
        servers.value = emptyList()
        idle()
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        waitFor { rows(binding.rvList).isEmpty() }
        servers.value = listOf(server("B", 2, false))
        waitFor { rows(binding.rvList).size == 1 }
        // B is not free, so choosing its location leads to full features.
        binding.rvList.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.nav_fragment_full_features, activity.navController.currentDestination?.id)
        val free = server("C", 3, true)
        servers.value = listOf(free)
        // The screen is opened again because the last click left it.
        val list = (openScreen(activity, R.id.nav_fragment_locations) as LocationsFragment).binding.rvList
        waitFor { rows(list).size == 1 }
        list.getChildAt(0).performClick()
        idle()
        assertMain(free)
    }

    /** Main shows the server, and the main screen left behind is gone: back leaves the app. */
    private fun assertMain(server: Server) {
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.nav_fragment_main, entry.destination.id)
        assertEquals(server, entry.arguments?.getSerializable("selected_server"))
        // No entry before main shows that the main screen left behind was popped.
        assertNull(activity.navController.previousBackStackEntry)
    }
}
