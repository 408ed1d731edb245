/*
 * Shows a two-option stream format picker, MPEGTS or HLS, inside SettingsActivity and keeps it in
 * step with a value stored in that activity's shared preferences. onCreateView reads the stored
 * format, checks the matching radio button and attaches click and focus listeners to both option
 * rows. A click stores the new format, updates the local copy and the radios, then sends a display
 * label to the activity. The activity can call requestFocusFirstItem to fade in the back arrow and
 * move focus to the selected row.
 */
package com.lansavio.sansattvboxapp.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.lansavio.sansattvboxapp.R
import com.lansavio.sansattvboxapp.activity.SettingsActivity
import com.lansavio.sansattvboxapp.databinding.FragmentStreamFormatBinding
import com.lansavio.sansattvboxapp.utils.AppConst
import com.lansavio.sansattvboxapp.utils.Common

class StreamFormatFragment : Fragment() {

    /**
     * Set in onCreateView; every use goes through safe calls, so a call made before inflation does
     * nothing.
     */
    private var binding: FragmentStreamFormatBinding? = null
    /**
     * Local copy of the stored format, where an empty string means nothing is stored yet and is
     * treated as "ts".
     */
    private var selectedStreamFormat = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStreamFormatBinding.inflate(inflater,container,false)
        try{
            // A missing preferences object or key gives "". If the cast or read throws, the catch
            // leaves the radios in their layout state.
            selectedStreamFormat = (context as SettingsActivity).settingsSharedPrefs?.getString(AppConst.LOGIN_PREF_ALLOWED_FORMAT,"") ?:""
            // Any value other than "" or "ts" checks HLS: stored "m3u8" checks rbM3u8, and so
            // would an unexpected value such as "mp4".
            if(selectedStreamFormat == "" || selectedStreamFormat == "ts"){
                binding?.rbTs?.isChecked = true
                binding?.rbM3u8?.isChecked = false
            }else{
                binding?.rbTs?.isChecked = false
                binding?.rbM3u8?.isChecked = true
            }
        }catch (_: Exception) {
            // no-op
        }
        setupClickListeners()
        setupFocusChangeListener()
        return binding?.root
    }

    private fun setupFocusChangeListener() {
        // Both rows share one listener class, which tells them apart by their view tag.
        binding?.containerTs?.onFocusChangeListener = OnFocusChangeAccountListener()
        binding?.containerM3u8?.onFocusChangeListener = OnFocusChangeAccountListener()
    }

    private fun setupClickListeners() {
        // Each handler stores the format with apply, which writes in the background, then updates
        // the field so a later requestFocusFirstItem focuses this row.
        binding?.containerTs?.setOnClickListener {
            (context as SettingsActivity).settingsSharedPrefs?.edit()?.putString(
                AppConst.LOGIN_PREF_ALLOWED_FORMAT, "ts"
            )?.apply()
            selectedStreamFormat = "ts"
            binding?.rbTs?.isChecked = true
            binding?.rbM3u8?.isChecked = false
            (context as? SettingsActivity)?.updateStreamFormatSettings("MPEGTS (.ts)")
        }

        binding?.containerM3u8?.setOnClickListener {
            (context as SettingsActivity).settingsSharedPrefs?.edit()?.putString(
                AppConst.LOGIN_PREF_ALLOWED_FORMAT, "m3u8"
            )?.apply()
            selectedStreamFormat = "m3u8"
            binding?.rbTs?.isChecked = false
            binding?.rbM3u8?.isChecked = true
            (context as? SettingsActivity)?.updateStreamFormatSettings("HLS (.m3u8)")
        }
    }

    fun showBackNavigation() {
        // Fades the back arrow in over 300 ms; hideBackNavigation runs the same fade in reverse.
        val fadeIn = ObjectAnimator.ofFloat(binding?.ivBack, "alpha", 0f, 1f)
        fadeIn.duration = 300
        fadeIn.start()
    }

    fun hideBackNavigation() {
        val fadeOut = ObjectAnimator.ofFloat(binding?.ivBack, "alpha", 1f, 0f)
        fadeOut.duration = 300
        fadeOut.start()
    }

    /**
     * Re-syncs the radios from the field with the same empty-means-ts rule as onCreateView, then
     * focuses the row of the current format.
     */
    fun requestFocusFirstItem() {
        showBackNavigation()
        try {
            if(selectedStreamFormat== "" || selectedStreamFormat == "ts"){
                binding?.rbTs?.isChecked = true
                binding?.rbM3u8?.isChecked = false
                binding?.containerTs?.requestFocus()
            }else{
                binding?.rbTs?.isChecked = false
                binding?.rbM3u8?.isChecked = true
                binding?.containerM3u8?.requestFocus()
            }
        }catch (_: Exception) {
            // no-op
        }
    }

    /**
     * Declared inner so it can reach this fragment's binding and resources.
     */
    inner class OnFocusChangeAccountListener : View.OnFocusChangeListener {
        @SuppressLint("ResourceType")
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // A focused row shows a white radio tint and white text.
            if(hasFocus){
                if(v?.tag == "container_ts"){
                    binding?.rbTs?.buttonTintList = ColorStateList.valueOf(
                        ResourcesCompat.getColor(resources, R.color.white, null)
                    )
                    binding?.tvTs?.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                }else if(v?.tag == "container_m3u8"){
                    binding?.rbM3u8?.buttonTintList = ColorStateList.valueOf(
                        ResourcesCompat.getColor(resources, R.color.white, null)
                    )
                    binding?.tvM3u8?.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                }
            }else{
                // An unfocused row returns to the color of the theme attribute white_orange_color,
                // resolved for the current context.
                val textColor = Common.getColorAccordingToTheme(context, R.attr.white_orange_color)
                // Views with any other tag are left unchanged.
                if(v?.tag == "container_ts"){
                    binding?.rbTs?.buttonTintList = ColorStateList.valueOf(
                        textColor
                    )
                    binding?.tvTs?.setTextColor(textColor)
                }else if(v?.tag == "container_m3u8"){
                    binding?.rbM3u8?.buttonTintList = ColorStateList.valueOf(
                        textColor
                    )
                    binding?.tvM3u8?.setTextColor(textColor)
                }
            }
        }
    }
}
