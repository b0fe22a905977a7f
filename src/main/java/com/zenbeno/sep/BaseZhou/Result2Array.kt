/*
 * Extends BaseResult with a nullable BaseRecord payload, which stays null until assigned.
 */
package com.zenbeno.sep.BaseZhou

import java.io.Serializable

class Result2Array<T>: BaseResult(), Serializable {
    var data: BaseRecord<T>? = null
}
