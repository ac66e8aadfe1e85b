/*
 * Slider preference whose bottomView range, step and starting value come from the PPSLDR
 * attributes, defaulting to 0 to 10 in steps of 1. Ticks show only while it has focus, and
 * setValue ignores values outside the range.
 */
package com.brilelin.powerpreference.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import com.banglatech.bangladesh.R

import logging.Logger

import preference.PowerPreference

@Suppress("MemberVisibilityCanBePrivate")
class SliderPreference(
    context: Context,
    attrs: AttributeSet
) : PowerPreference(context, attrs, 4) {

    val maxValue: Float
    val minValue: Float

    init {
        bottomView?.id = R.id.bottom_view_id

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPSLDR, 0, 0)
        try {
            maxValue = array.getFloat(R.styleable.PPSLDR_ppMaxValue, 10f)
            minValue = array.getFloat(R.styleable.PPSLDR_ppMinValue, 0f)

            bottomView?.valueTo = maxValue
            bottomView?.valueFrom = minValue

            bottomView?.stepSize = array.getFloat(R.styleable.PPSLDR_ppStepSize, 1f)

            // The initial value defaults to the slider's lower bound and goes through setValue, so
            // an out-of-range attribute is dropped. The !! throws if there is no bottomView.
            setValue(array.getFloat(R.styleable.PPSLDR_ppInitialValue, bottomView?.valueFrom!!))
        } finally {
            array.recycle()
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        Logger.tree.log()

        bottomView?.setTickVisible(gainFocus)
    }

    fun setValue(value: Float) {
        // The range is inclusive: with 0 to 10, 10 is applied and 10.5 is silently ignored.
        if (value in minValue..maxValue) {
            bottomView?.value = value
        }
    }
}
