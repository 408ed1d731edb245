/*
 * Feeds one series category to a poster row: the row holds exactly as many posters as seriesList
 * has entries, and each poster shows its series' name.
 */
package com.lansavio.sansattvboxapp.adapter

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.firebase.database.DatabaseReference
import com.lansavio.sansattvboxapp.database.LiveStreamDBHandler
import com.lansavio.sansattvboxapp.model.SeriesStreamModel

/** The posters of one series category row. */
class SeriesPosterAdapter(
    context: Context,
    private val seriesList: ArrayList<SeriesStreamModel?>,
    posterBGColorPalleteView: View,
    currentIndexPosition: Int,
    lifecycleScope: LifecycleCoroutineScope,
    liveStreamDBHandler: LiveStreamDBHandler?,
    firebaseDBReference: DatabaseReference?,
    rootNode: String,
    categoryName: String
) : PosterAdapter(context) {

    /**
     * A null entry yields a null name, which the TextView shows as empty text.
     */
    override fun posterName(position: Int): String? = seriesList[position]?.name

    override fun getItemCount(): Int = seriesList.size
}
