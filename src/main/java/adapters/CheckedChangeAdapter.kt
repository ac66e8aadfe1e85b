package adapters

import android.view.View
import android.widget.CompoundButton

/**
 * kind 1: hands a switch's change to handler(byUser, isChecked). A change is the user's when the
 * switch or its row is pressed, that is tapped; one that the code sets is not.
 */
class CheckedChangeAdapter(val handler: (Any?, Any?) -> Unit, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        handler(button.isPressed || (button.parent as? View)?.isPressed == true, isChecked)
    }
}
