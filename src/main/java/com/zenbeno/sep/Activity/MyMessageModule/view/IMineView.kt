package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.GuideInfoBean
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean

interface IMineView  : IBaseView {

    /**
     * The user data may be null, and the view must handle that case.
     */
    fun getUserInfo( userBean: UserInfoDataBean.DataData?)


    /**
     * Both paths are nullable.
     */
    fun getHeadUrl(pathName: String?, deleteFilePath: String?)


    fun getChangeUserInfoMsg(msg: String?)


    /**
     * The guide bean may be null.
     */
    fun getGuideInfoBean( guideBean: GuideInfoBean?)
}
