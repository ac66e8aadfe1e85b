package c8

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list row of two lines; a tap runs onClick when given. */
class RowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
) {
    val title: TextView = itemView.findViewById(android.R.id.text1)
    val subtitle: TextView = itemView.findViewById(android.R.id.text2)

    fun bind(title: CharSequence, subtitle: CharSequence, onClick: (() -> Unit)?) {
        this.title.text = title
        this.subtitle.text = subtitle
        if (onClick != null) itemView.setOnClickListener { onClick() }
    }
}
