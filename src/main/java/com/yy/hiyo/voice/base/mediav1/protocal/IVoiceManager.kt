/*
 * Subscribes to or drops given users' voices in another room, or drops by channel alone.
 */
package com.yy.hiyo.voice.base.mediav1.protocal

interface IVoiceManager {
    fun subscribeOtherRoomVoice(cid: String, uids: List<Long>, subscribe: Boolean)

    fun unsubscribeOtherRoomVoice(cid: String, uids: List<Long>)

    fun unsubscribeOtherRoomVoice(cid: String)
}
