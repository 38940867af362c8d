package com.yy.voice.mediav1impl

import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.thunderType

/**
 * Picks the stream of a uid to watch.
 */
object StreamMatcher {

    /**
     * Among uid's streams: the valid CDN stream of the code rate, else the selected stream while uid
     * still has it, else the first valid CDN stream, else the thunder stream; null when none.
     */
    fun matchStream(codeRate: String = "", streams: List<StreamInfo>, uid: Long, selected: StreamInfo? = null): StreamInfo? {
        val own = streams.filter { it.uid == uid.toString() }
        val cdn = own.filterIsInstance<CdnStreamInfo>().filter { it.isValid }
        return cdn.firstOrNull { it.codeRate == codeRate }
            ?: selected?.takeIf { it in own }
            ?: cdn.firstOrNull()
            ?: own.firstOrNull { it.type == thunderType }
    }
}
