/*
 * Exposes the hide extension, which sets GONE, as a function on a plain object.
 */
package views

import android.view.View
import od.hide

object ViewExtensions {
    fun hide(view: View) = view.hide()
}
