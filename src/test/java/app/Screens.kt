/*
 * Provides shared Robolectric helpers. Tests drive the main activity through its toolbar, run the
 * main looper, and poll for results of work on other threads. They also read list rows after
 * forcing a layout, and press dialog buttons.
 */
package app

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.brilelin.ovpn.app.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs every task queued on the main looper, posted LiveData values included, so the UI is current
 * after a tap.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Taps the toolbar item and returns the screen that it opened. */
fun openScreen(activity: MainActivity, itemId: Int): Fragment {
    shadowOf(activity).clickMenuItem(itemId)
    idle()
    // The activity's primary navigation fragment is the nav host, and the primary fragment of its
    // child manager is the shown screen; !! fails the test if either is missing.
    return activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
}

/** Runs the main looper until the condition holds, for work done on other threads. */
fun waitFor(condition: () -> Boolean) {
    // Up to 200 tries, 20 ms apart, for about 4 seconds in all; the looper runs before each check,
    // so results posted back to the main thread are seen.
    repeat(200) {
        idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** Each row's two lines, "first|second", once the list is laid out. */
fun rows(list: RecyclerView): List<String> {
    // A RecyclerView lays out no rows until it is measured; a fixed 1000 by 3000 frame lays out
    // only the rows that fit.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1000, 3000)
    return (0 until list.childCount).map { list.getChildAt(it) }.map {
        // Each row needs views with the platform ids text1 and text2.
        it.findViewById<TextView>(android.R.id.text1).text.toString() + "|" + it.findViewById<TextView>(android.R.id.text2).text
    }
}

/** Taps a button of the dialog shown last. */
fun tapDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    // Runs the click's queued work before the caller checks.
    idle()
}
