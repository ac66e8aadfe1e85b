/*
 * Robolectric tests of the preference widgets as inflated from the settings layout, and of the
 * binding that AllowedAppsInflater builds for the allowed-apps layout. The layout is inflated
 * lazily, once per test and without a parent, in a context themed with AppTheme, and rows are
 * reached through their view ids. The tests check how a group moves its rows into an inner
 * container and styles its title, how a slider takes its range and rejects values outside it, when
 * a tap on a switch row toggles the switch, and that the binding fails with a message naming a
 * view id that the layout lacks.
 */
package app

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import app.settings.AllowedAppsInflater
import com.banglatech.bangladesh.R
import com.brilelin.powerpreference.ui.PowerPreferenceGroup
import com.brilelin.powerpreference.ui.SliderPreference
import com.brilelin.powerpreference.ui.SwitchPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * The theme wrapper lets the widgets resolve the attributes of AppTheme when they are
     * inflated.
     */
    private val context: Context by lazy { ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme) }
    private val settings by lazy { LayoutInflater.from(context).inflate(R.layout.fragment_settings, null) }

    /**
     * Null leaves ppRowClicksSwitch unset, so the widget's default is tested; otherwise the
     * Boolean is passed as the text true or false.
     */
    private fun switchRow(rowClicksSwitch: Boolean?) = SwitchPreference(context, Robolectric.buildAttributeSet()
        .apply { if (rowClicksSwitch != null) addAttribute(R.attr.ppRowClicksSwitch, "$rowClicksSwitch") }.build())

    @Test
    fun groupMovesItsRowsInAndStylesItsTitle() {
        // The first group sits two levels down: the root's first child, then that view's first
        // child.
        val group = (settings as ViewGroup).getChildAt(0).let { (it as ViewGroup).getChildAt(0) as PowerPreferenceGroup }
        // The group's rows are expected to have moved into inner_content_container, leaving the
        // group one direct child; the container holds 10 rows, mode_pref among them.
        assertEquals(1, group.childCount)
        val inner = group.findViewById<ViewGroup>(R.id.inner_content_container)
        assertEquals(10, inner.childCount)
        assertSame(inner, group.findViewById<View>(R.id.mode_pref).parent)
        val title = group.findViewById<TextView>(R.id.title)
        assertEquals("Connection", title.text)
        // 0xFF1565C0 is above Int.MAX_VALUE, so Kotlin reads it as a Long, and toInt turns it into
        // the signed ARGB Int of an opaque color.
        assertEquals(0xFF1565C0.toInt(), title.currentTextColor)
        // textSize is in pixels, so 14 sp is converted through the display metrics and cut to a
        // whole number; at a density and font scale of 1 this gives 14 px.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics).toInt()
        assertEquals(px.toFloat(), title.textSize)
        // Black with alpha 0x1F, which is about 12 percent opacity.
        assertEquals(0x1F000000, (group.findViewById<View>(R.id.separator).background as ColorDrawable).color)
    }

    @Test
    fun sliderTakesItsRangeAndIgnoresValuesOutsideIt() {
        val row = settings.findViewById<SliderPreference>(R.id.timeout_pref)
        val slider = row.bottomView!!
        // The range runs from 5 to 120 in steps of 5, and the slider starts at 30.
        assertEquals(listOf(5f, 120f, 5f, 30f), listOf(slider.valueFrom, slider.valueTo, slider.stepSize, slider.value))
        // 200 is above valueTo, so the value stays at 30; 60 lies inside the range on a step and
        // is taken.
        row.setValue(200f)
        assertEquals(30f, slider.value)
        row.setValue(60f)
        assertEquals(60f, slider.value)
        // Being focusable in touch mode lets requestFocus take focus; the focused row is expected
        // to show the slider's ticks.
        row.isFocusableInTouchMode = true
        row.requestFocus()
        assertTrue(slider.isTickVisible)
    }

    @Test
    fun switchRowTapTogglesUnlessTheAttributeSaysNo() {
        val row = switchRow(null)
        // With no attribute set, a tap on the row is expected to check the switch.
        row.binding.container.performClick()
        assertTrue(row.sideView!!.isChecked)
        val constraints = row.binding.titleView.layoutParams as ConstraintLayout.LayoutParams
        // The title ends at the start of the switch, so a long title does not run under it.
        assertEquals(R.id.side_view_id, constraints.endToStart)
        var clicked = false
        // Once a click listener is set, a tap is expected to reach it and leave the switch checked
        // rather than flipping it back.
        row.setOnPreferenceClickListener { clicked = true }
        row.binding.container.performClick()
        assertTrue(clicked && row.sideView!!.isChecked)
        row.setChecked(false)
        assertFalse(row.sideView!!.isChecked)
        // With ppRowClicksSwitch set to false, a tap on the row leaves the switch unchecked.
        val fixed = switchRow(false)
        fixed.binding.container.performClick()
        assertFalse(fixed.sideView!!.isChecked)
    }

    @Test
    fun allowedAppsBindingHoldsTheLayoutsViews() {
        val binding = AllowedAppsInflater(LayoutInflater.from(context))
        assertSame(binding.root, binding.container.parent)
        assertEquals(R.id.apps_list, binding.appsList.id)
        assertSame(binding.loadingLayout, binding.root.findViewById(R.id.loading_layout))
        assertSame(binding.loadingLayout, binding.loading.parent)
        assertSame(binding.loadingLayout, binding.textLoading.parent)
        // This inflater returns an empty ConstraintLayout for any resource, so none of the
        // expected ids can be found.
        val missing = object : LayoutInflater(context) {
            override fun cloneInContext(newContext: Context?) = this
            override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean) = ConstraintLayout(context)
        }
        val error = runCatching { AllowedAppsInflater(missing) }.exceptionOrNull()!!
        // The binding is expected to fail with a message ending in the resource name of the
        // missing view.
        assertTrue(error.message!!.endsWith("id/active_apps"))
    }
}
