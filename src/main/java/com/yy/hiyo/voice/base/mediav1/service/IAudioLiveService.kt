/*
 * Stops or resumes the local audio stream.
 */
package com.yy.hiyo.voice.base.mediav1.service

interface IAudioLiveService {
    fun stopLocalAudioStream(stop: Boolean)
}
