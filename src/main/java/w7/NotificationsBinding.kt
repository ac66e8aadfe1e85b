/*
 * Binds the notifications screen, whose layout root is the list itself.
 */
package w7

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.banglatech.bangladesh.R

class NotificationsBinding(val rvList: RecyclerView) : ViewBinding {
    override fun getRoot() = rvList

    companion object {
        /**
         * The cast throws ClassCastException when the layout's root is not a RecyclerView.
         */
        fun inflate(inflater: LayoutInflater) =
            NotificationsBinding(inflater.inflate(R.layout.fragment_notifications, null, false) as RecyclerView)
    }
}
