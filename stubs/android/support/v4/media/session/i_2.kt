// Stands in for the name an obfuscating build gave to a child view lookup: i_2.n(id, view) is
// view.findViewById(id).
package android.support.v4.media.session

import android.view.View

@Suppress("ClassName")
object i_2 {
    fun <T : View> n(id: Int, view: View): T? = view.findViewById(id)
}
