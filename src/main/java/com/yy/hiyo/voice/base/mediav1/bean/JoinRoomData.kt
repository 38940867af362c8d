/*
 * The channel to join and its token, which may be null.
 */
package com.yy.hiyo.voice.base.mediav1.bean

data class JoinRoomData(val cid: String, val token: String?)
