/*
 * Backs the mine screen: it uploads a file, loads the user's info and learning (guide) info, and
 * saves changed user info, all through CommonModule. Each method builds a fresh CommonModule from
 * the stored context and follows the same callback pattern. onStart shows loading, onComplete
 * hides it, onFailure shows the message as a toast, and onSuccess hands the unwrapped payload to a
 * matching IMineView method. Nothing is cached between calls, and view? drops results if no view
 * is attached.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.view.IMineView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.GuideInfoBean
import com.zenbeno.sep.Bean.DataBean.UploadDataBean
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean
import com.zenbeno.sep.Bean.RequestBean.ChangeUserInfoBean
import com.zenbeno.sep.network.CommonModule

class MinePresenter(val context: Context) : BasePresenter<IMineView>() {


    /**
     * str is the only argument sent to the upload. deleteFile is not used in the request; it is
     * carried unchanged to the view with the returned URL, so the view can pair the new URL with
     * the file it names.
     */
    fun upLoadFile(str: String,deleteFile:String) {
        CommonModule(context)
            .uploadFile(
                str,
                object : ICallback<ResultObject<UploadDataBean.DataData>> {
                    override fun onStart() {
                        view?.showLoading()
                    }

                    override fun onSuccess(data: ResultObject<UploadDataBean.DataData>) {
                        // Only the url field of the upload result reaches the view, together with
                        // the deleteFile value passed into upLoadFile.
                        view?.getHeadUrl(data.data!!.url,deleteFile)
                    }

                    override fun onFailure(msg: String) {
                        view?.showToast(msg)
                    }

                    override fun onComplete() {
                        view?.hideLoading()
                    }

                    override fun onError(t: Throwable) {

                    }
                }
            )
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(){
        // The request takes no arguments here, and on success the whole DataData payload goes to
        // view.getUserInfo.
        CommonModule(context)
            .getUserInfo(object : ICallback<ResultObject<UserInfoDataBean.DataData>>{
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<UserInfoDataBean.DataData>) {
                    view?.getUserInfo(data.data!!)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                   view?.hideLoading()
                }

                override fun onError(t: Throwable) {

                }
            })
    }


    /**
     * 获取用户学习信息
     */
    fun getUserGuideInfo(){
        // This has the same flow as getUserInfo, but it returns a GuideInfoBean, which goes to
        // view.getGuideInfoBean.
        CommonModule(context)
            .getUserGuideInfo(object : ICallback<ResultObject<GuideInfoBean>>{
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<GuideInfoBean>) {
                    view?.getGuideInfoBean(data.data!!)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {

                }
            })
    }

    /**
     * 修改用户信息
     */
    fun changeUserInfo(bean:ChangeUserInfoBean){
        // The result is a plain BaseResult with no data payload, so success is reported to the
        // view only through its msg text.
        CommonModule(context)
            .changeUserInfo(bean, object : ICallback<BaseResult>{
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: BaseResult) {
                    // The server's msg string is what the view receives as confirmation of the
                    // change.
                    view?.getChangeUserInfoMsg(data.msg!!)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {

                }
            })
    }
}
