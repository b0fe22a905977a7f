package com.zenbeno.sep.Utils

/** Text helpers for HTML held by questions and for values such as "12小时". */
object HtmlUtils {
    /** Plain text of an HTML string: tags dropped, entities kept. */
    @JvmStatic
    fun getHTMLStr(html: String?): String = (html ?: "").replace(Regex("<[^>]*>"), "").trim()

    /** The HTML with its paragraph tags replaced by [replace], so an option renders on one line. */
    @JvmStatic
    fun getHTMLStr2(html: String?, replace: String): String = (html ?: "").replace(Regex("</?p(\\s[^>]*)?>"), replace).trim()

    /** The number part, e.g. "12" of "12小时". */
    @JvmStatic
    fun getOnlyWord(s: String?): String = (s ?: "").replace(Regex("[^0-9.]"), "")

    /** The part that is not a number, e.g. "小时" of "12小时". */
    @JvmStatic
    fun splitNotNumber(s: String?): String = (s ?: "").replace(Regex("[0-9.]"), "")
}
