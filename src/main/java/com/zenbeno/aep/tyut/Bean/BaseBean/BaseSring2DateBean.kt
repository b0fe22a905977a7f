/*
 * Holds three mutable strings: an id, a name and a name tag.
 */
package com.zenbeno.aep.tyut.Bean.BaseBean

class BaseSring2DateBean(var id: String, var name: String, var nametag: String) {
}
