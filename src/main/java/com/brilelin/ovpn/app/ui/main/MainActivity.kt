package com.brilelin.ovpn.app.ui.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.models.Server
import com.brilelin.ovpn.app.ui.base.BaseActivity
import d8.BaseFragment

class MainActivity : BaseActivity() {
    val dialogUtils get() = dialogHelper

    var selectedServer: Server? = null
        private set

    private val navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    val navController: NavController get() = navHost.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.title = destination.label
            invalidateOptionsMenu()
        }
    }

    fun selectServer(server: Server) {
        selectedServer = server
    }

    private val screen get() = navHost.childFragmentManager.primaryNavigationFragment as? BaseFragment<*, *>

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /** The screen's own items show only on a screen that names them. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val ids = screen?.getMenuItemIds().orEmpty()
        for (id in listOf(R.id.menu_filter, R.id.menu_refresh, R.id.menu_clear_notifications)) {
            menu.findItem(id).isVisible = id in ids
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /** Items named after a destination go there; the others are the screen's. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (navController.graph.findNode(item.itemId) != null) {
            navController.navigate(item.itemId)
            return true
        }
        return screen?.onMenuItemSelected(item) ?: false || super.onOptionsItemSelected(item)
    }
}
