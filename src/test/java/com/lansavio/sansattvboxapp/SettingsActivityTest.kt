/*
 * Robolectric tests of the stream-format setting: which radio button starts checked, what a click
 * saves and shows, how focus moves on entry and on back, and the colours a focused or unfocused
 * row takes. Each start() builds a fresh activity, while the "settings" preferences persist across
 * starts within a test. A value saved through one activity is therefore seen by the next.
 */
package com.lansavio.sansattvboxapp

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.lansavio.sansattvboxapp.activity.SettingsActivity
import com.lansavio.sansattvboxapp.utils.AppConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * Expected colours: white for a focused row, and orange for the colour an unfocused row takes
     * from the theme.
     */
    private val white = 0xFFFFFFFF.toInt()
    private val orange = 0xFFFF9800.toInt()

    private fun start(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Joins the checked formats with commas, so "ts" means rb_ts alone is checked, "" means none
     * is checked, and "ts,m3u8" means both are.
     */
    private fun SettingsActivity.checked(): String =
        listOf(R.id.rb_ts to "ts", R.id.rb_m3u8 to "m3u8").filter { findViewById<RadioButton>(it.first).isChecked }
            .joinToString(",") { it.second }

    private fun SettingsActivity.savedFormat() = settingsSharedPrefs!!.getString(AppConst.LOGIN_PREF_ALLOWED_FORMAT, null)

    /**
     * Starts a throwaway activity only to reach its preferences; commit writes synchronously, so
     * the next start reads the value.
     */
    private fun save(format: String) = start().settingsSharedPrefs!!.edit().putString(AppConst.LOGIN_PREF_ALLOWED_FORMAT, format).commit()

    @Test
    fun showsTheSavedFormatWithTsWhenNothingIsSaved() {
        // With nothing saved, ts is checked; after each save, a fresh activity checks the saved
        // format.
        assertEquals("ts", start().checked())
        save("m3u8")
        assertEquals("m3u8", start().checked())
        save("ts")
        assertEquals("ts", start().checked())
    }

    @Test
    fun choosingARowSavesItChecksItAndShowsItsLabel() {
        val activity = start()
        activity.findViewById<View>(R.id.container_m3u8).performClick()
        assertEquals("m3u8", activity.savedFormat())
        assertEquals("m3u8", activity.checked())
        assertEquals("HLS (.m3u8)", activity.findViewById<TextView>(R.id.stream_format_value).text)
        // A fresh activity also shows m3u8, proving the click stored it.
        assertEquals("m3u8", start().checked())

        activity.findViewById<View>(R.id.container_ts).performClick()
        assertEquals("ts", activity.savedFormat())
        assertEquals("ts", activity.checked())
        assertEquals("MPEGTS (.ts)", activity.findViewById<TextView>(R.id.stream_format_value).text)
    }

    @Test
    fun enteringTheListFocusesTheCheckedRowAndBackLeavesIt() {
        save("m3u8")
        val activity = start()
        val entry = activity.findViewById<View>(R.id.stream_format_entry)
        val back = activity.findViewById<View>(R.id.iv_back)
        // The back arrow is present but transparent until the list is entered.
        assertEquals(0f, back.alpha)

        entry.performClick()
        settle()
        assertTrue(activity.findViewById<View>(R.id.container_m3u8).isFocused)
        assertEquals(1f, back.alpha)

        activity.onBackPressed()
        settle()
        assertTrue(entry.isFocused)
        assertEquals(0f, back.alpha)
        assertFalse(activity.isFinishing)

        // The second back, with focus already on the entry, takes the default path and finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFocusedRowIsWhiteAndAnUnfocusedOneTakesTheThemeColour() {
        val activity = start()
        val ts = activity.findViewById<TextView>(R.id.tv_ts)
        val m3u8 = activity.findViewById<TextView>(R.id.tv_m3u8)
        val rbTs = activity.findViewById<RadioButton>(R.id.rb_ts)
        activity.findViewById<View>(R.id.container_ts).requestFocus()
        assertEquals(white, ts.currentTextColor)
        assertEquals(white, rbTs.buttonTintList!!.defaultColor)

        activity.findViewById<View>(R.id.container_m3u8).requestFocus()
        // Moving focus away turns the ts row's text and radio tint to the theme colour, while the
        // newly focused row goes white.
        assertEquals(orange, ts.currentTextColor)
        assertEquals(orange, rbTs.buttonTintList!!.defaultColor)
        assertEquals(white, m3u8.currentTextColor)

        activity.findViewById<View>(R.id.stream_format_entry).requestFocus()
        assertEquals(orange, m3u8.currentTextColor)
        assertEquals(orange, activity.findViewById<RadioButton>(R.id.rb_m3u8).buttonTintList!!.defaultColor)
    }
}
