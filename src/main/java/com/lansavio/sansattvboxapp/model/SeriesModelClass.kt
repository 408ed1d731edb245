/*
 * Carries series categories and their series as Serializable classes, so a whole list can travel
 * in an Intent extra to the dashboard.
 */
package com.lansavio.sansattvboxapp.model

import java.io.Serializable

/** A series category row; category id "-1" is the favourites row. */
class SeriesModelClass(
    var liveStreamCategoryID: String? = null,
    var liveStreamCategoryName: String? = null,
    var liveStreamCounter: Int? = null,
    var currentIndexPosition: Int? = null,
    var seriesList: ArrayList<SeriesStreamModel?> = ArrayList()
) : Serializable

/**
 * seriesID is what the dashboard compares with series ids when rebinding rows.
 */
class SeriesStreamModel(var seriesID: String? = null, var name: String? = null) : Serializable
