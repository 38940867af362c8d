package com.yy.hiyo.voice.base.bean

/**
 * A face mask: a higher level may replace a lower one; isRemove marks the mask that takes one off.
 */
data class MaskInfo(
    val id: Int,
    val level: Int,
    val tips: String?,
    val isRemove: Boolean,
    val mUnzipPath: String?,
    val zipPath: String
)
