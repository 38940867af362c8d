/*
 * Tracks stalls over a session and reports them to Hiido statistics. startSession resets the state
 * and records the start time. Each beginItem/endItem pair sends one item report and adds the item
 * to the list. flush sends a summary of the list if it has any items, then clears the session.
 * Only one item is open at a time: a second beginItem replaces the open item, which is then never
 * reported.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis

class CartonReporter {
    private val entries = mutableListOf<CartonItem>()
    private var currentItem: CartonItem? = null
    private var pluginId:String?=null
    private var cid:String?=null
    private var startTime:Long = 0

    fun startSession(cid: String,pluginId:String) {
        this.cid = cid
        this.pluginId = pluginId
        currentItem = null
        entries.clear()
        startTime = System.currentTimeMillis()
    }

    fun beginItem(reason: String, codeRate: String) {
        currentItem = CartonItem(
            startTs = System.currentTimeMillis(),
            reason = reason,
            codeRate = codeRate
        )
    }

    /**
     * With no open item this only clears currentItem, so an endItem without a matching beginItem
     * reports nothing.
     */
    fun endItem() {
        currentItem?.apply {
            endTs = System.currentTimeMillis()
            reportItem(this)
            entries.add(this)
        }
        currentItem = null
    }

    fun flush() {
        if (entries.isNotEmpty()) {
            reportList()
        }

        currentItem = null
        cid = null
        pluginId = null
        entries.clear()
    }

    private fun reportItem(item: CartonItem) {
        val statis = StatisContent()
        statis.put("act", "hagoperf")
        statis.put("perftype", "cdn_carton_item")
        // For example, startTs 1000 and endTs 6200 give 5200 ms, which also passes the 5000 ms
        // app-monitor threshold below.
        val cartonDuration = (item.endTs - item.startTs)
        statis.put("ifield", cartonDuration)
        statis.put("sfield", item.reason)
        statis.put("sfieldtwo", cid.orEmpty())
        statis.put("sfieldthree", pluginId.orEmpty())
        statis.put("sfieldfour", item.codeRate)
        HiidoStatis.reportContent(statis)

        // Long stalls are also sent to the app monitor
        if (cartonDuration >= 5000L) {
            HiidoStatis.reportAppMonitorReturnCode("channel/cdnCarton", cartonDuration, "0")
        }
    }

    private fun reportList() {
        // Session length runs from startSession to now, while ifieldtwo adds up only stalled time.
        // For example, items of 300 and 700 ms report a count of 2 and a total of 1000.
        val durationItem = System.currentTimeMillis()-startTime
        val statis = StatisContent()
        statis.put("act", "hagoperf")
        statis.put("perftype", "cdn_carton_list")
        statis.put("ifield", entries.size)
        statis.put("ifieldtwo", entries.sumOf { it.endTs -it.startTs })
        statis.put("ifieldthree",durationItem)
        statis.put("sfield", cid.orEmpty())
        statis.put("sfieldfour", pluginId.orEmpty())
        HiidoStatis.reportContent(statis)
    }
}
