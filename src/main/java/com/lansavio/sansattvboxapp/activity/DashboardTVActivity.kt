/*
 * Builds the dashboard as two vertical lists of category rows, movies and series, each driven by
 * its own category adapter. Both adapters share one LiveStreamDBHandler, the palette background
 * view and the activity's lifecycleScope. onCreate first attaches the adapters to their lists and
 * only then hands them the category lists read from the Intent. The public methods let other code
 * hide the loader, rebind rows by category id or by stream id, and scroll a list to row 0 or to a
 * given row.
 */
package com.lansavio.sansattvboxapp.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansavio.sansattvboxapp.R
import com.lansavio.sansattvboxapp.adapter.MovieCategoriesAdapter
import com.lansavio.sansattvboxapp.adapter.SeriesCategoriesAdapter
import com.lansavio.sansattvboxapp.database.LiveStreamDBHandler
import com.lansavio.sansattvboxapp.model.MoviesModelClass
import com.lansavio.sansattvboxapp.model.SeriesModelClass

/**
 * The app's start: the movie and series category rows, taken from the Intent's extras
 * EXTRA_MOVIE_CATEGORIES and EXTRA_SERIES_CATEGORIES.
 */
class DashboardTVActivity : FragmentActivity() {

    /**
     * Extra keys for the two category lists; each extra must hold an ArrayList of the matching
     * model, which getSerializableExtra can return only because those models are Serializable.
     */
    companion object {
        const val EXTRA_MOVIE_CATEGORIES = "movie_categories"
        const val EXTRA_SERIES_CATEGORIES = "series_categories"
    }

    /**
     * These lists are handed to the category adapters at construction and scanned by the
     * notifySubAdapter methods, which use their indexes as adapter positions.
     */
    private val movieCategories = ArrayList<MoviesModelClass>()
    private val seriesCategories = ArrayList<SeriesModelClass>()
    private lateinit var loader: ProgressBar
    private lateinit var moviesRecyclerView: RecyclerView
    private lateinit var seriesRecyclerView: RecyclerView
    /**
     * These are set in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException; the tests drive the adapters through them.
     */
    lateinit var moviesAdapter: MovieCategoriesAdapter
    lateinit var seriesAdapter: SeriesCategoriesAdapter

    /**
     * UNCHECKED_CAST because the casts below cannot check element types at runtime; DEPRECATION
     * because getSerializableExtra(String) is deprecated on newer API levels.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard_tv)
        loader = findViewById(R.id.loader)
        val posterBGColorPalleteView = findViewById<View>(R.id.posterBGColorPalleteView)
        val liveStreamDBHandler = LiveStreamDBHandler()
        moviesAdapter = MovieCategoriesAdapter(this, movieCategories, posterBGColorPalleteView,
            lifecycleScope, liveStreamDBHandler, null, "")
        seriesAdapter = SeriesCategoriesAdapter(this, seriesCategories, posterBGColorPalleteView,
            lifecycleScope, liveStreamDBHandler, null, "")
        moviesRecyclerView = findViewById(R.id.moviesRecyclerView)
        moviesRecyclerView.layoutManager = LinearLayoutManager(this)
        moviesRecyclerView.adapter = moviesAdapter
        seriesRecyclerView = findViewById(R.id.seriesRecyclerView)
        seriesRecyclerView.layoutManager = LinearLayoutManager(this)
        seriesRecyclerView.adapter = seriesAdapter
        // A missing extra, or one that is not an ArrayList, makes as? yield null, so the adapter
        // gets an empty list and no rows show.
        moviesAdapter.addMoreData(
            intent.getSerializableExtra(EXTRA_MOVIE_CATEGORIES) as? ArrayList<MoviesModelClass> ?: ArrayList()
        )
        seriesAdapter.addMoreData(
            intent.getSerializableExtra(EXTRA_SERIES_CATEGORIES) as? ArrayList<SeriesModelClass> ?: ArrayList()
        )
    }

    fun hideLoader() {
        loader.visibility = View.GONE
    }

    fun notifyMoviesRowWithCategoryID(categoryID: String) = moviesAdapter.notifyRowWithCategoryID(categoryID)

    fun notifySeriesRowWithCategoryID(categoryID: String) = seriesAdapter.notifyRowWithCategoryID(categoryID)

    /** Rebinds each movie row whose posters hold one of these stream ids. */
    fun notifySubAdapterWithStreamIDAfterResumeMovies(streamIDs: ArrayList<String>) {
        // For streamIDs ["mD1"] and rows Action [mA1,mA2], Empty, Drama [mD1,mD2], only position 2
        // is rebound. A null streamId never matches. The index serves as the adapter position, so
        // the right row is rebound only while movieCategories lists rows in the adapter's order.
        movieCategories.forEachIndexed { index, category ->
            if (category.moviesList.any { it?.streamId in streamIDs }) moviesAdapter.notifyItemChanged(index)
        }
    }

    /** Rebinds each series row whose posters hold one of these series ids. */
    fun notifySubAdapterWithStreamIDAfterResumeSeries(seriesIDs: ArrayList<String>) {
        // This is the same scan, matched on seriesID; an empty seriesIDs list rebinds nothing.
        seriesCategories.forEachIndexed { index, category ->
            if (category.seriesList.any { it?.seriesID in seriesIDs }) seriesAdapter.notifyItemChanged(index)
        }
    }

    /** Brings the favourites row, row 0, into view, whatever the source of the change. */
    fun favoriteRowInsertedMoviesFirstTime(source: String?) = moviesRecyclerView.scrollToPosition(0)

    fun favoriteRowInsertedSeriesFirstTime(source: String?) = seriesRecyclerView.scrollToPosition(0)

    /**
     * scrollToPosition only brings position into view; it need not become the first visible row.
     */
    fun favoriteRowRemovedMovies(position: Int) = moviesRecyclerView.scrollToPosition(position)

    fun favoriteRowRemovedSeries(position: Int) = seriesRecyclerView.scrollToPosition(position)

    // This program has no top-picks row: the adapters' calls land here and do nothing.
    fun notifyTopPicksAdapter(streamID: String? = null) {}

    // No top-picks row here either: nothing to do.
    fun notifyTopPicksAdapterAfterResume(streamIDs: ArrayList<String>) {}

    // This program has no continue-watching rows: the adapters' calls land here and do nothing.
    fun notifyMoviesContinueWatchingAdapter() {}

    // No continue-watching row here either: nothing to do.
    fun notifyMoviesContinueWatchingAdapterFavorites(streamID: String?) {}

    // No continue-watching row here either: nothing to do.
    fun notifySeriesContinueWatchingAdapter() {}

    // No continue-watching row here either: nothing to do.
    fun notifySeriesContinueWatchingAdapterFavorites(streamID: String?) {}
}
