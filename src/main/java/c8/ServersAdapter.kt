package c8

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.models.Server
import d8.BaseFragment

/** The servers of one tier, each with its last ping; a tap selects the server. */
class ServersAdapter(private val fragment: BaseFragment<*, *>) : RecyclerView.Adapter<RowHolder>() {
    private var servers = listOf<Server>()

    fun update(list: List<Server>, notify: Boolean) {
        servers = list
        if (notify) notifyDataSetChanged()
    }

    override fun getItemCount() = servers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val server = servers[position]
        val context = holder.itemView.context
        val ping = when (val ms = server.ping) {
            null -> context.getString(R.string.ping_none)
            -1L -> context.getString(R.string.ping_failed)
            else -> context.getString(R.string.ping_ms, ms)
        }
        holder.bind("${server.name} · ${server.location}", ping) { fragment.onServerSelected(server) }
    }
}
