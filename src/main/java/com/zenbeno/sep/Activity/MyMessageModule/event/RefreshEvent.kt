/*
 * A mutable data class that carries a refresh string together with a courseId.
 */
package com.zenbeno.sep.Activity.MyMessageModule.event

data class RefreshEvent(var refresh:String,var courseId:String)
