/*
 * Builds an order request from an order type and its line items, each with a goods id, name and
 * type.
 */
package com.zenbeno.sep.Bean.RequestBean

data class AddOrderBean(val orderType: String, val orderDetails: List<OrderDetailsData>) {
    class OrderDetailsData {
        var goodsId: String? = null
        var goodsName: String? = null
        var goodsType: String? = null
    }
}
