/*
 * Callbacks for the personal page view. They deliver user info, a head image path paired with a
 * file path to delete, a message after a user-info change, and guide info.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.GuideInfoBean
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean

interface IMineView  : IBaseView {

    fun getUserInfo( userBean: UserInfoDataBean.DataData)


    fun getHeadUrl(pathName: String, deleteFilePath: String)


    fun getChangeUserInfoMsg(msg: String)


    fun getGuideInfoBean( guideBean: GuideInfoBean)
}
