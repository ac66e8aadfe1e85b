/*
 * Shows the locations list from LocationsViewModel in the servers layout, with an empty view shown
 * when the list is empty. A component manager is created lazily under a lock. Both onAttach
 * overrides build the wrapped component context and then call inject, whose body runs only once.
 * getContext and onGetLayoutInflater hand out that wrapper, so code that asks this fragment for a
 * context, or inflates its views, sees the wrapper instead of the host context.
 */
package com.brilelin.ovpn.app.ui.main.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import c8.LocationsAdapter
import com.banglatech.bangladesh.R
import d8.BaseFragment
import hd.ContextUtils
import app.settings.LocationsFragmentInjector
import m8.LocationsViewModel
import o0.Preconditions
import od.hide
import od.show
import si.FragmentComponentManager
import si.FragmentContextWrapper
import ui.GeneratedComponentManager
import w7.ServersBinding
import z7.ComponentHolder

class LocationsFragment : BaseFragment<LocationsViewModel, ServersBinding>(
    ServersBinding::inflate,
    LocationsViewModel::class.java
), GeneratedComponentManager {
    /**
     * Built on the first attach or getContext call and reused after that; null until then.
     */
    private var componentContext: FragmentContextWrapper? = null

    /**
     * Volatile so that the null check outside the lock in generatedComponent sees a manager
     * written by another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var disableGetContextFix = false
    private val componentManagerLock = Any()
    /**
     * Set before dependencies are resolved, so a second onAttach call skips the work.
     */
    private var injected = false

    private val menuItemIds = arrayListOf(
        R.id.menu_filter
    )
    override fun getMenuItemIds() = menuItemIds

    private val adapter by lazy { LocationsAdapter(this) }

    // Resolves the fragment's dependencies from the component once
    private fun inject() {
        if (!injected) {
            injected = true
            val singletonComponent =
                ((generatedComponent() as LocationsFragmentInjector) as ComponentHolder).singletonComponent
            singletonComponent.sharedDependencyProvider.get()
            dependency = singletonComponent.provideDependency()
        }
    }

    override fun generatedComponent(): Any {
        // The first check avoids taking the lock once the manager exists. The second check stops
        // two threads that both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // While detached this returns null, as the base class does, unless disableGetContextFix
        // was set. In that case the stored wrapper is returned instead.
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
        // Cloning with the wrapper makes every view this fragment inflates receive the wrapped
        // context instead of the raw one.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden up front so it stays out of sight until the first list arrives.
        binding.emptyView.hide()
        binding.rvList.adapter = adapter

        viewModel.locations.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                binding.emptyView.show()
            } else {
                binding.emptyView.hide()
            }
            // Submitted even when empty, so the adapter always holds the latest list.
            adapter.submitList(items)
        }
    }

    override fun getBannerContainer(): FrameLayout = binding.bannerAdContainer

    override fun getListAdapter() = adapter

    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = ContextUtils.isGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        // A component context that already exists must belong to this same activity; attaching to
        // a different activity fails this state check.
        Preconditions.checkState(
            context == null || FragmentComponentManager.findActivity(context) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }
}
