/*
 * Switch preference. Its sideView switch gets a fixed id so the title and summary can end at it,
 * and unless ppRowClicksSwitch is false, tapping the row clicks the switch.
 */
package com.brilelin.powerpreference.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import com.banglatech.bangladesh.R

import preference.PowerPreference

import touch.TouchHandler

@SuppressLint("ClickableViewAccessibility")
class SwitchPreference(
        context: Context,
        attrs: AttributeSet
) : PowerPreference(
        context,
        attrs,
        8
) {

    init {
        // The id must be set before the constraints below use it; the !! there throws if sideView
        // is null.
        sideView?.id = R.id.side_view_id

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPSWT, 0, 0)
        try {
            if (array.getBoolean(R.styleable.PPSWT_ppRowClicksSwitch, true)) {
                binding.container.setOnClickListener {
                    sideView?.performClick()
                }
            }
        } finally {
            array.recycle()
        }

        sideView?.setOnTouchListener(TouchHandler(2))

        // Constrain both text views to the switch
        binding.titleView.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                endToStart = sideView?.id!!
            }
        }
        binding.summaryView.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                endToStart = sideView?.id!!
            }
        }
    }

    fun setChecked(isChecked: Boolean) {
        sideView?.isChecked = isChecked
    }

    fun setOnPreferenceClickListener(listener: () -> Unit) {
        // A view keeps only one click listener, so this replaces any row listener set in init, and
        // a row tap no longer toggles the switch.
        binding.container.setOnClickListener { listener() }
    }

    companion object {
        const val initialFlag: Int = 0
    }
}
