// Stands in for the name an obfuscating build gave to a unit conversion: c_2.H(context, sp) is that
// many scaled pixels in pixels.
package com.bumptech.glide

import android.content.Context
import android.util.TypedValue

@Suppress("ClassName")
object c_2 {
    fun H(context: Context, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
}
