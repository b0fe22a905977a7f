/*
 * Paging request whose map and model are fieldless classes, sent as empty objects.
 */
package com.zenbeno.sep.Bean.RequestBean

data class AssessmentReportPageBean(val current: Int, val map: MapBean, val model: ModelBean, val order: String, val size: Int, val sort: String) {
    class MapBean
    class ModelBean
}
