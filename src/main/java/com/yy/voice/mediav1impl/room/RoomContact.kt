package com.yy.voice.mediav1impl.room

/**
 * What a room hands its watchers: the extra the live platform gets with each watch.
 */
class RoomContact(private val watchExtra: String? = null) {
    fun getWatchExtra() = watchExtra
}
