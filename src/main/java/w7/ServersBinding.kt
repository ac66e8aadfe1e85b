/*
 * Binds the servers screen: the list, its empty-state text, a banner container and the free and
 * pro tab labels, all looked up once at inflation.
 */
package w7

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.banglatech.bangladesh.R

class ServersBinding(
    private val rootView: View,
    val rvList: RecyclerView,
    val emptyView: TextView,
    val bannerAdContainer: FrameLayout,
    val tvFreeServer: TextView,
    val tvProServer: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ServersBinding {
            // No parent is passed, so the root's layout parameters from the XML are not applied
            // until it is added to a parent.
            val view = inflater.inflate(R.layout.fragment_servers, null, false)
            // Each lookup feeds a non-null constructor parameter, so an id missing from the layout
            // fails right here with a null-parameter error rather than later.
            return ServersBinding(view, view.findViewById(R.id.rv_list), view.findViewById(R.id.empty_view),
                view.findViewById(R.id.banner_ad_container), view.findViewById(R.id.tv_free_server),
                view.findViewById(R.id.tv_pro_server))
        }
    }
}
