/*
 * A single object holds process-wide constants and mutable state. Its lists and strings keep their
 * values until someone changes them, which is why the dashboard tests reset them after each test.
 */
package com.lansavio.sansattvboxapp.utils

object AppConst {
    /** Preference key of the chosen stream format, "ts" or "m3u8". */
    const val LOGIN_PREF_ALLOWED_FORMAT = "allowed_format"

    /** Stream ids whose poster rows are refreshed after the favourites row changes. */
    val moviesStreamIDsToNotify: ArrayList<String> = ArrayList()
    val seriesStreamIDsToNotify: ArrayList<String> = ArrayList()

    /** Where the movies or series screen was resumed from, "" when from nowhere in particular. */
    var isMoviesFragmentResumedFrom = ""
    var isSeriesFragmentResumedFrom = ""
}
