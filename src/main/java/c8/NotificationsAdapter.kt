package c8

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brilelin.ovpn.app.data.models.Notification

class NotificationsAdapter(fragment: Fragment) : RecyclerView.Adapter<RowHolder>() {
    private var items = ArrayList<Notification>()

    fun setItems(items: ArrayList<Notification>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind(items[position].title, items[position].message, null)
    }
}
