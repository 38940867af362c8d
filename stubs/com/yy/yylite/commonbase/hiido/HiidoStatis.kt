// Stand-in for the analytics SDK (the maker's SDK and servers, which cannot be had): each report goes to the log.
package com.yy.yylite.commonbase.hiido

import android.util.Log
import com.yy.hiidostatis.api.StatisContent

object HiidoStatis {
    const val TAG = "HiidoStatis"

    fun reportContent(content: StatisContent) {
        Log.i(TAG, "content $content")
    }

    fun reportAppMonitorReturnCode(uri: String, duration: Long, code: String) {
        Log.i(TAG, "monitor uri=$uri&duration=$duration&code=$code")
    }
}
