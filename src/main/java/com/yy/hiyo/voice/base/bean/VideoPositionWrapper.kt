package com.yy.hiyo.voice.base.bean

/**
 * A user's video cell: its state and its place in the video layout.
 */
data class VideoPositionWrapper(
    val uid: Long,
    val mState: Int,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
