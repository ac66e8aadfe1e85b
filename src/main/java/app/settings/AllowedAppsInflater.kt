/*
 * Inflates the allowed-apps layout and builds its binding by looking up each required child view
 * by id in a fixed order. Each lookup sits inside the previous one's null check, so the first
 * missing view ends the chain and its id stays in the tracking variable for the error message. The
 * object is itself a function from LayoutInflater to the binding, so it can be passed wherever
 * such a factory is expected.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.databinding.FragmentAllowedAppsBinding

object AllowedAppsInflater : (LayoutInflater) -> FragmentAllowedAppsBinding {
    override fun invoke(inflater: LayoutInflater): FragmentAllowedAppsBinding {
        // Inflated with no parent and without attaching, so the returned view is the layout root
        // itself, which the binding later casts to ConstraintLayout.
        val view = inflater.inflate(R.layout.fragment_allowed_apps, null, false)
        // Tracks the id being looked up so a missing view can be reported by name
        var i = R.id.active_apps
        val activeApps = ViewBindings.findChildViewById<TextView>(view, i)
        if (activeApps != null) {
            i = R.id.apps_list
            val appsList = ViewBindings.findChildViewById<RecyclerView>(view, i)
            if (appsList != null) {
                i = R.id.banner_ad_container
                val bannerAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, i)
                if (bannerAdContainer != null) {
                    i = R.id.container
                    val container = ViewBindings.findChildViewById<ConstraintLayout>(view, i)
                    if (container != null) {
                        i = R.id.enable_all
                        val enableAll = ViewBindings.findChildViewById<AppCompatButton>(view, i)
                        if (enableAll != null) {
                            i = R.id.loading
                            val loading = ViewBindings.findChildViewById<ProgressBar>(view, i)
                            if (loading != null) {
                                i = R.id.loading_layout
                                val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(view, i)
                                if (loadingLayout != null) {
                                    i = R.id.separator
                                    val separator = ViewBindings.findChildViewById<View>(view, i)
                                    if (separator != null) {
                                        i = R.id.text_loading
                                        val textLoading = ViewBindings.findChildViewById<TextView>(view, i)
                                        if (textLoading != null) {
                                            // Reached only when all nine child lookups returned a
                                            // view; the root is passed first, followed by the
                                            // children in lookup order.
                                            return FragmentAllowedAppsBinding(
                                                view as ConstraintLayout,
                                                activeApps,
                                                appsList,
                                                bannerAdContainer,
                                                container,
                                                enableAll,
                                                loading,
                                                loadingLayout,
                                                separator,
                                                textLoading
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if apps_list is absent, i still
        // holds R.id.apps_list, so the message gives that resource's name rather than a raw
        // number.
        throw NullPointerException("Missing required view with ID: " +
            view.resources.getResourceName(
                i
            )
        )
    }
}
