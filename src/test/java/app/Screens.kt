package app

import android.os.Looper
import androidx.fragment.app.Fragment
import com.brilelin.ovpn.app.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Taps the toolbar item and returns the screen that it opened. */
fun openScreen(activity: MainActivity, itemId: Int): Fragment {
    shadowOf(activity).clickMenuItem(itemId)
    idle()
    return activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
}
