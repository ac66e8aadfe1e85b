package c8

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.brilelin.ovpn.app.data.models.Server
import d8.BaseFragment

/** One row a location, standing for its first server; a tap selects that server. */
class LocationsAdapter(private val fragment: BaseFragment<*, *>) : ListAdapter<Server, RowHolder>(Diff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val server = getItem(position)
        holder.bind(server.location, server.name) { fragment.onServerSelected(server) }
    }

    private object Diff : DiffUtil.ItemCallback<Server>() {
        override fun areItemsTheSame(oldItem: Server, newItem: Server) = oldItem.location == newItem.location

        override fun areContentsTheSame(oldItem: Server, newItem: Server) = oldItem == newItem
    }
}
