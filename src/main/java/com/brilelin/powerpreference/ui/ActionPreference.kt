package com.brilelin.powerpreference.ui

import android.content.Context
import android.util.AttributeSet
import preference.PowerPreference

/** A row that runs an action when tapped. */
class ActionPreference(context: Context, attrs: AttributeSet) : PowerPreference(context, attrs, 0) {
    fun setOnPreferenceClickListener(listener: () -> Unit) {
        binding.container.setOnClickListener { listener() }
    }
}
