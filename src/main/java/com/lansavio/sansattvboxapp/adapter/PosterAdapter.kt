/*
 * Base of the poster rows: it inflates poster_item, whose root must be a TextView or the cast
 * throws, and binds each position to the name the subclass gives.
 */
package com.lansavio.sansattvboxapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansavio.sansattvboxapp.R

/** A row of focusable posters, each showing its entry's name; the base of the movie and series poster rows. */
abstract class PosterAdapter(private val context: Context) : RecyclerView.Adapter<PosterAdapter.ViewHolder>() {

    /**
     * This is called only for positions from 0 below getItemCount, so subclasses may index their
     * list directly.
     */
    abstract fun posterName(position: Int): String?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.poster_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.poster.text = posterName(position)
    }

    class ViewHolder(val poster: TextView) : RecyclerView.ViewHolder(poster)
}
