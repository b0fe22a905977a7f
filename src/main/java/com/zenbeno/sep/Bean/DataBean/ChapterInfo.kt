/*
 * Models one row of a sectioned list, acting as a unit header or as a chapter row with study,
 * video and homework fields.
 */
package com.zenbeno.sep.Bean.DataBean

import com.chad.library.adapter.base.entity.SectionEntity

class ChapterInfo(unitId: String, unitName: String): SectionEntity {

    var unitId = unitId
    var unitName = unitName
    var chapterId: String = ""
    var chapterName: String = ""
    var isOver: String = ""
    var isVideo: String = ""
    var studyNum: String = ""
    var videoTime: Int = -1
    var realProgress: Int = 0
    var totalStudyLength: Int = 0
    var homeworkId: String = ""
    var homeworkOver: String = ""

    var playState: Int = -1 //播放状态  0——未播放	1——播放中
    var homeworkState: Int = -1//作业状态  0	——未做作业	1——做作业中

    /**
     * A row is a header only when unitName is non-empty, so ChapterInfo("u1", "") gives false and
     * ChapterInfo("u1", "Unit 1") gives true.
     */
    override val isHeader: Boolean get() {
        if (unitName?.isNotEmpty() == true) {//true：节点  false：子节点
            return true
        }else {
            return false
        }

    }
}
