/*
 * Robolectric tests that start DashboardTVActivity with category lists in its Intent and check
 * what each list shows, reading rows back as text through rows(). Each test calls adapter methods
 * directly, then lets the main looper settle before reading, since rebinding and scrolling take
 * effect only on layout. Several tests rename models after start; a new name appears only in rows
 * that were rebound, so a stale name proves a row was left alone. AppConst holds shared state that
 * these methods read, so it is reset after every test.
 */
package com.lansavio.sansattvboxapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansavio.sansattvboxapp.activity.DashboardTVActivity
import com.lansavio.sansattvboxapp.model.MovieStreamModel
import com.lansavio.sansattvboxapp.model.MoviesModelClass
import com.lansavio.sansattvboxapp.model.SeriesModelClass
import com.lansavio.sansattvboxapp.model.SeriesStreamModel
import com.lansavio.sansattvboxapp.utils.AppConst
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tall screen lets the short lists lay out whole; a view holder exists only for a laid-out
 * row, and rows() needs one at every position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1000dp")
class DashboardTVActivityTest {

    /**
     * Each title becomes a movie whose stream id is "m" plus the title, so "A1" has id "mA1"; the
     * counter is the number of titles.
     */
    private fun movies(id: String, name: String, vararg titles: String) = MoviesModelClass(id, name, titles.size, 0,
        ArrayList(titles.map { MovieStreamModel("m$it", it) }))

    /**
     * Series ids get an "s" prefix in the same way, so "K1" has id "sK1".
     */
    private fun series(id: String, name: String, vararg titles: String) = SeriesModelClass(id, name, titles.size, 0,
        ArrayList(titles.map { SeriesStreamModel("s$it", it) }))

    /**
     * The middle row of each list has no posters, and the tests expect it collapsed.
     */
    private val movieRows = arrayListOf(movies("1", "Action", "A1", "A2"), movies("2", "Empty"), movies("3", "Drama", "D1", "D2"))
    private val seriesRows = arrayListOf(series("1", "Crime", "C1", "C2"), series("2", "Empty"), series("3", "Comedy", "K1"))

    /**
     * Passes both lists as extras; the defaults are the rows above, which some tests rename after
     * start.
     */
    private fun start(movieRows: ArrayList<MoviesModelClass> = this.movieRows,
                      seriesRows: ArrayList<SeriesModelClass> = this.seriesRows): DashboardTVActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DashboardTVActivity::class.java)
            .putExtra(DashboardTVActivity.EXTRA_MOVIE_CATEGORIES, movieRows)
            .putExtra(DashboardTVActivity.EXTRA_SERIES_CATEGORIES, seriesRows)
        // setup() drives the activity through create, start and resume and makes it visible;
        // settle then runs work posted to the main looper.
        return Robolectric.buildActivity(DashboardTVActivity::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Advances Robolectric's clock by two seconds and runs every main-looper task due in that
     * time, so posted layout and delayed work finish before the assertions.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private val DashboardTVActivity.movies: RecyclerView get() = findViewById(R.id.moviesRecyclerView)
    private val DashboardTVActivity.series: RecyclerView get() = findViewById(R.id.seriesRecyclerView)

    /** Each row as it shows: "title [posters]", or "-" when collapsed. */
    private fun rows(list: RecyclerView): List<String> {
        // Settles first, so adapter changes made just before are laid out.
        settle()
        return (0 until list.adapter!!.itemCount).map { position ->
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            // A collapsed row still has a position, but its rootContainer is GONE; it reads as
            // "-".
            if (item.findViewById<View>(R.id.rootContainer).visibility == View.GONE) "-" else {
                // childCount counts only posters that are laid out; the short rows here fit, so
                // all of theirs are listed.
                val posters = item.findViewById<RecyclerView>(R.id.mainRecyclerView)
                "${item.findViewById<TextView>(R.id.category_name).text} " +
                    (0 until posters.childCount).joinToString(",", "[", "]") { (posters.getChildAt(it) as TextView).text }
            }
        }
    }

    /**
     * Returns -1, RecyclerView.NO_POSITION, when nothing is laid out.
     */
    private fun firstVisible(list: RecyclerView) = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * Twelve one-poster rows with ids "1" to "12" and stream ids "mP1" upward, enough that
     * scrolling to position 11 leaves row 0 out of view.
     */
    private fun manyMovieRows() = ArrayList((1..12).map { movies("$it", "M$it", "P$it") })
    private fun manySeriesRows() = ArrayList((1..12).map { series("$it", "S$it", "P$it") })

    @After
    fun resetAppConst() {
        // AppConst lives for the whole process, so clearing its lists and sources keeps one test's
        // state out of the next.
        AppConst.moviesStreamIDsToNotify.clear()
        AppConst.seriesStreamIDsToNotify.clear()
        AppConst.isMoviesFragmentResumedFrom = ""
        AppConst.isSeriesFragmentResumedFrom = ""
    }

    @Test
    fun showsCategoryRowsWithPostersCollapsesEmptyOnesAndHidesTheLoader() {
        val activity = start()
        // The title carries the poster count in parentheses, and the posterless row 1 collapses to
        // "-".
        assertEquals(listOf("Action (2) [A1,A2]", "-", "Drama (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Crime (2) [C1,C2]", "-", "Comedy (1) [K1]"), rows(activity.series))
        // Checked after settle: the loader is gone once rows are shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader).visibility)
    }

    /**
     * The "ar" qualifier makes the first locale right to left, and the count then comes before the
     * name.
     */
    @Test
    @Config(qualifiers = "ar-w1280dp-h1000dp")
    fun rightToLeftLocaleTitlesPutTheCountFirst() {
        val activity = start()
        assertEquals("(2) Action [A1,A2]", rows(activity.movies)[0])
        assertEquals("(1) Comedy [K1]", rows(activity.series)[2])
    }

    @Test
    fun favouritesRowCountsItsItemsNotItsCounter() {
        // The movie counter says 9 and the series counter is null, yet both titles show (1): the
        // count comes from the list of items.
        val activity = start(arrayListOf(MoviesModelClass("-1", "Favourites", 9, 0, arrayListOf(MovieStreamModel("m1", "F1")))),
            arrayListOf(SeriesModelClass("-1", "Favourites", null, 0, arrayListOf(SeriesStreamModel("s1", "G1")))))
        assertEquals(listOf("Favourites (1) [F1]"), rows(activity.movies))
        assertEquals(listOf("Favourites (1) [G1]"), rows(activity.series))
    }

    @Test
    fun addMoreDataAppendsRows() {
        val activity = start()
        // New rows go after the three already shown, at position 3.
        activity.moviesAdapter.addMoreData(arrayListOf(movies("4", "Horror", "H1")))
        activity.seriesAdapter.addMoreData(arrayListOf(series("4", "Drama", "R1")))
        assertEquals("Horror (1) [H1]", rows(activity.movies)[3])
        assertEquals("Drama (1) [R1]", rows(activity.series)[3])
    }

    @Test
    fun addFavoritesInsertsRowZeroOnceThenUpdatesIt() {
        val activity = start()
        // The first call adds the "-1" row at position 0, ahead of the three category rows.
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "A1"), 1, "", "Action", "mA1")
        activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "C1"), 1, "", "1", "sC1")
        assertEquals("Favourites (1) [A1]", rows(activity.movies)[0])
        assertEquals("Favourites (1) [C1]", rows(activity.series)[0])

        // A second "-1" model replaces row 0 instead of adding another, so four rows show, not
        // five, with the new pair of posters.
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "A1", "D1"), 1, "", "Drama", "mD1")
        activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "C1", "K1"), 1, "", "3", "sK1")
        assertEquals(listOf("Favourites (2) [A1,D1]", "Action (2) [A1,A2]", "-", "Drama (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Favourites (2) [C1,K1]", "Crime (2) [C1,C2]", "-", "Comedy (1) [K1]"), rows(activity.series))
    }

    @Test
    fun insertedFavouritesRowIsBroughtIntoViewForFirstTimeAndResumedSources() {
        val activity = start(manyMovieRows(), manySeriesRows())
        // Both sources must bring row 0 into view after the lists were scrolled to row 11.
        // removeFavoriteRow then returns true and restores twelve rows for the next pass.
        for (source in listOf("resumed", "updateFromfirebase")) {
            activity.movies.scrollToPosition(11)
            activity.series.scrollToPosition(11)
            settle()
            activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "P1"), 0, source, "M1", "mP1")
            activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "P1"), 0, source, "1", "sP1")
            settle()
            assertEquals(source, 0, firstVisible(activity.movies))
            assertEquals(source, 0, firstVisible(activity.series))
            assertTrue(activity.moviesAdapter.removeFavoriteRow())
            assertTrue(activity.seriesAdapter.removeFavoriteRow())
        }
        activity.movies.scrollToPosition(11)
        settle()
        // Only the movie list is checked here: with "continue_watching" it stays where it was
        // scrolled, away from row 0.
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "P1"), 0, "continue_watching", "M1", "mP1")
        settle()
        assertFalse(firstVisible(activity.movies) == 0)
    }

    @Test
    fun favouritesFromFirebaseRebindRowsHoldingTheStreamIDsToNotify() {
        val activity = start()
        // The ids to notify name Drama's D1 and Comedy's K1, so with an "updateFromfirebase"
        // source only those rows and row 0 are expected to rebind.
        AppConst.moviesStreamIDsToNotify.add("mD1")
        AppConst.seriesStreamIDsToNotify.add("sK1")
        movieRows[2].liveStreamCategoryName = "Drama!"
        movieRows[0].liveStreamCategoryName = "Action!"
        seriesRows[2].liveStreamCategoryName = "Comedy!"
        seriesRows[0].liveStreamCategoryName = "Crime!"
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "D1"), 0, "updateFromfirebase", "Drama", "mD1")
        activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "K1"), 0, "updateFromfirebase", "3", "sK1")
        // Drama! shows but Action keeps its old name, since its row holds no id to notify.
        assertEquals(listOf("Favourites (1) [D1]", "Action (2) [A1,A2]", "-", "Drama! (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Favourites (1) [K1]", "Crime (2) [C1,C2]", "-", "Comedy! (1) [K1]"), rows(activity.series))

        // From top picks every row is rebound.
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "A2"), 0, "top_picks", "Action", "mA2")
        activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "C2"), 0, "top_picks", "1", "sC2")
        // Action! sits at position 1, behind the favourites row.
        assertEquals("Action! (2) [A1,A2]", rows(activity.movies)[1])
        assertEquals("Crime! (2) [C1,C2]", rows(activity.series)[1])
    }

    @Test
    fun topPicksInsertUpdateAndRemoveTheFavouritesRow() {
        val activity = start()
        // The first call inserts row 0, and the second, with two items, updates it in place.
        activity.moviesAdapter.updateAdapterFromTopPicks(movies("-1", "Favourites", "A1"))
        activity.seriesAdapter.updateAdapterFromTopPicks(series("-1", "Favourites", "C1"))
        activity.moviesAdapter.updateAdapterFromTopPicks(movies("-1", "Favourites", "A1", "A2"))
        activity.seriesAdapter.updateAdapterFromTopPicks(series("-1", "Favourites", "C1", "C2"))
        assertEquals(listOf("Favourites (2) [A1,A2]", "Action (2) [A1,A2]", "-", "Drama (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Favourites (2) [C1,C2]", "Crime (2) [C1,C2]", "-", "Comedy (1) [K1]"), rows(activity.series))

        // Calling twice checks that a second removal, with no favourites row left, leaves the
        // category rows untouched.
        repeat(2) {
            activity.moviesAdapter.removeFavoritesRowFromTopPicks()
            activity.seriesAdapter.removeFavoritesRowFromTopPicks()
        }
        assertEquals(listOf("Action (2) [A1,A2]", "-", "Drama (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Crime (2) [C1,C2]", "-", "Comedy (1) [K1]"), rows(activity.series))
    }

    @Test
    fun afterResumeTheFavouritesRowIsInsertedAndTheChangedCategoryRefreshed() {
        val activity = start()
        movieRows[2].liveStreamCategoryName = "Drama!"
        seriesRows[2].liveStreamCategoryName = "Comedy!"
        // Mode 1 with category id "3" and the stream id of D1: row 0 is inserted, and the Drama
        // row, position 3 after the insert, is rebound.
        activity.moviesAdapter.updateAdapterAfterResume(movies("-1", "Favourites", "D1"), 1, "3", arrayListOf("mD1"))
        activity.seriesAdapter.updateAdapterAfterResume(series("-1", "Favourites", "K1"), 1, "3", arrayListOf("sK1"))
        assertEquals(listOf("Favourites (1) [D1]", "Action (2) [A1,A2]", "-", "Drama! (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Favourites (1) [K1]", "Crime (2) [C1,C2]", "-", "Comedy! (1) [K1]"), rows(activity.series))
    }

    @Test
    fun afterResumeTheSourceAndModeDecideWhichRowsAreRebound() {
        val activity = start()
        // From search: inserted, and every row rebound.
        AppConst.isMoviesFragmentResumedFrom = "search"
        AppConst.isSeriesFragmentResumedFrom = "search"
        movieRows[0].liveStreamCategoryName = "Action!"
        seriesRows[0].liveStreamCategoryName = "Crime!"
        // The id lists are empty, so only the search source can explain Action! at position 1.
        activity.moviesAdapter.updateAdapterAfterResume(movies("-1", "Favourites", "A1"), 2, null, arrayListOf())
        activity.seriesAdapter.updateAdapterAfterResume(series("-1", "Favourites", "C1"), 2, null, arrayListOf())
        assertEquals("Action! (2) [A1,A2]", rows(activity.movies)[1])
        assertEquals("Crime! (2) [C1,C2]", rows(activity.series)[1])

        // Resumed from elsewhere in mode 2: the favourites row keeps its old look.
        AppConst.isMoviesFragmentResumedFrom = "details"
        AppConst.isSeriesFragmentResumedFrom = "details"
        // The model now has two items, yet row 0 is expected to keep showing one.
        activity.moviesAdapter.updateAdapterAfterResume(movies("-1", "Favourites", "A1", "D1"), 2, null, arrayListOf())
        activity.seriesAdapter.updateAdapterAfterResume(series("-1", "Favourites", "C1", "K1"), 2, null, arrayListOf())
        assertEquals("Favourites (1) [A1]", rows(activity.movies)[0])
        assertEquals("Favourites (1) [C1]", rows(activity.series)[0])

        // From nowhere in mode 2: row 0 and the rows holding the stream ids are rebound.
        AppConst.isMoviesFragmentResumedFrom = ""
        AppConst.isSeriesFragmentResumedFrom = ""
        movieRows[2].liveStreamCategoryName = "Drama!"
        seriesRows[2].liveStreamCategoryName = "Comedy!"
        // Action! persists from the first step; Drama! newly shows because its row holds mD1, and
        // row 0 now shows two items.
        activity.moviesAdapter.updateAdapterAfterResume(movies("-1", "Favourites", "A1", "D1"), 2, null, arrayListOf("mD1"))
        activity.seriesAdapter.updateAdapterAfterResume(series("-1", "Favourites", "C1", "K1"), 2, null, arrayListOf("sK1"))
        assertEquals(listOf("Favourites (2) [A1,D1]", "Action! (2) [A1,A2]", "-", "Drama! (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Favourites (2) [C1,K1]", "Crime! (2) [C1,C2]", "-", "Comedy! (1) [K1]"), rows(activity.series))
    }

    @Test
    fun removingTheFavouritesRowBringsTheGivenRowIntoView() {
        val activity = start(manyMovieRows(), manySeriesRows())
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "P1"), 1, "", "M1", "mP1")
        activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "P1"), 1, "", "1", "sP1")
        settle()
        // Thirteen rows exist after the insert; this removal, with 10 as its second argument,
        // leaves twelve rows and the list scrolled away from its top.
        activity.moviesAdapter.removeFavoritesRowFromAdapter(1, 10)
        activity.seriesAdapter.removeFavoritesRowFromAdapter(1, 10)
        settle()
        assertTrue(firstVisible(activity.movies) > 0)
        assertTrue(firstVisible(activity.series) > 0)
        assertEquals(12, activity.moviesAdapter.itemCount)
        assertEquals(12, activity.seriesAdapter.itemCount)
    }

    @Test
    fun removeFavoriteRowRemovesOnlyAFavouritesRow() {
        val activity = start()
        activity.moviesAdapter.addFavoritesInAdapter(movies("-1", "Favourites", "A1"), 1, "", "Action", "mA1")
        activity.seriesAdapter.addFavoritesInAdapter(series("-1", "Favourites", "C1"), 1, "", "1", "sC1")
        // The first removal finds the "-1" row and reports true; the second finds none and reports
        // false.
        assertTrue(activity.moviesAdapter.removeFavoriteRow())
        assertTrue(activity.seriesAdapter.removeFavoriteRow())
        assertFalse(activity.moviesAdapter.removeFavoriteRow())
        assertFalse(activity.seriesAdapter.removeFavoriteRow())
        // With no favourites row left, this call must not remove a category row: all three stay.
        activity.moviesAdapter.removeFavoritesRowFromAdapter(1, 0)
        activity.seriesAdapter.removeFavoritesRowFromAdapter(1, 0)
        assertEquals(listOf("Action (2) [A1,A2]", "-", "Drama (2) [D1,D2]"), rows(activity.movies))
        assertEquals(listOf("Crime (2) [C1,C2]", "-", "Comedy (1) [K1]"), rows(activity.series))
    }

    @Test
    fun notifyRowWithCategoryIDRefreshesOnlyTheFirstMatchingRow() {
        // Both rows of each list share category id "7".
        val sameIdMovies = arrayListOf(movies("7", "One", "O1"), movies("7", "Two", "T1"))
        val sameIdSeries = arrayListOf(series("7", "One", "O1"), series("7", "Two", "T1"))
        val activity = start(sameIdMovies, sameIdSeries)
        sameIdMovies.forEach { it.liveStreamCategoryName += "!" }
        sameIdSeries.forEach { it.liveStreamCategoryName += "!" }
        activity.moviesAdapter.notifyRowWithCategoryID("7")
        activity.seriesAdapter.notifyRowWithCategoryID("7")
        // Only the first "7" row is rebound, so "Two" keeps its old name.
        assertEquals(listOf("One! (1) [O1]", "Two (1) [T1]"), rows(activity.movies))
        assertEquals(listOf("One! (1) [O1]", "Two (1) [T1]"), rows(activity.series))
    }
}
