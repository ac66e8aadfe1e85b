/*
 * Supplies a touch listener that filters motion events before the view gets them.
 */
package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** kind 2: a switch that a row drives toggles on a tap only; a drag of its thumb is consumed. */
class TouchHandler(val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent) = event.actionMasked == MotionEvent.ACTION_MOVE
}
