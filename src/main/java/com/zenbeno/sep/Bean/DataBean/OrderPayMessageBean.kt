/*
 * Keeps an order's pay info, number and pay type, each defaulting to empty.
 */
package com.zenbeno.sep.Bean.DataBean

data class OrderPayMessageBean(var orderInfo: String = "", var orderNo: String = "", var payType: String = "")

typealias WaitOrderPayMessageBean = OrderPayMessageBean
