/*
 * Holds one mutable paperId, which CourseCommonBean carries as its model.
 */
package com.zenbeno.sep.Bean.RequestBean

data class ModelInfo(
    var paperId: String
)
