/*
 * Pairs a typed list of items with a page count, and can be serialized.
 */
package com.zenbeno.sep.BaseZhou

import java.io.Serializable

data class ListEntity<T>(
    val data: List<T>,
    val pages: Int
): Serializable
