/*
 * Builds one settings row. It inflates a title and a summary into itself and fills them from the
 * PowerPreference attributes. Bits of flags then add a switch pinned to the row's end, a
 * full-width slider under the summary, or both. Callers reach the texts through binding and the
 * extras through sideView and bottomView, which stay null when their bit is clear.
 */
package preference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.banglatech.bangladesh.R
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial

/** A settings row's views: the row itself, its title and its summary. */
class PowerPreferenceBinding(val container: ConstraintLayout, val titleView: TextView, val summaryView: TextView)

/**
 * A settings row with the title and summary that its attributes give. flags 4 adds a slider below
 * the texts (bottomView), flags 8 a switch at the row's end (sideView).
 */
open class PowerPreference(context: Context, attrs: AttributeSet?, flags: Int) : FrameLayout(context, attrs) {
    /**
     * Assigned in init once inflation has found the three views, and never changed after that.
     */
    val binding: PowerPreferenceBinding

    /**
     * Bit 4, as in flags 4 or 12, makes the slider. These initializers must stay above init:
     * Kotlin runs initializers and init blocks in declaration order, and init reads both fields.
     */
    val bottomView: Slider? = if (flags and 4 != 0) Slider(context) else null

    /**
     * Bit 8, as in flags 8 or 12, makes the switch; with flags 4 alone this stays null.
     */
    val sideView: SwitchMaterial? = if (flags and 8 != 0) SwitchMaterial(context) else null

    init {
        // With attachToRoot true the layout is added under this FrameLayout and root is this view,
        // so the lookups below search the inflated children.
        val root = LayoutInflater.from(context).inflate(R.layout.power_preference, this, true)
        binding = PowerPreferenceBinding(root.findViewById(R.id.pp_container), root.findViewById(R.id.pp_title),
            root.findViewById(R.id.pp_summary))
        // When attrs is null the array holds no values, so the title is empty and setSummary(null)
        // hides the summary line.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PowerPreference, 0, 0)
        try {
            binding.titleView.text = array.getString(R.styleable.PowerPreference_ppTitle)
            setSummary(array.getString(R.styleable.PowerPreference_ppSummary))
        } finally {
            // Recycling in finally returns the shared array even when reading a value throws.
            array.recycle()
        }
        sideView?.let {
            // The switch wraps its content; its end, top and bottom constraints hold it at the
            // parent's end, centred vertically.
            binding.container.addView(it, ConstraintLayout.LayoutParams(WRAP, WRAP).apply {
                endToEnd = PARENT
                topToTop = PARENT
                bottomToBottom = PARENT
            })
        }
        bottomView?.let {
            // A width of 0 means match constraints, so the slider stretches from the parent's
            // start to its end, with its top below the summary.
            binding.container.addView(it, ConstraintLayout.LayoutParams(0, WRAP).apply {
                startToStart = PARENT
                endToEnd = PARENT
                topToBottom = R.id.pp_summary
            })
        }
    }

    fun setSummary(summary: CharSequence?) {
        binding.summaryView.text = summary
        // Null or empty text sets GONE, so a row without a summary spends no space on that line.
        binding.summaryView.visibility = if (summary.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // View.setEnabled does not pass the state down to children, so the inner container is set
        // here as well; the switch and slider inside it keep their own state.
        binding.container.isEnabled = enabled
    }

    private companion object {
        const val WRAP = ConstraintLayout.LayoutParams.WRAP_CONTENT
        const val PARENT = ConstraintLayout.LayoutParams.PARENT_ID
    }
}
