// Stand-in for the analytics SDK's report (the maker's SDK, which cannot be had).
package com.yy.hiidostatis.api

class StatisContent {
    private val fields = linkedMapOf<String, String?>()

    fun put(key: String, value: String?) {
        fields[key] = value
    }

    fun put(key: String, value: Int) {
        fields[key] = value.toString()
    }

    fun put(key: String, value: Long) {
        fields[key] = value.toString()
    }

    override fun toString() = fields.entries.joinToString("&")
}
