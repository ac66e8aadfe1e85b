/*
 * Gives a fragment its injection component. generatedComponent wraps the application-wide
 * SingletonComponent in a FragmentComponent, which implements the servers and locations injector
 * interfaces. findActivity walks a context's chain of wrappers down to the Activity beneath it.
 */
package si

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import app.settings.LocationsFragmentInjector
import app.settings.ServersFragmentInjector
import z7.ComponentHolder
import z7.SingletonComponent

/** Builds the component that injects a fragment, from the app's singleton component. */
class FragmentComponentManager(private val fragment: Fragment) {
    /**
     * requireContext throws while the fragment is detached, so this works only once the fragment
     * is attached; each call makes a new wrapper around the shared singleton.
     */
    fun generatedComponent(): Any = FragmentComponent(SingletonComponent.of(fragment.requireContext()))

    companion object {
        fun findActivity(context: Context): Activity? {
            var current: Context? = context
            // Each wrapper is peeled away through baseContext until an Activity appears; an
            // application context ends with null once its base is not a wrapper.
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}

class FragmentComponent(override val singletonComponent: SingletonComponent) :
    ComponentHolder, ServersFragmentInjector, LocationsFragmentInjector
