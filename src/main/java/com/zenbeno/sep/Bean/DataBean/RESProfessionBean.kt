/*
 * Holds one profession's code, id and name; every field has a default, so a no-argument
 * constructor is also generated.
 */
package com.zenbeno.sep.Bean.DataBean

import java.io.Serializable

data class RESProfessionBean(
    var professionCode: String = "",
    var professionId: String = "",
    var professionName: String = ""
) : Serializable
