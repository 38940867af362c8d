/*
 * Loads the native libraries that the media SDK requests through ReLinker, using the application
 * context; it logs the list first and skips null or empty names, and LiveComponentFactory
 * registers it as the media config's load listener.
 */
package com.yy.voice.mediav1impl

import com.getkeepsafe.relinker.ReLinker
import com.yy.appbase.extensions.logList
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.StringUtils
import tv.athena.live.api.MediaSDKConfig

internal object MediaNativeSoLoader : MediaSDKConfig.MediaLoadNativeListener {
    override fun onLoadMediaNatviceSo(list: List<String?>) {
        "LiveComponentFactory".logList("setMediaLoadNativeListener ", list)
        for (soName in list) {
            if (StringUtils.isNotEmpty(soName)) {
                ReLinker.loadLibrary(RuntimeContext.sApplicationContext, soName)
            }
        }
    }
}
