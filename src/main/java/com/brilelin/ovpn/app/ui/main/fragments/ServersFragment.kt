/*
 * Shows servers split into a Free tab and a Pro tab, with the count for each tier on its tab label
 * and a filtered list below. Each server list from ServersViewModel is stored in servers. The
 * counts are then redrawn, and refreshServerList filters the list by serverTier. Tapping a tab
 * changes serverTier, recolours the tabs and refilters the stored list without reloading it.
 * Picking a server records it, then either opens the upgrade screen or returns to the main screen.
 * Component and context setup follow the same lazy, once-only scheme as LocationsFragment.
 */
package com.brilelin.ovpn.app.ui.main.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import c8.ServersAdapter
import cl.NavUtils
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.models.Server
import com.brilelin.ovpn.app.ui.main.MainActivity
import d8.BaseFragment
import hd.ContextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings.ServerTier
import app.settings.ServersFragmentInjector
import m8.ServersViewModel
import o0.Preconditions
import od.hide
import od.show
import si.FragmentComponentManager
import si.FragmentContextWrapper
import ui.GeneratedComponentManager
import w7.ServersBinding
import z7.ComponentHolder

class ServersFragment : BaseFragment<ServersViewModel, ServersBinding>(
    ServersBinding::inflate,
    ServersViewModel::class.java
), GeneratedComponentManager {
    private var componentContext: FragmentContextWrapper? = null

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    /**
     * When true, getContext returns the wrapper even while the base context is null.
     */
    private var disableGetContextFix = false
    private val componentManagerLock = Any()
    /**
     * Guards inject so that a repeated onAttach does not resolve dependencies again.
     */
    private var injected = false

    /**
     * Built on first access, which happens in onViewCreated.
     */
    private val serversAdapter by lazy { ServersAdapter(this) }

    /**
     * The latest full list from the view model, kept so that tab switches can refilter without a
     * reload; empty until the first emission.
     */
    private var servers = listOf<Server>()
    /**
     * Starts on FREE, so the free tab is selected when the view is first built.
     */
    private var serverTier: ServerTier = ServerTier.FREE

    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = ContextUtils.isGetContextFixDisabled(super.getContext())
        }
    }

    // Resolves the fragment's dependencies from the component once
    private fun inject() {
        if (!injected) {
            injected = true
            val singletonComponent =
                ((generatedComponent() as ServersFragmentInjector) as ComponentHolder).singletonComponent
            singletonComponent.sharedDependencyProvider.get()
            dependency = singletonComponent.provideDependency()
        }
    }

    private fun updateTabColors() {
        val selectedColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        val unselectedColor = ContextCompat.getColor(requireContext(), android.R.color.darker_gray)
        val textColor = ContextCompat.getColor(requireContext(), android.R.color.white)

        // Only the background marks the selected tab: black for the chosen tier and dark grey for
        // the other. Both tabs keep white text.
        when (serverTier) {
            ServerTier.FREE -> {
                binding.tvFreeServer.setBackgroundColor(selectedColor)
                binding.tvProServer.setBackgroundColor(unselectedColor)
                binding.tvFreeServer.setTextColor(textColor)
                binding.tvProServer.setTextColor(textColor)
            }
            ServerTier.PRO -> {
                binding.tvFreeServer.setBackgroundColor(unselectedColor)
                binding.tvProServer.setBackgroundColor(selectedColor)
                binding.tvFreeServer.setTextColor(textColor)
                binding.tvProServer.setTextColor(textColor)
            }
        }
    }

    private fun updateServerCounts() {
        // Each server falls into exactly one tier by isFree. For example, three free servers and
        // two others give "Free Server (3)" and "Pro Server (2)".
        val freeCount = servers.count { it.isFree }
        val proCount = servers.count { !it.isFree }

        binding.tvFreeServer.text = "Free Server ($freeCount)"
        binding.tvProServer.text = "Pro Server ($proCount)"
    }

    override fun generatedComponent(): Any {
        // Double-checked: the lock is skipped once the manager exists, and the inner check
        // prevents a second manager from being created.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_refresh) {
            val serversViewModel = viewModel
            // The ping runs on the IO dispatcher, with onServerPingFinished passed as the
            // callback.
            serversViewModel.viewModelScope.launch(Dispatchers.IO) {
                serversViewModel.pingServers(::onServerPingFinished)
            }
            return true
        }
        // Other items go to the base class handler.
        return super.onMenuItemSelected(menuItem)
    }

    override fun getContext(): Context? {
        // Returns null while detached unless disableGetContextFix is set; otherwise it returns the
        // shared wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ContextUtils.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated for this fragment receive the wrapped context.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvList.adapter = serversAdapter

        binding.tvFreeServer.setOnClickListener {
            serverTier = ServerTier.FREE
            updateTabColors()
            refreshServerList()
        }

        binding.tvProServer.setOnClickListener {
            serverTier = ServerTier.PRO
            updateTabColors()
            refreshServerList()
        }

        // Paints the initial FREE selection before any list arrives; the counts and the list fill
        // in once the observer fires.
        updateTabColors()

        viewModel.serversLiveData.observe(viewLifecycleOwner) { list ->
            servers = list
            updateServerCounts()  // Update the counts
            refreshServerList()   // Shows the servers of the selected tier
        }
    }

    override fun getBannerContainer(): FrameLayout = binding.bannerAdContainer

    override fun getListAdapter() = serversAdapter

    override fun onServerSelected(server: Server) {
        val serversViewModel = viewModel
        // The server is recorded in the view model and in the activity before the access check, so
        // the choice is stored even when the user is sent to the upgrade screen.
        serversViewModel.viewModelScope.launch(Dispatchers.IO) {
            serversViewModel.selectServer(server)
        }

        (baseActivity as MainActivity?)?.selectServer(server)

        // A non-free server needs pro access, taken from the current user state. Without it the
        // user goes to the full-features screen and this method stops.
        if (!server.isFree && !NavUtils.hasProAccess(mainViewModel.userRepository.userState.value)) {
            NavHostFragment.findNavController(this).navigate(R.id.nav_fragment_full_features, null, null)
            return
        }
        NavHostFragment.findNavController(this).navigate(
            R.id.nav_fragment_main,
            bundleOf("selected_server" to server),
            navOptions {
                // Pops the existing main entry and every destination above it, then pushes main
                // with the selected server, so this list and the old main leave the back stack.
                popUpTo(R.id.nav_fragment_main) {
                    inclusive = true
                }
            }
        )
    }

    private fun refreshServerList() {
        val filteredServers = when (serverTier) {
            ServerTier.FREE -> servers.filter { it.isFree }
            ServerTier.PRO -> servers.filter { !it.isFree }
        }

        // Example: on the PRO tab, the servers [free, free, pro] filter to one server, so the list
        // is shown and the label reads "Select Pro Server (1)". With no pro servers, the list is
        // hidden and the label says none are available.
        if (filteredServers.isEmpty()) {
            binding.rvList.hide()
            binding.emptyView.show()
            binding.emptyView.text = when (serverTier) {
                ServerTier.FREE -> "No free servers available"
                ServerTier.PRO -> "No pro servers available"
            }
        } else {
            serversAdapter.update(filteredServers, true)
            binding.rvList.show()
            binding.emptyView.text = when (serverTier) {
                ServerTier.FREE -> "Select Free Server (${filteredServers.size})"
                ServerTier.PRO -> "Select Pro Server (${filteredServers.size})"
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        // A context left from an earlier attach must resolve to this same activity; a different
        // activity fails the state check.
        Preconditions.checkState(
            context == null || FragmentComponentManager.findActivity(context) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }
}
