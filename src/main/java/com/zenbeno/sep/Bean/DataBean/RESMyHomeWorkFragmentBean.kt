/*
 * Wraps a mutable list of RESMyHomeWorkRecord items with string counters.
 */
package com.zenbeno.sep.Bean.DataBean

/**
 * Only records has a default, an empty ArrayList.
 */
data class RESMyHomeWorkFragmentBean(
    val current: String,
    val hitCount: Boolean,
    val pages: String,
    var records: MutableList<RESMyHomeWorkRecord> = ArrayList(),
    val searchCount: Boolean,
    val size: String,
    val total: String
)
