/*
 * Holds code, id and name strings plus a mutable boolean click flag.
 */
package com.zenbeno.aep.tyut.Bean.BaseBean

class BaseSring3DateBean(var code: String,var id: String, var name: String,var isclick:Boolean) {
}
