package com.zenbeno.sep.Bean.RequestBean

// 更改用户信息
data class ChangeUserInfoBean(
    var avatar: String = "", //头像
    var academicCert: String = "",
    var examPrep: String = "",
    var applyReason: String = "", // 申请理由
    var schoolId: String = "", //学校id
    var schoolName: String = "", // 学校名称
    var professionId: String = "",//专业id
    var professionName: String = "",//专业名称
    var professionList: MutableList<String> = mutableListOf() // 专业列表
)
