/*
 * Stateless helpers: whether the first configured locale lays out right to left, a dp length in
 * pixels, and a colour resolved from a theme. convertPixeltoDp scales by the screen's density and
 * truncates toward zero, so 3 at density 1.5 gives 4.5 and then 4.
 */
package com.lansavio.sansattvboxapp.utils

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.os.ConfigurationCompat

object Common {
    fun isSelectedLocaleRTL(context: Context): Boolean {
        // Only the first locale, the highest-priority one, decides; "ar" gives right to left.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    /** The pixels that a length of value dp takes on this screen. */
    fun convertPixeltoDp(value: Int, context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()

    /** The colour that the context's theme sets for the colour attribute attr. */
    fun getColorAccordingToTheme(context: Context?, attr: Int): Int {
        // With a null context nothing is resolved, and the fresh TypedValue's data, 0, is
        // returned; resolveRefs true follows references to the final value.
        val typedValue = TypedValue()
        context?.theme?.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }
}
