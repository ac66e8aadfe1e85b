package com.brilelin.powerpreference.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import preference.PowerPreference

/**
 * A row that offers its items in a dialog when tapped and shows the picked one as its summary; a
 * pick goes to the events listener as its position.
 */
class ListPreference(context: Context, attrs: AttributeSet) : PowerPreference(context, attrs, 0) {
    private var items = listOf<String>()
    private var selection = -1
    private var eventsListener: ((Int) -> Unit)? = null

    init {
        binding.container.setOnClickListener {
            AlertDialog.Builder(context)
                .setTitle(binding.titleView.text)
                .setSingleChoiceItems(items.toTypedArray(), selection) { dialog, which ->
                    setSelection(which)
                    eventsListener?.invoke(which)
                    dialog.dismiss()
                }
                .show()
        }
    }

    fun setStringResourceItems(items: List<Int>) = setStringItems(items.map { context.getString(it) })

    fun setStringResourceItems(items: Array<String>) = setStringItems(items.toList())

    fun setStringItems(items: List<String>) {
        this.items = items
        setSelection(selection)
    }

    fun setEventsListener(listener: (Int) -> Unit) {
        eventsListener = listener
    }

    /** Shows the item at that position; one outside the items shows none. */
    fun setSelection(position: Int) {
        selection = position
        setSummary(items.getOrNull(position))
    }
}
