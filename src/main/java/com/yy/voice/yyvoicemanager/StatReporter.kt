/*
 * Both public calls go through one report with fixed act and perftype keys. The normal watch puts
 * its CDN and switch results into one field, joined with no separator, and the first-frame time
 * goes in ifield.
 */
package com.yy.voice.yyvoicemanager

import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Reports how a CDN watch went: its result and the time to the first frame.
 */
object StatReporter {

    fun reportNormalWatch(cdnResult: String, switchResult: String, directPlay: Long) {
        report("normal", cdnResult + switchResult, directPlay)
    }

    fun reportPreviewWatch(cdnResult: String, directPlay: Long) {
        report("preview", cdnResult, directPlay)
    }

    private fun report(from: String, result: String, directPlay: Long) {
        val statis = StatisContent()
        statis.put("act", "hagoperf")
        statis.put("perftype", "cdnwatch")
        statis.put("sfield", from)
        statis.put("sfieldtwo", result)
        statis.put("ifield", directPlay)
        HiidoStatis.reportContent(statis)
    }
}
