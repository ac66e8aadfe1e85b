package app.settings

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.banglatech.bangladesh.R
import d8.BaseFragment
import m8.NotificationsViewModel
import w7.NotificationsBinding

/** screen picks the binding, view model and toolbar items of a screen: 2 is notifications. */
private val screens = mapOf(
    2 to Triple(NotificationsBinding::inflate, NotificationsViewModel::class.java, listOf(R.id.menu_clear_notifications))
)

@Suppress("UNCHECKED_CAST")
abstract class SettingsBaseFragment<VM : ViewModel, B : ViewBinding>(private val screen: Int) : BaseFragment<VM, B>(
    screens.getValue(screen).first as (LayoutInflater) -> B,
    screens.getValue(screen).second as Class<VM>
) {
    override fun getMenuItemIds() = screens.getValue(screen).third
}
