/*
 * Runs one settings-screen action against the given SettingsFragment, chosen by the index set at
 * construction. Index 0 opens the store's subscription management page, 1 asks for confirmation, 2
 * clears dynamic shortcuts, 3 calls openVPNSettings on the activity, and any other index opens the
 * app's system details screen. The class is a no-argument function, so it can be handed over as a
 * callback, as case 1 does with index 2.
 */
package app.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.pm.ShortcutManagerCompat
import billing.Plan
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import com.brilelin.ovpn.utils.openVPNSettings
import subscription.hasPurchase
import subscription.isSubscribed

class SettingsActionHandler(
    val fragment: SettingsFragment,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val uri = Uri.Builder()
                    .scheme("https")
                    .authority("play.google.com")
                    .appendPath("store")
                    .appendPath("account")
                    .appendPath("subscriptions")
                    .apply {
                        // Adds the sku query parameter only when the user status maps to a plan;
                        // otherwise the link carries just the package name.
                        fragment.mainViewModel.userStatus.value.let {
                            if (it.isSubscribed()) Plan.FULL else if (it.hasPurchase()) Plan.FULL else null
                        }?.sku?.let { appendQueryParameter("sku", it) }
                    }
                    .appendQueryParameter("package", fragment.requireContext().packageName)
                    .build()
                val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
                fragment.startActivity(intent)
            }

            1 -> {
                // Returns without acting when the host activity is missing, because the dialog
                // helper is taken from MainActivity.
                val context = fragment.hostActivity as MainActivity? ?: return
                // The continue button is paired with index 2 of this class, so shortcuts are
                // removed only after the user confirms; cancel is paired with null.
                context.dialogHelper.show(
                    R.string.delete_shortcuts_title,
                    R.string.delete_shortcuts_message,
                    R.string.cont to SettingsActionHandler(fragment, 2),
                    android.R.string.cancel to null,
                    null,
                    null
                )
            }

            2 -> {
                ShortcutManagerCompat.removeAllDynamicShortcuts(fragment.shortcutsHandler.context)
                // Refreshes the summary after removal so it reflects the now-empty list of dynamic
                // shortcuts.
                fragment.updateShortcutsSummary()
            }

            3 -> {
                val activity = fragment.activity ?: return
                activity.openVPNSettings()
            }

            else -> {
                val context = fragment.hostActivity as MainActivity? ?: return
                // If no activity handles the app details screen, this falls back to the general
                // manage-applications list; an exception from that second start is not caught
                // here.
                try {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.parse("package:${context.packageName}")
                        })
                } catch (ignored: ActivityNotFoundException) {
                    context.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                }
            }
        }
    }
}
