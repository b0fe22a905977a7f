/*
 * Wraps one mutable Boolean that defaults to true; implementing Serializable lets instances go
 * through Java serialization.
 */
package com.zenbeno.sep.Bean.DataBean

import java.io.Serializable

data class RESCheckFaceBean(
    var data: Boolean=true
):Serializable
