/*
 * Shows a vertical list of movie category rows, each with a title plus count and its own
 * horizontal DpadRecyclerView of posters backed by a new MoviePosterAdapter. The caller's
 * categoriesList is changed in place, and each public method changes the list before sending the
 * matching RecyclerView notification. The favorites row at index 0 can be inserted, overwritten or
 * removed, and afterwards DashboardTVActivity is called to refresh top picks, continue watching
 * and other rows. The global AppConst.moviesStreamIDsToNotify and
 * AppConst.isMoviesFragmentResumedFrom decide which of those callbacks run.
 */
package com.lansavio.sansattvboxapp.adapter

import com.rubensousa.dpadrecyclerview.ExtraLayoutSpaceStrategy
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DatabaseReference
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.lansavio.sansattvboxapp.R
import com.lansavio.sansattvboxapp.activity.DashboardTVActivity
import com.lansavio.sansattvboxapp.database.LiveStreamDBHandler
import com.lansavio.sansattvboxapp.model.MoviesModelClass
import com.lansavio.sansattvboxapp.utils.AppConst
import com.lansavio.sansattvboxapp.utils.Common

/**
 * categoriesList belongs to the caller and is mutated by this adapter. posterBGColorPalleteView,
 * lifecycleScope, liveStreamDBHandler, firebaseDBReference and rootNode are never used here
 * directly; they are only passed on to every MoviePosterAdapter built in onBindViewHolder.
 */
class MovieCategoriesAdapter(
    private val context: Context,
    private val categoriesList: ArrayList<MoviesModelClass>,
    private val posterBGColorPalleteView: View,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val liveStreamDBHandler: LiveStreamDBHandler?,
    private val firebaseDBReference : DatabaseReference?,
    private val rootNode: String
) :
    RecyclerView.Adapter<MovieCategoriesAdapter.ViewHolder>() {

    /**
     * Either layout works only if it contains the mainRecyclerView, category_name and
     * rootContainer ids, because ViewHolder looks all three up when it is constructed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view: View
        return if (Common.isSelectedLocaleRTL(context)) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.poster_layout_rtl, parent, false)
            ViewHolder(view)

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.poster, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * A row whose moviesList is empty is hidden with GONE rather than removed, so adapter
     * positions still match categoriesList indices. Any exception ends the bind silently, and a
     * recycled holder then keeps whatever it showed for its previous row.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            if (categoriesList[position].moviesList.size > 0){
                holder.rootContainer.visibility = View.VISIBLE
                holder.categoryName.visibility = View.VISIBLE
                holder.mainRecyclerView.visibility = View.VISIBLE
                // The favorites row (ID "-1") counts its actual movies, and other rows use
                // liveStreamCounter, with 0 when it is null. For example, favorites with 7 movies
                // shows 7 whatever liveStreamCounter holds. The RTL string takes the count before
                // the name, and the LTR string takes the name before the count.
                if (Common.isSelectedLocaleRTL(context)) {
                    val vodCounter: Int =
                        if (categoriesList[position].liveStreamCategoryID == "-1") {
                            categoriesList[position].moviesList.size
                        } else {
                            categoriesList[position].liveStreamCounter ?: 0
                        }
                    holder.categoryName.text = context.getString(
                        R.string.vod_title_count_rtl,
                        vodCounter.toString(),
                        categoriesList[position].liveStreamCategoryName,
                    )
                } else {
                    val vodCounter: Int =
                        if (categoriesList[position].liveStreamCategoryID == "-1") {
                            categoriesList[position].moviesList.size
                        } else {
                            categoriesList[position].liveStreamCounter ?: 0
                        }
                    holder.categoryName.text = context.getString(
                        R.string.vod_title_count,
                        categoriesList[position].liveStreamCategoryName,
                        vodCounter.toString()
                    )
                }
                // Items before the first visible poster get extra layout space of half the row
                // width and items after it get none; for a row 1920 px wide, 960 px of extra
                // content is laid out on the start side.
                holder.mainRecyclerView.setExtraLayoutSpaceStrategy(object : ExtraLayoutSpaceStrategy {
                    override fun calculateStartExtraLayoutSpace(state: RecyclerView.State): Int {
                        return holder.mainRecyclerView.getWidth() / 2
                    }

                    override fun calculateEndExtraLayoutSpace(state: RecyclerView.State): Int {
                        return 0
                    }
                })

                // A new poster adapter is built on every bind, so rebinding a row through
                // notifyItemChanged resets its posters. currentIndexPosition must be non-null;
                // otherwise the !! throws, the catch below ends the bind, and the row is left
                // without its new adapter.
                val adapter = MoviePosterAdapter(
                    context,
                    categoriesList[position].moviesList,
                    posterBGColorPalleteView,
                    categoriesList[position].currentIndexPosition!!,
                    liveStreamDBHandler,
                    lifecycleScope,
                    firebaseDBReference,
                    rootNode,
                    "${categoriesList[position].liveStreamCategoryName} (${categoriesList[position].liveStreamCounter})"
                )
                // The offset comes from Common.convertPixeltoDp applied to 35. It is combined with
                // edge MIN and the fraction 0.45f to decide where the focused poster settles
                // inside the row.
                val lineSpacing = Common.convertPixeltoDp(
                    35, context
                )
                val alignment = ParentAlignment.Edge.MIN
                val space = ParentAlignment(
                    alignment,
                    lineSpacing,
                    0.45f,
                    true,
                    false
                )
                holder.mainRecyclerView.setParentAlignment(space, true)
                // Every smooth scroll-by takes 200 ms with linear interpolation, however far it
                // moves, so long and short D-pad moves take the same time.
                val smoothScrollTime = 200

                val interpolator: Interpolator = LinearInterpolator()

                holder.mainRecyclerView.setSmoothScrollBehavior(object : DpadRecyclerView.SmoothScrollByBehavior {
                    override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
                        return smoothScrollTime
                    }

                    override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator? {
                        return interpolator
                    }
                })

                // With both flags false, focus cannot leave the row through either end of the
                // poster list, so pressing past the first or last poster keeps focus inside the
                // row.
                holder.mainRecyclerView.setFocusOutAllowed(
                    false,
                    false
                )
                // The adapter is attached last, so the alignment, scroll behavior and layout space
                // settings above are already in place when the posters are first laid out.
                holder.mainRecyclerView.setAdapter(adapter)
            }else{
                // Hides the whole row for a category with no movies, so it takes up no space in
                // the list.
                holder.rootContainer.visibility = View.GONE
                holder.categoryName.visibility = View.GONE
                holder.mainRecyclerView.visibility = View.GONE
            }

        } catch (_: Exception) {
        }

    }

    // Row 0 with category ID "-1" holds the favorites
    @SuppressLint("NotifyDataSetChanged")
    fun addFavoritesInAdapter(favoriteMovieModelClass: MoviesModelClass,mode :Int,source:String?, activeCategoryName: String?,streamID:String?)  {
        // Nothing happens when the list is empty. If row 0 is not favorites, the new row is
        // inserted in front. Otherwise row 0 is overwritten in place. The mode and source values
        // then choose which DashboardTVActivity callbacks run. Note that streamID.toString() gives
        // the text "null" when streamID is null.
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID != "-1") {
                try {
                    categoriesList.add(0,favoriteMovieModelClass)
                    notifyItemInserted(0)
                    // mode 1 is the first-time insertion: the activity is told the favorites row
                    // now exists, and top picks and continue watching are refreshed for this
                    // streamID.
                    if (mode == 1) {
                        if(context is DashboardTVActivity) {
                            context.favoriteRowInsertedMoviesFirstTime(source)
                            context.notifyTopPicksAdapter(streamID.toString())
                            context.notifyMoviesContinueWatchingAdapterFavorites(streamID)
                        }

                    } else {
                        // The "top_picks" and "continue_watching" sources redraw every row here,
                        // then refresh only the other of those two lists, not the one the change
                        // came from.
                        if (source == "top_picks") {
                            notifyDataSetChanged()
                            if (context is DashboardTVActivity) {
                                context.notifyMoviesContinueWatchingAdapter()
                            }
                        } else if (source == "continue_watching") {
                            notifyDataSetChanged()
                            if (context is DashboardTVActivity) {
                                context.notifyTopPicksAdapter()
                            }
                        } else if(source == "updateFromfirebase") {
                            // For a Firebase update with mode below 2, the non-null streamIds of
                            // the new favorites are collected. For example, movies [A(streamId 5),
                            // null, B(streamId null)] give ["5"], and the top picks row is
                            // refreshed against that list.
                            if(mode <2) {
                                val updatedStreamIdsList: ArrayList<String> = ArrayList()
                                try {
                                    if (favoriteMovieModelClass.moviesList.isNotEmpty()) {
                                        for (i in favoriteMovieModelClass.moviesList) {
                                            if (i != null) {
                                                if (i.streamId != null) {
                                                    updatedStreamIdsList.add(
                                                        i.streamId.toString()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                (context as DashboardTVActivity).notifyTopPicksAdapterAfterResume(updatedStreamIdsList)
                                (context as DashboardTVActivity).favoriteRowInsertedMoviesFirstTime(source)
                                (context as DashboardTVActivity).notifyMoviesContinueWatchingAdapterFavorites(streamID)
                                // The global ID list is copied into a new ArrayList, so the
                                // activity gets its own list object rather than AppConst's.
                                if (AppConst.moviesStreamIDsToNotify.isNotEmpty()) {
                                    val movieIDs: ArrayList<String> = ArrayList()
                                    movieIDs.addAll(AppConst.moviesStreamIDsToNotify)
                                    try {
                                        (context as DashboardTVActivity).notifySubAdapterWithStreamIDAfterResumeMovies(
                                            movieIDs
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                            }else{
                                (context as DashboardTVActivity).notifyTopPicksAdapter()
                                (context as DashboardTVActivity).notifyMoviesContinueWatchingAdapter()
                                // With mode 2 or more, the same Firebase source does a plain
                                // refresh of top picks and continue watching, and the row-level
                                // notify still uses the copied global IDs.
                                if (AppConst.moviesStreamIDsToNotify.isNotEmpty()) {
                                    val movieIDs: ArrayList<String> = ArrayList()
                                    movieIDs.addAll(AppConst.moviesStreamIDsToNotify)
                                    try {
                                        (context as DashboardTVActivity).notifySubAdapterWithStreamIDAfterResumeMovies(
                                            movieIDs
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        } else if(source == "resumed") {
                            (context as DashboardTVActivity).notifyTopPicksAdapter(streamID.toString())
                            (context as DashboardTVActivity).notifyMoviesContinueWatchingAdapterFavorites(streamID)
                            (context as DashboardTVActivity).favoriteRowInsertedMoviesFirstTime(source)
                        } else {
                            (context as DashboardTVActivity).notifyTopPicksAdapter(streamID.toString())
                            (context as DashboardTVActivity).notifyMoviesContinueWatchingAdapterFavorites(streamID)
                        }
                    }
                } catch (_: Exception) {
                }

            }else {
                // Row 0 is already favorites, so its object is kept and updated field by field.
                // liveStreamCounter is set to the new movie count, so the favorites title and
                // counter agree.
                val mmc=categoriesList[0]
                mmc.liveStreamCategoryName = favoriteMovieModelClass.liveStreamCategoryName
                mmc.liveStreamCategoryID = favoriteMovieModelClass.liveStreamCategoryID
                mmc.moviesList = favoriteMovieModelClass.moviesList
                mmc.liveStreamCounter = favoriteMovieModelClass.moviesList.size
                categoriesList[0] = mmc
                notifyItemChanged(0)
                    // In this branch mode is ignored. Sources other than the four listed only
                    // rebind row 0. For source "", the casts sit outside any try, so a context
                    // that is not DashboardTVActivity throws to the caller.
                    when (source) {
                        "top_picks" -> {
                            notifyDataSetChanged()
                            if (context is DashboardTVActivity) {
                                context.notifyMoviesContinueWatchingAdapter()
                            }
                        }
                        "continue_watching" -> {
                            notifyDataSetChanged()
                            if (context is DashboardTVActivity) {
                                context.notifyTopPicksAdapter()
                            }
                        }
                        "" -> {
                            (context as DashboardTVActivity).notifyTopPicksAdapter(streamID.toString())
                            (context as DashboardTVActivity).notifyMoviesContinueWatchingAdapterFavorites(streamID)
                        }
                        "updateFromfirebase" -> {
                            try {
                                if (context is DashboardTVActivity) {
                                    context.notifyTopPicksAdapter(streamID)
                                    context.notifyMoviesContinueWatchingAdapterFavorites(streamID)
                                }
                                if (AppConst.moviesStreamIDsToNotify.isNotEmpty()) {
                                    val movieIDs: ArrayList<String> = ArrayList()
                                    movieIDs.addAll(AppConst.moviesStreamIDsToNotify)
                                    try {
                                        (context as DashboardTVActivity).notifySubAdapterWithStreamIDAfterResumeMovies(
                                            movieIDs
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                            }  catch (_: Exception) {
                            }
                        }
                    }
            }
        }
    }

    /**
     * Inserts or overwrites the favorites row in the same way as addFavoritesInAdapter, but it
     * always redraws the whole list and calls no activity callbacks. Nothing happens on an empty
     * list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterFromTopPicks(favoriteMovieModelClass: MoviesModelClass)  {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID != "-1") {
                try {
                    categoriesList.add(0, favoriteMovieModelClass)
                    notifyDataSetChanged()
                } catch (_: Exception) {
                }
            } else {
                val mmc=categoriesList[0]
                mmc.liveStreamCategoryName = favoriteMovieModelClass.liveStreamCategoryName
                mmc.liveStreamCategoryID = favoriteMovieModelClass.liveStreamCategoryID
                mmc.moviesList = favoriteMovieModelClass.moviesList
                mmc.liveStreamCounter = favoriteMovieModelClass.moviesList.size
                categoriesList[0] = mmc
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Removes row 0 only when it is the favorites row and then redraws everything. Nothing happens
     * when there is no favorites row or the list is empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeFavoritesRowFromTopPicks()  {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID == "-1") {
                categoriesList.removeAt(0)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Scans from the top and rebinds only the first row whose ID matches, which also gives that
     * row a fresh poster adapter. Nothing happens when no row has categoryID.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyRowWithCategoryID(categoryID:String)  {
        for (i in 0 until categoriesList.size) {
            if(categoriesList[i].liveStreamCategoryID == categoryID) {
                notifyItemChanged(i)
                break
            }
        }
    }

                  /**
                   * Restores the favorites row after the movies screen resumes. The result depends
                   * on whether row 0 is already favorites, on AppConst.isMoviesFragmentResumedFrom
                   * and on mode. streamIDList is passed on to the activity's top picks and
                   * row-level refreshes.
                   */
                  @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterAfterResume(favoriteMovieModelClass: MoviesModelClass,
                  mode :Int,
                  categoryID:String?,
                  streamIDList: ArrayList<String>
    )  {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID != "-1") {
                categoriesList.add(0, favoriteMovieModelClass)
                // When the screen resumed from search or from the top picks adapter, all three
                // updates, including this adapter's full redraw, run only if the context is
                // DashboardTVActivity.
                if (AppConst.isMoviesFragmentResumedFrom == "search" || AppConst.isMoviesFragmentResumedFrom == "Top_Picks_Adapter") {
                    if (context is DashboardTVActivity) {
                        context.notifyTopPicksAdapterAfterResume(streamIDList)
                        context.notifyMoviesContinueWatchingAdapter()
                        notifyDataSetChanged()
                    }
                } else {
                    if (mode == 1) {
                        notifyItemInserted(0)
                        if (context is DashboardTVActivity) {
                            context.notifyTopPicksAdapter()
                            context.notifyMoviesContinueWatchingAdapter()
                            // Must be non-null here, or !! throws. The activity is asked to rebind
                            // the category row with this ID, and then told the favorites row was
                            // inserted, with an empty source.
                            context.notifyMoviesRowWithCategoryID(categoryID!!)
                            context.favoriteRowInsertedMoviesFirstTime("")
                        }
                    } else {
                        // Row 0 was just set to favoriteMovieModelClass, so mmc is that same
                        // object. Copying its fields onto itself changes nothing except
                        // liveStreamCounter, which becomes the movie count.
                        val mmc=categoriesList[0]
                        mmc.liveStreamCategoryName = favoriteMovieModelClass.liveStreamCategoryName
                        mmc.liveStreamCategoryID = favoriteMovieModelClass.liveStreamCategoryID
                        mmc.moviesList = favoriteMovieModelClass.moviesList
                        mmc.liveStreamCounter = favoriteMovieModelClass.moviesList.size
                        categoriesList[0] = mmc
                        // Any mode other than 0 and 1 (for example 2) announces the insertion and
                        // refreshes the rows listed in streamIDList. mode 0 redraws the whole list
                        // instead.
                        if (mode != 0) {
                            notifyItemInserted(0)
                            if (context is DashboardTVActivity) {
                                context.notifyTopPicksAdapter()
                                context.notifyMoviesContinueWatchingAdapter()
                                context.notifySubAdapterWithStreamIDAfterResumeMovies(
                                    streamIDList
                                )
                            }
                        } else {
                            if (context is DashboardTVActivity) {
                                context.notifyTopPicksAdapter()
                                context.notifyMoviesContinueWatchingAdapter()
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            } else {
                // Row 0 is already favorites, so its fields are overwritten in place and no row is
                // added.
                val mmc=categoriesList[0]
                mmc.liveStreamCategoryName = favoriteMovieModelClass.liveStreamCategoryName
                mmc.liveStreamCategoryID = favoriteMovieModelClass.liveStreamCategoryID
                mmc.moviesList = favoriteMovieModelClass.moviesList
                mmc.liveStreamCounter = favoriteMovieModelClass.moviesList.size
                categoriesList[0] = mmc
                if (AppConst.isMoviesFragmentResumedFrom == "search" || AppConst.isMoviesFragmentResumedFrom == "Top_Picks_Adapter") {
                    (context as DashboardTVActivity).notifyTopPicksAdapterAfterResume(streamIDList)
                    (context as DashboardTVActivity).notifyMoviesContinueWatchingAdapter()
                    notifyDataSetChanged()
                } else {
                    // mode 0 rebinds the favorites row and the row with categoryID, which must be
                    // non-null. Other modes refresh anything only when isMoviesFragmentResumedFrom
                    // is empty.
                    if (mode == 0) {
                        if (context is DashboardTVActivity) {
                            notifyItemChanged(0)
                            context.notifyMoviesRowWithCategoryID(categoryID!!)
                        }
                    } else {
                        if (AppConst.isMoviesFragmentResumedFrom == "") {
                            if (context is DashboardTVActivity) {
                                notifyItemChanged(0)
                                context.notifyTopPicksAdapter()
                                context.notifyMoviesContinueWatchingAdapter()
                                context.notifySubAdapterWithStreamIDAfterResumeMovies(
                                    streamIDList
                                )
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Appends a page of category rows and announces only the new range. For example, with 20
     * existing rows and 10 new ones, positions 20 to 29 are inserted. The activity loader is
     * hidden when the context is DashboardTVActivity.
     */
    fun addMoreData(newMoviesList: ArrayList<MoviesModelClass>)  {
        try {
            val previousSize = categoriesList.size
            categoriesList.addAll(newMoviesList)
            notifyItemRangeInserted(previousSize, newMoviesList.size)
            if (context is DashboardTVActivity) {
                context.hideLoader()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Removes the favorites row only if it is at index 0. With mode 1 the activity is told the
     * position it received, and that cast throws when the context is not DashboardTVActivity.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeFavoritesRowFromAdapter(mode :Int, position: Int) {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID == "-1") {
                categoriesList.removeAt(0)
                notifyItemRemoved(0)
                if (mode == 1) {
                    (context as DashboardTVActivity).favoriteRowRemovedMovies(position)

                }
            }
        }
    }

    /**
     * Returns true only when row 0 was the favorites row and was removed. An empty list or a
     * non-favorites first row returns false and leaves the list unchanged.
     */
    fun removeFavoriteRow(): Boolean {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID == "-1") {
                categoriesList.removeAt(0)
                notifyItemRemoved(0)
                return true
            }
        }
        return false
    }

    /**
     * The three views are looked up once per holder and reused on every bind, so changing the ids
     * in either row layout breaks both creation and binding.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mainRecyclerView: DpadRecyclerView = itemView.findViewById(R.id.mainRecyclerView)
        var categoryName: TextView = itemView.findViewById(R.id.category_name)
        var rootContainer: ConstraintLayout = itemView.findViewById(R.id.rootContainer)

    }

    /**
     * Counts every row, including rows hidden because their moviesList is empty, so positions
     * always match categoriesList indices.
     */
    override fun getItemCount(): Int = categoriesList.size


}
