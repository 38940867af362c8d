package com.yy.hiyo.voice.base.mediav1.bean

import android.view.ViewGroup

enum class StreamType {
    CDN, THUNDER
}

val cdnType = StreamType.CDN
val thunderType = StreamType.THUNDER

/**
 * A stream of a user in a room.
 */
open class StreamInfo(val uid: String, val type: StreamType) {
    override fun toString() = "StreamInfo(uid=$uid, type=$type)"
}

/**
 * A CDN stream: lineInfo is the live platform's line that plays it.
 */
class CdnStreamInfo(uid: String, val lineInfo: Any?, val codeRate: String, val isValid: Boolean) : StreamInfo(uid, cdnType) {
    override fun toString() = "CdnStreamInfo(uid=$uid, codeRate=$codeRate, isValid=$isValid)"
}

class StreamHolder {
    val streams = mutableListOf<StreamInfo>()
}

enum class State {
    LOADING, PLAYING, END
}

enum class From(val source: Int) {
    NORMAL(0), CHANGE_CODE_RATE(1), EXT_PREVIEW(2), EXT_LIST_PREVIEW(3)
}

/**
 * What a watcher is showing, where, and how far it got.
 */
class StateContainer(var from: From = From.NORMAL) {
    var watchingView: ViewGroup? = null
    var watchingStream: StreamInfo? = null
    var state = State.END
    var width = 0
    var height = 0
}
