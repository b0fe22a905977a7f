/*
 * Holds one read-only, defaulted string, which cannot be reassigned after construction.
 */
package com.zenbeno.sep.event

data class NetworkStateReciverEvent(
    val toastMessage: String = ""
)
