/*
 * Carries movie categories and their movies as Serializable classes, so a whole list can travel in
 * an Intent extra to the dashboard.
 */
package com.lansavio.sansattvboxapp.model

import java.io.Serializable

/** A movie category row; category id "-1" is the favourites row. */
class MoviesModelClass(
    var liveStreamCategoryID: String? = null,
    var liveStreamCategoryName: String? = null,
    var liveStreamCounter: Int? = null,
    var currentIndexPosition: Int? = null,
    var moviesList: ArrayList<MovieStreamModel?> = ArrayList()
) : Serializable

/**
 * streamId is what the dashboard compares with stream ids when rebinding rows.
 */
class MovieStreamModel(var streamId: String? = null, var name: String? = null) : Serializable
