/*
 * Data class holding one required, mutable string, compared by value.
 */
package com.zenbeno.sep.event

data class FaceShowEvent (
    var faceShow: String)
