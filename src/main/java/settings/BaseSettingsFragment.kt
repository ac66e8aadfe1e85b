/*
 * Gives the settings screens a BaseFragment that is built with the supplied inflate function and
 * always asks for SettingsViewModel, cast to VM. The unchecked cast only holds when VM is
 * SettingsViewModel or one of its supertypes.
 */
package settings

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import d8.BaseFragment
import viewmodels.SettingsViewModel

/** The settings screen's base: its view model is always the SettingsViewModel; no toolbar items. */
@Suppress("UNCHECKED_CAST")
abstract class BaseSettingsFragment<B : ViewBinding, VM : ViewModel>(inflate: (LayoutInflater) -> B) :
    BaseFragment<VM, B>(inflate, SettingsViewModel::class.java as Class<VM>) {
    /**
     * MainActivityTest expects no toolbar item to be visible on the settings screen.
     */
    override fun getMenuItemIds() = emptyList<Int>()
}
