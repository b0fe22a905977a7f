/*
 * Carries one required, mutable string, so every call site must supply it.
 */
package com.zenbeno.sep.event

data class OpenClassRefreshEvent (
    var refresh: String
)
