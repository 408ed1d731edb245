/*
 * Hosts the stream-format setting: a menu entry whose value label shows the chosen format, beside
 * a StreamFormatFragment in stream_format_container that lists the choices. Clicking the entry
 * moves focus into the fragment's list. Back first returns focus to the entry, and only then
 * closes the screen.
 */
package com.lansavio.sansattvboxapp.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lansavio.sansattvboxapp.R
import com.lansavio.sansattvboxapp.fragment.StreamFormatFragment

/**
 * The settings screen: a "Stream format" menu entry beside the StreamFormatFragment that lists the formats.
 */
class SettingsActivity : FragmentActivity() {

    /**
     * This is null until onCreate runs; it is public so other code can reach the "settings"
     * preferences.
     */
    var settingsSharedPrefs: SharedPreferences? = null
    private lateinit var streamFormatEntry: View
    private lateinit var streamFormatValue: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the layout is inflated: inflation creates the fragment, which reads it.
        settingsSharedPrefs = getSharedPreferences("settings", MODE_PRIVATE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        streamFormatEntry = findViewById(R.id.stream_format_entry)
        streamFormatValue = findViewById(R.id.stream_format_value)
        streamFormatEntry.setOnClickListener { streamFormatFragment().requestFocusFirstItem() }
    }

    /**
     * The fragment is looked up on each call; the cast throws if the container holds no
     * StreamFormatFragment.
     */
    private fun streamFormatFragment() =
        supportFragmentManager.findFragmentById(R.id.stream_format_container) as StreamFormatFragment

    fun updateStreamFormatSettings(label: String) {
        streamFormatValue.text = label
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = streamFormatFragment()
        // Back while the list has focus only leaves the list; once focus is elsewhere, the default
        // back closes the activity.
        if (fragment.view?.hasFocus() == true) {
            fragment.hideBackNavigation()
            streamFormatEntry.requestFocus()
        } else {
            super.onBackPressed()
        }
    }
}
