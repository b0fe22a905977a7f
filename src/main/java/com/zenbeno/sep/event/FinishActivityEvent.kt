/*
 * Wraps one required, mutable string, so equal instances hold equal strings.
 */
package com.zenbeno.sep.event

data class FinishActivityEvent (
    var finish: String)
