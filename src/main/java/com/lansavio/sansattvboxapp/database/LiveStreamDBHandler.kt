package com.lansavio.sansattvboxapp.database

/** The app's stream database; the category adapters only hand it on to their poster rows. */
class LiveStreamDBHandler
