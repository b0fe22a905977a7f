/*
 * Paging request whose model filters by an optional courseId, which is null by default.
 */
package com.zenbeno.sep.Bean.RequestBean

data class ChoicesBean(val current: Int, val model: ModelData, val order: String, val size: Int, val sort: String) {
    data class ModelData(val courseId: String? = null)
}
