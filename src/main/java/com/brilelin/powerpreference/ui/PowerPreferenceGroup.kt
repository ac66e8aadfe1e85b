/*
 * Lays out a titled group of preferences. The constructor reads the title text, colour and size
 * and the separator colour from the PPRG attributes. onFinishInflate runs after the XML children
 * have been added. It inflates the preferences_group layout, styles its title and separator, and
 * moves those children into the layout's inner container. The values are read first because the
 * title and separator views exist only after that inflation.
 */
package com.brilelin.powerpreference.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings

import com.banglatech.bangladesh.R

class PowerPreferenceGroup(
    context: Context,
    attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {

    private val separatorColor: Int
    private val titleTextColor: Int
    private val titleText: String?
    private val titleTextSize: Float

    init {
        orientation = VERTICAL

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPRG, 0, 0)
        try {
            array.getDrawable(R.styleable.PPRG_ppIcon)
            separatorColor = array.getColor(R.styleable.PPRG_ppSeparatorColor, Color.WHITE)
            titleTextColor = array.getColor(R.styleable.PPRG_ppTitleColor, Color.WHITE)
            titleText = array.getString(R.styleable.PPRG_ppTitle)
            // getDimensionPixelSize returns pixels, and the 14sp fallback is converted the same
            // way, e.g. 28 px where 1sp is 2 px. The value is later applied as PX, so it is not
            // scaled twice.
            titleTextSize = array.getDimensionPixelSize(R.styleable.PPRG_ppTitleSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics).toInt())
                .toFloat()
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            array.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflated without attaching and then added by hand, so it becomes the last child, after
        // the XML children.
        LayoutInflater.from(context).inflate(R.layout.preferences_group, this, false).apply {
            addView(this)

            // A layout that lacks any of the three views fails at once, with the resource name in
            // the message.
            val contentContainer = ViewBindings.findChildViewById<LinearLayoutCompat>(this, R.id.inner_content_container)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.inner_content_container))
            val separator = ViewBindings.findChildViewById<View>(this, R.id.separator)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.separator))
            val title = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.title))

            title.apply {
                text = titleText
                setTextColor(titleTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            }

            separator.setBackgroundColor(separatorColor)

            // Move the children declared in XML into the inner container
            while (this@PowerPreferenceGroup.childCount > 1) {
                val child: View = this@PowerPreferenceGroup.getChildAt(0)
                this@PowerPreferenceGroup.removeView(child)
                contentContainer.addView(child, child.layoutParams)
            }
        }
    }
}
