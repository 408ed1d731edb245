/*
 * Feeds one movie category to a poster row: the row holds exactly as many posters as moviesList
 * has entries, and each poster shows its movie's name.
 */
package com.lansavio.sansattvboxapp.adapter

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.firebase.database.DatabaseReference
import com.lansavio.sansattvboxapp.database.LiveStreamDBHandler
import com.lansavio.sansattvboxapp.model.MovieStreamModel

/** The posters of one movie category row. */
class MoviePosterAdapter(
    context: Context,
    private val moviesList: ArrayList<MovieStreamModel?>,
    posterBGColorPalleteView: View,
    currentIndexPosition: Int,
    liveStreamDBHandler: LiveStreamDBHandler?,
    lifecycleScope: LifecycleCoroutineScope,
    firebaseDBReference: DatabaseReference?,
    rootNode: String,
    categoryName: String
) : PosterAdapter(context) {

    /**
     * A null entry yields a null name, which the TextView shows as empty text.
     */
    override fun posterName(position: Int): String? = moviesList[position]?.name

    override fun getItemCount(): Int = moviesList.size
}
