/*
 * Shows series categories as a vertical list of rows, each a horizontal DpadRecyclerView filled by
 * a SeriesPosterAdapter built from that category's seriesList. The adapter holds the caller's
 * categoriesList directly, and position 0 has a special role: a row whose liveStreamCategoryID is
 * "-1" is treated as the favourites row, which the update and add methods either insert at index 0
 * or overwrite in place. After each change these methods notify this adapter and then, through the
 * DashboardTVActivity context, the top picks, continue watching and per-category sub adapters. The
 * branch taken depends on an int source flag, a resumed-from string and the shared AppConst state.
 * Many steps catch and discard exceptions.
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
import com.lansavio.sansattvboxapp.model.SeriesModelClass
import com.lansavio.sansattvboxapp.utils.AppConst
import com.lansavio.sansattvboxapp.utils.Common

import java.util.ArrayList

/*this is use for the series categories*/
class SeriesCategoriesAdapter
/*Adapter initializing Constructor*/
    (private val context: Context,
     private val categoriesList: ArrayList<SeriesModelClass>,
     private val posterBGColorPalleteView: View,
     private val lifecycleScope: LifecycleCoroutineScope,
     private val liveStreamDBHandler: LiveStreamDBHandler?,
     private val firebaseDBReference: DatabaseReference?,
     private val rootNode: String)
    : RecyclerView.Adapter<SeriesCategoriesAdapter.ViewHolder>() {

    /**
     * This method inflates the item layout (poster or poster_layout_rtl) for each item in the
     * RecyclerView (This method will only run once per Viewholder)
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        // The layout is chosen from the locale when the holder is created, so holders created
        // earlier keep their layout until they are created again.
        if (Common.isSelectedLocaleRTL(context)) {
            val view = LayoutInflater.from(context).inflate(R.layout.poster_layout_rtl, parent, false)
            return ViewHolder(view)
        }else {
            val view = LayoutInflater.from(context).inflate(R.layout.poster, parent, false)
            return ViewHolder(view)
        }
    }

    /**
     * This method run for each Category ViewHolder and binds data from list (sub adapter)
     * to the child RecyclerView
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception while binding is caught and discarded, so binding stops at the failing
        // step and the holder keeps whatever it already showed.
        try {
            // Rows with an empty seriesList are hidden with GONE instead of being removed, so
            // adapter positions stay equal to list indices. A null seriesList throws here and is
            // swallowed by the catch below.
            if (categoriesList[position].seriesList!!.size > 0) {
                holder.rootContainer.visibility = View.VISIBLE
                holder.categoryName.visibility = View.VISIBLE
                holder.mainRecyclerView.visibility = View.VISIBLE

                if (Common.isSelectedLocaleRTL(context)) {
                    // The favourites row ("-1") shows the real size of its own list, while other
                    // rows show liveStreamCounter, or 0 when it is null. For example, a favourites
                    // row holding 3 series shows 3 whatever its counter says.
                    val count: Int = if (categoriesList[position].liveStreamCategoryID == "-1") {
                        categoriesList[position].seriesList!!.size
                    } else {
                        categoriesList[position].liveStreamCounter ?: 0
                    }
                    // The RTL format string takes the count before the name, and the LTR one below
                    // takes the name first.
                    holder.categoryName.text = context.getString(R.string.vod_title_count_rtl, count.toString(), categoriesList[position].liveStreamCategoryName)
                }else {
                    val count: Int = if (categoriesList[position].liveStreamCategoryID == "-1") {
                        categoriesList[position].seriesList!!.size
                    } else {
                        categoriesList[position].liveStreamCounter ?: 0
                    }
                    holder.categoryName.text = context.getString(R.string.vod_title_count, categoriesList[position].liveStreamCategoryName, count.toString())
                }

                // The strategy is set on every bind and reads the row width at layout time. A row
                // 1920 px wide gets 960 px of extra layout space before its start and none after
                // its end. It gets 0 before the row has been measured.
                holder.mainRecyclerView.extraLayoutSpaceStrategy = object : ExtraLayoutSpaceStrategy {
                    override fun calculateEndExtraLayoutSpace(state: RecyclerView.State): Int {
                        return 0
                    }

                    override fun calculateStartExtraLayoutSpace(state: RecyclerView.State): Int {
                        val firstItemMarginStart = holder.mainRecyclerView.getWidth() / 2
                        return firstItemMarginStart
                    }
                }

                // This label uses liveStreamCounter as it is, not the count shown above. A null
                // counter is concatenated as the text "null".
                val categoryName = categoriesList[position].liveStreamCategoryName + " (" + categoriesList[position].liveStreamCounter + ")"

                // A new poster adapter is built on every bind. A null currentIndexPosition throws
                // at the !! and the row gets no new adapter.
                val liveSubCategoryAdapter = SeriesPosterAdapter(context, categoriesList[position].seriesList!!, posterBGColorPalleteView
                        , categoriesList[position].currentIndexPosition!!, lifecycleScope, liveStreamDBHandler, firebaseDBReference
                        , rootNode, categoryName)

                // Parent alignment of the row: MIN edge, 35 offset, 0.45 fraction
                holder.mainRecyclerView.setParentAlignment(ParentAlignment(
                        ParentAlignment.Edge.MIN,
                        Common.convertPixeltoDp(35, context),
                        0.45f,
                        true,
                        false
                ), true)

                // Every smooth scroll in the row takes a fixed 200 ms with linear speed, whatever
                // the distance.
                val linearInterpolator = LinearInterpolator()
                holder.mainRecyclerView.setSmoothScrollBehavior(object : DpadRecyclerView.SmoothScrollByBehavior {

                    override fun configSmoothScrollByDuration(distance: Int, parentSize: Int): Int {
                        return 200
                    }

                    override fun configSmoothScrollByInterpolator(distance: Int, parentSize: Int): Interpolator? {
                        return linearInterpolator
                    }

                })

                // Keeps D-pad focus from leaving the row through either of its ends.
                holder.mainRecyclerView.setFocusOutAllowed(false, false)
                // Attached after the alignment, layout-space and scroll settings, so the first
                // layout of the new adapter already uses them.
                holder.mainRecyclerView.adapter = liveSubCategoryAdapter
            }else {
                holder.rootContainer.visibility = View.GONE
                holder.categoryName.visibility = View.GONE
                holder.mainRecyclerView.visibility = View.GONE
            }

        }catch (e: Exception) {}
    }

    /*This method returns the number of Item in the list*/
    override fun getItemCount(): Int {
        // Counts every category, including empty ones that are bound as hidden rows.
        return categoriesList.size
    }

    // Appends a further page of categories and reports only the new range. With 10 rows and 5 new
    // ones this calls notifyItemRangeInserted(10, 5). It then hides the activity's loader. Because
    // the list is the caller's own, the caller sees the appended rows too.
    fun addMoreData(newSeriesList: ArrayList<SeriesModelClass>) {
        try {
            val previousItemSize = categoriesList.size
            categoriesList.addAll(newSeriesList)
            notifyItemRangeInserted(previousItemSize, newSeriesList.size)
            if (context is DashboardTVActivity) {
                context.hideLoader()
            }
        }catch (e: Exception) {}
    }

    // Does nothing when the list is empty. If row 0 is not the favourites row, the new favourites
    // row is inserted first. Otherwise row 0 is refreshed from favoriteSeriesModelClass. The
    // notifications then depend on AppConst.isSeriesFragmentResumedFrom and fromWhichMenuId.
    fun updateAdapterAfterResume(favoriteSeriesModelClass: SeriesModelClass, fromWhichMenuId: Int, categoryId: String?, streamIDList: ArrayList<String>) {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID!! != "-1") {
                categoriesList.add(0, favoriteSeriesModelClass)
                // After a return from search or top picks, the top picks are refreshed with
                // streamIDList and the whole list is redrawn. This happens only when the context
                // is a DashboardTVActivity.
                if (AppConst.isSeriesFragmentResumedFrom == "search" || AppConst.isSeriesFragmentResumedFrom == "Top_Picks_Adapter") {
                    if (context is DashboardTVActivity) {
                        context.notifyTopPicksAdapterAfterResume(streamIDList)
                        context.notifySeriesContinueWatchingAdapter()
                        notifyDataSetChanged()
                    }
                } else if (fromWhichMenuId == 1) {
                    // For menu id 1 the insert is animated and the row for categoryId is redrawn
                    // as well, so categoryId must not be null here.
                    notifyItemInserted(0)
                    if (context is DashboardTVActivity) {
                        context.notifyTopPicksAdapter()
                        context.notifySeriesContinueWatchingAdapter()
                        context.notifySeriesRowWithCategoryID(categoryId!!)
                        context.favoriteRowInsertedSeriesFirstTime("")
                    }
                } else {
                    // Row 0 is now favoriteSeriesModelClass itself, so copying its fields onto it
                    // changes only liveStreamCounter, which becomes the series count. For example,
                    // 4 favourites give a counter of 4.
                    val smc = categoriesList[0]
                    smc.liveStreamCategoryName = favoriteSeriesModelClass.liveStreamCategoryName
                    smc.liveStreamCategoryID = favoriteSeriesModelClass.liveStreamCategoryID
                    smc.seriesList = favoriteSeriesModelClass.seriesList
                    smc.liveStreamCounter = favoriteSeriesModelClass.seriesList!!.size
                    categoriesList[0] = smc
                    // Menu id 0 redraws everything. Any other id animates the insert and passes
                    // streamIDList to the sub adapters.
                    if (fromWhichMenuId == 0) {
                        if (context is DashboardTVActivity) {
                            context.notifyTopPicksAdapter()
                            context.notifySeriesContinueWatchingAdapter()
                            notifyDataSetChanged()
                        }
                    } else {
                        notifyItemInserted(0)
                        if (context is DashboardTVActivity) {
                            context.notifyTopPicksAdapter()
                            context.notifySeriesContinueWatchingAdapter()
                            context.notifySubAdapterWithStreamIDAfterResumeSeries(streamIDList)
                        }
                    }
                }
            } else {
                // The favourites row already exists, so its object is kept and filled with the new
                // name, id and list. The counter is recomputed from the list size.
                val smc = categoriesList[0]
                smc.liveStreamCategoryName = favoriteSeriesModelClass.liveStreamCategoryName
                smc.liveStreamCategoryID = favoriteSeriesModelClass.liveStreamCategoryID
                smc.seriesList = favoriteSeriesModelClass.seriesList
                smc.liveStreamCounter = favoriteSeriesModelClass.seriesList!!.size
                categoriesList[0] = smc
                // In this branch the context is cast without a check, and the whole list is
                // redrawn.
                if (AppConst.isSeriesFragmentResumedFrom == "search" || AppConst.isSeriesFragmentResumedFrom == "Top_Picks_Adapter") {
                    (context as DashboardTVActivity).notifyTopPicksAdapterAfterResume(streamIDList)
                    (context as DashboardTVActivity).notifySeriesContinueWatchingAdapter()
                    notifyDataSetChanged()
                } else if (fromWhichMenuId == 0) {
                    if (context is DashboardTVActivity) {
                        // Menu id 0 redraws only the favourites row and the row for categoryId.
                        notifyItemChanged(0)
                        context.notifySeriesRowWithCategoryID(categoryId!!)
                    }
                } else {
                    // For other menu ids the notifications are sent only when the resumed-from
                    // marker is empty. Otherwise the list changes without any notification.
                    if (AppConst.isSeriesFragmentResumedFrom == "") {
                        if (context is DashboardTVActivity) {
                            notifyItemChanged(0)
                            context.notifyTopPicksAdapter()
                            context.notifySeriesContinueWatchingAdapter()
                            context.notifySubAdapterWithStreamIDAfterResumeSeries(streamIDList)
                        }
                    }
                }
            }
        }
    }

    // Uses the same insert-or-overwrite rule as the methods around it. It always ends in a full
    // redraw and makes no activity callbacks.
    fun updateAdapterFromTopPicks(favoriteSeriesModelClass: SeriesModelClass) {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID!! != "-1") {
                try {
                    categoriesList.add(0, favoriteSeriesModelClass)
                    notifyDataSetChanged()
                }catch (e: Exception) {}
            } else {
                val smc = categoriesList[0]
                smc.liveStreamCategoryName = favoriteSeriesModelClass.liveStreamCategoryName
                smc.liveStreamCategoryID = favoriteSeriesModelClass.liveStreamCategoryID
                smc.seriesList = favoriteSeriesModelClass.seriesList
                smc.liveStreamCounter = favoriteSeriesModelClass.seriesList!!.size
                categoriesList[0] = smc
                notifyDataSetChanged()
            }
        }
    }

    // from == 1 marks a first insertion of the favourites row. Otherwise resumedFrom picks which
    // other rows to refresh. Nothing happens when the list is empty.
    fun addFavoritesInAdapter(favoriteSeriesModelClass: SeriesModelClass, from: Int, resumedFrom: String?, categoryId: String?, LiveStreamId: String?) {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID!! != "-1") {
                try {
                    categoriesList.add(0, favoriteSeriesModelClass)
                    notifyItemInserted(0)

                    // LiveStreamId.toString() turns a null id into the text "null".
                    if (from == 1) {
                        if (context is DashboardTVActivity) {
                            context.favoriteRowInsertedSeriesFirstTime(resumedFrom)
                            context.notifyTopPicksAdapter(LiveStreamId.toString())
                            context.notifySeriesContinueWatchingAdapterFavorites(LiveStreamId)
                        }
                    }else {
                        // After top picks only continue watching is refreshed, and after continue
                        // watching only top picks is refreshed.
                        if (resumedFrom == "top_picks") {
                            notifyDataSetChanged()
                            if (context is DashboardTVActivity) {
                                context.notifySeriesContinueWatchingAdapter()
                            }

                        }else if (resumedFrom == "continue_watching") {
                            notifyDataSetChanged()
                            if (context is DashboardTVActivity) {
                                context.notifyTopPicksAdapter()
                            }

                        }else{
                            // A Firebase update with from below 2 collects every series id in the
                            // new favourites row and hands the list to the top picks.
                            if (resumedFrom == "updateFromfirebase") {

                                if (from < 2) {
                                    // Refresh top picks with every series ID in the favourites row
                                    val allSeriesInFavoritesLst = ArrayList<String>()
                                    try {
                                        if (favoriteSeriesModelClass.seriesList.isNotEmpty()) {
                                            favoriteSeriesModelClass.seriesList!!.forEach {
                                                if (it != null) {
                                                    // Null items and items without a seriesID are
                                                    // skipped.
                                                    it.seriesID?.let { allSeriesInFavoritesLst.add(it.toString()) }
                                                }
                                            }
                                        }
                                    } catch (_: Exception) {}
                                    (context as DashboardTVActivity).notifyTopPicksAdapterAfterResume(allSeriesInFavoritesLst)
                                    (context as DashboardTVActivity).favoriteRowInsertedSeriesFirstTime(resumedFrom)
                                    (context as DashboardTVActivity).notifySeriesContinueWatchingAdapterFavorites(LiveStreamId)
                                    // The shared AppConst ids are copied into a new list, so the
                                    // sub adapters get their own list and not the global one.
                                    if (AppConst.seriesStreamIDsToNotify.isNotEmpty()) {
                                        val seriesIDs = ArrayList<String>()
                                        seriesIDs.addAll(AppConst.seriesStreamIDsToNotify)
                                        (context as DashboardTVActivity).notifySubAdapterWithStreamIDAfterResumeSeries(seriesIDs)
                                    }
                                }else {
                                    // Refresh the whole top picks and continue watching rows
                                    (context as DashboardTVActivity).notifyTopPicksAdapter()
                                    (context as DashboardTVActivity).notifySeriesContinueWatchingAdapter()
                                    // With from of 2 or more, the whole top picks and continue
                                    // watching rows are refreshed, and the pending AppConst ids
                                    // are passed on in the same way.
                                    if (AppConst.seriesStreamIDsToNotify.isNotEmpty()) {
                                        val seriesIDs = ArrayList<String>()
                                        seriesIDs.addAll(AppConst.seriesStreamIDsToNotify)
                                        (context as DashboardTVActivity).notifySubAdapterWithStreamIDAfterResumeSeries(seriesIDs)
                                    }
                                }
                            }else if(resumedFrom == "resumed") {
                                (context as DashboardTVActivity).notifyTopPicksAdapter(LiveStreamId.toString())
                                (context as DashboardTVActivity).notifySeriesContinueWatchingAdapterFavorites(LiveStreamId)
                                (context as DashboardTVActivity).favoriteRowInsertedSeriesFirstTime(resumedFrom)
                            }else {
                                (context as DashboardTVActivity).notifyTopPicksAdapter(LiveStreamId.toString())
                                (context as DashboardTVActivity).notifySeriesContinueWatchingAdapterFavorites(LiveStreamId)
                            }
                        }
                    }

                }catch (e: Exception) {}

            }else {
                // The favourites row is already at index 0, so it is overwritten in place and only
                // that row is redrawn.
                val smc = categoriesList[0]
                smc.liveStreamCategoryName = favoriteSeriesModelClass.liveStreamCategoryName
                smc.liveStreamCategoryID = favoriteSeriesModelClass.liveStreamCategoryID
                smc.seriesList = favoriteSeriesModelClass.seriesList
                smc.liveStreamCounter = favoriteSeriesModelClass.seriesList!!.size
                categoriesList[0] = smc
                notifyItemChanged(0)

                // A null resumedFrom stops after the redraw. Strings with no matching branch
                // below, such as "resumed", also trigger no activity callbacks.
                if (resumedFrom == null) {
                    return
                }
                when (resumedFrom) {
                    "" -> {
                        (context as DashboardTVActivity).notifyTopPicksAdapter(LiveStreamId.toString())
                        (context as DashboardTVActivity).notifySeriesContinueWatchingAdapterFavorites(LiveStreamId)
                    }
                    "top_picks" -> {
                        // top_picks and continue_watching refresh the other of the two rows and
                        // redraw the full list.
                        notifyDataSetChanged()
                        if (context is DashboardTVActivity) {
                            context.notifySeriesContinueWatchingAdapter()
                        }
                    }
                    "continue_watching" -> {
                        notifyDataSetChanged()
                        if (context is DashboardTVActivity) {
                            context.notifyTopPicksAdapter()
                        }
                    }
                    "updateFromfirebase" -> {
                        // Exceptions from the Firebase-driven callbacks are swallowed, so the
                        // favourites row keeps its new data even if a callback fails.
                        try {
                            if (context is DashboardTVActivity) {
                                context.notifyTopPicksAdapter(LiveStreamId)
                                context.notifySeriesContinueWatchingAdapterFavorites(LiveStreamId)
                            }
                            if (AppConst.seriesStreamIDsToNotify.isNotEmpty()) {
                                val seriesIDs = ArrayList<String>()
                                seriesIDs.addAll(AppConst.seriesStreamIDsToNotify)
                                (context as DashboardTVActivity).notifySubAdapterWithStreamIDAfterResumeSeries(seriesIDs)
                            }
                        }catch (e: Exception) {}
                    }
                }
            }
        }
    }

    // Redraws only the first row whose category id matches and does nothing when none matches.
    fun notifyRowWithCategoryID(categoryID: String) {
        for (k in categoriesList.indices) {
            if (categoriesList[k].liveStreamCategoryID == categoryID) {
                notifyItemChanged(k)
                break
            }
        }
    }

    // Returns true only when row 0 was the favourites row and was removed. A "-1" row at any other
    // index is left alone.
    fun removeFavoriteRow(): Boolean {
        if (categoriesList.size > 0) {
            val firstRowID = categoriesList[0].liveStreamCategoryID
            if (firstRowID == "-1") {
                categoriesList.removeAt(0)
                notifyItemRemoved(0)
                return true
            }
        }
        return false
    }

    // Removes the favourites row with an animation. When from is 1 it also tells the activity the
    // position.
    fun removeFavoritesRowFromAdapter(from: Int, position: Int) {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID == "-1") {
                categoriesList.removeAt(0)
                notifyItemRemoved(0)

                if (from == 1) {
                    (context as DashboardTVActivity).favoriteRowRemovedSeries(position)
                }
            }
        }
    }

    // Same removal, but redraws the whole list instead of animating.
    fun removeFavoritesRowFromTopPicks() {
        if (categoriesList.size > 0) {
            if (categoriesList[0].liveStreamCategoryID == "-1") {
                categoriesList.removeAt(0)
                notifyDataSetChanged()
            }
        }
    }

    /*This RV viewHolder Class*/
    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, so both poster layouts must contain these three
         * ids.
         */
        var mainRecyclerView: DpadRecyclerView = itemView.findViewById(R.id.mainRecyclerView)
        var categoryName: TextView = itemView.findViewById(R.id.category_name)
        var rootContainer: ConstraintLayout = itemView.findViewById(R.id.rootContainer)
    }

}
