/*
 * Holds the app's shared constants: page size, timing values, auth header values, server and H5
 * base addresses, API endpoint paths, H5 hash routes and numeric status codes. It also runs the
 * token refresh request. Endpoint paths are relative and get appended to a base address, such as
 * BaseUrl_Net plus token in refreshToken. refreshToken saves the returned credentials to SPUtil
 * first and then posts an EventBus event, so subscribers that read SPUtil after the event see the
 * new values.
 */
package com.zenbeno.sep.Utils

import android.util.Log
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Bean.DataBean.RegisterDataBean
import com.zenbeno.sep.Bean.RequestBean.RegBean
import com.zenbeno.sep.CallBack.RegisterDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import okhttp3.Call
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus

/**
 * Acts only as a namespace: every member lives in the companion object, so callers write
 * Constant.X without creating an instance.
 */
class Constant {
    companion object {
        /**
         * Number of items requested per page by paged list calls.
         */
        const val PAGE_SIZE=10
        /**
         * Builds the HTTP Basic Authorization value: the literal "Basic " followed by the Base64
         * of the client id and secret joined by a colon.
         */
        val basic = "Basic " + Base64Object.stringToBase64("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET")
        /**
         * Sent Base64-encoded as the "tenant" header on requests such as refreshToken.
         */
        val tenant=Base64Object.stringToBase64("9999")
        val wx_id="WX_APP_ID_PLACEHOLDER"
        /**
         * 1000.toLong() is evaluated first, so this is 1260 * 1000L = 1,260,000 milliseconds,
         * which is 21 minutes, held as a Long.
         */
        val REN_ZHENG_FACE_TIME=1260*1000.toLong()
        /**
         * One second in milliseconds, held as a Long.
         */
        val JI_SHI_TIME=1*1000.toLong()

        const val VERIFY_STATUS="VERIFY_STATUS"

        /**
         * Hint text shown when a list has nothing to display.
         */
        val NO_DATA_HINT="当前没有可查看的数据哦"
        /**
         * Custom getter, so the system property is read again on every access and a change to
         * sep.server takes effect on the next request; when the property is unset, the default
         * address is returned.
         */
        val BaseUrl_Net get() = System.getProperty("sep.server", "https://203.0.113.10:8888/") //服务器地址，可由设置 sep.server 指向本机
        /**
         * Reads the same property and default as BaseUrl_Net.
         */
        val baseUrl get() = System.getProperty("sep.server", "https://203.0.113.10:8888/")
        /**
         * Base for the H5 routes below; routes beginning with "/" bring their own separator, the
         * others do not.
         */
        val baseUrl_h5 get() = System.getProperty("sep.h5", "https://203.0.113.10/") //H5 地址，可由设置 sep.h5 指向本机
        val BaseUrl_load="http://192.168.1.35:8080/sep/m/"
        val BaseUrl_test="http://192.168.2.139:8083/"
        val upload="api/app/attachment/upload"
        val uploadApp="api/app/attachment/uploadApp"
        val captcha="api/app/app/captcha"
        val loginsys="api/app/qrcodeLogin/scan"
        val check="api/app/app/check"
        val scan="api/app/qrcodeLogin/scan"
        val register="api/app/app/register"
        val token="api/app/app/token"
        val getUserInfo="api/app/userinfo/getUserInfo"
        val getUserGuideInfon="api/app/userinfo/getUserGuideInfo"
        val updateUserInfo="api/app/userinfo/updateUserInfo"
        val getCourseList="api/app/getCourseList" //获取精品课程列表
        val getCourseListSchool="api/app/getCourseListBySchoolName"
        val getCourseDetail="api/app/getCourseDetail" //获取精品课程详情
        val currentExamPeriod="api/app/currentExamPeriod" //获取当前考试期数
        val chapter="api/app/chapter" //获取精品课程目录树
        val getAppLivePage ="api/app/appLivePage" //分页查询当月直播信息
        val liveApplyPage ="api/app/liveApplyPage" //分页查询我的直播记录
        val record ="api/app/add" //预约直播
        val cancel ="api/app/cancel" //取消预约直播
        val getHotSearch="api/app/search/getHotSearch"
        val selectAllProCourse="api/app/selectAllProCourse"
        val questionSearch="api/app/search/questionSearch"
        val courseSearch="api/app/search/courseSearch"
        val questionInfo="api/app/userExam/questionInfo" //获取用户评估试卷内容
        val choicestExam="api/app/question/choicestExam" //选择题练习
        val defaultCourse="api/app/defaultCourse" //获取首页默认展示
        val getQuestionById="api/app/question/getQuestionById" //获取错题
        val findAllByPage="api/app/examPaper/findAllByPage" //获取练习试卷列表
        val getPaperById="api/app/examPaper/getPaperById"  //获取主观题练习试卷内容
        val examInfo="api/app/userExam/examInfo" //建档获取个人评估信息
        val studyStatistics="api/app/userRecord/studyStatistics" // 我的课程信息
        val addRecord="api/app/examRecord/addRecord" //添加考试记录
        val submit="api/app/examRecord/submit" //提交试卷


        val queryExam="api/app/userRecord/queryExam"// 考试报告
        val queryCourse="api/app/userRecord/queryCourse"// 课程分布信息统计
        val examRecord="api/app/examRecord/examRecord"//考试记录
        val paperAnalysis="api/app/examRecord/paperAnalysis" //试卷分析
        val addOrder="api/app/order/addOrder" //提交订单
        val userRecordaddRecord="api/app/userRecord/addRecord" //添加浏览记录
        val getPayResult="api/app/order/queryPayResult" //获取微信支付结果
        val getAppReportByPage="api/app/userAppraise/appReportByPage" //获取报告列表
        /**
         * Declared var, unlike its neighbours, so it can be reassigned at runtime; it starts with
         * the same path as queryCourse.
         */
        var learningCoursee="api/app/userRecord/queryCourse"
        val userinfotoken="api/app/userinfo/token" //获取用户凭证
        val addVerified="api/app/userinfo/addVerified"
        val liveaddRecord="api/app/addRecord" //添加视频开始观看记录


        /** H5 page routes */
        val userAgreement="#/userAgreement"
        val myOrder="#/myOrder"
        val myMessages="#/myMessages"
        val classAlert="#/classAlert"
        val examKnow="/#/testNote"
        val sys="#/systemInfo"
        const val problemBack="#/problemBack"
        val myAddress="#/myAddress"
        val contactUs="#/contactUs"
        val addAddress="#/addAddress"
        val modify="#/modify"
        val testAlert="#/testAlert"
        val examGuide="#/examGuide"
        val examGuideDetail="#/examGuideDetail"
        val privacy="#/Privacy"
        val payInfo="#/payInfo"
        val notice="#/notice" //使用介绍
        val noticeMessage="#/noticeMessage" //敬业承诺书
        val orderInfo="#/orderInfo" //订单详情
        val refund="#/refund" //退款
        val payfail="#/payfail" //支付失败
        val share="/#/share" //分享页面
        val learningRecord="/#/learningRecord" //学习记录
        val myHomework="#/myHomework"
        val myTest="#/myTest"
        val applicationReport="/#/applicationReport" //个人申报材料页面h5
        val generateReport="/#/generateReport" //生成报告页面h5
        val previewreport="/#/previewreport" //预览报告页面h5
        const val personalInfo="#/personalInfo"
        val toPay="#/toPay" //订单支付
        val paySuccess="#/paySuccess"
        val unpaid="#/unpaid" //订单支付失败页面
        val aboutUs="/#/aboutUs" //关于我们

        /**
         * Integer codes compared against status fields: each group numbers its states from 1, so
         * values overlap across groups and only mean something within their own group.
         */
        const val SEE_RECORD_NO_LIGHT=1 //还没有观看记录状态
        const val SEE_RECORD_LIGHT=2 //已经有观看记录状态
        const val EXAM_TYPE_FINISH=1 //考试已完成
        const val EXAM_TYPE_NO_START=2 //考试未开始
        const val EXAM_TYPE_COMPLETE=3 //考试待完成
        const val EXAM_TYPE_START=4 //考试进行中
        const val JIE_DUAN_CE_YAN_NO_FINISH_STATE=1 //阶段测验还没完成状态
        const val JIE_DUAN_CE_YAN_FINISH_STATE=2 //阶段测验完成状态
        const val JIE_DUAN_CE_YAN_GONE_STATE=3 //阶段测验过期状态
        const val JIE_DUAN_CE_YAN_NO_Buy_STATE=4 //阶段测验没有购买状态
        const val JIE_DUAN_CE_YAN_NO_SEE_VIDEO_STATE=5//阶段测验没有观看视频状态

        const val PLAY_NO_BUY_STATE=1
        const val PLAY_START_WATCH_STATE=2
        const val PLAY_PAUSE_WATCH_STATE=3
        const val PLAY_CONTINUE_WATCH_STATE=4
        const val PLAY_GONE_STATE=5

        /**
         * Exchanges the stored refresh token for new credentials; the result arrives
         * asynchronously through the callback, not as a return value.
         */
        fun refreshToken(){
            val mediaType: MediaType? = MediaType.parse("application/json")
            // Reads the base address at call time and sends a JSON RegBean with grant type
            // "refresh_token", the stored phone number and the refresh token, plus the Basic auth
            // and tenant headers.
            OkHttpUtil.postString().url(BaseUrl_Net+ token)
                .addHeader("Authorization", Constant.basic)
                .addHeader("tenant",tenant)
                .addHeader("token","Bearer test")
                .content(Gson().toJson(RegBean("","refresh_token", SPUtil.getUserPhone(MyApplication.getInstance()), SPUtil.getrefreshToken(MyApplication.getInstance())))).mediaType(mediaType)
                .build().execute(object : RegisterDataCallback(){
                    // Logs the success flag, then branches on it; a false flag posts "tokenError"
                    // with nothing written to storage.
                    override fun onResponse(response: RegisterDataBean?, id: Int) {
                        Log.e("更新token", "onResponse: " + response?.isIsSuccess )
                        if (response!!.isIsSuccess){
                            // Each field is concatenated with "" before storing, so a null field
                            // is saved as the text "null" rather than being skipped.
                            SPUtil.putString(MyApplication.getInstance(), "account",response.data.account+"")
                            SPUtil.putString(MyApplication.getInstance(), "token",response.data.token+"")
                            SPUtil.putString(MyApplication.getInstance(), "avatar",response.data.avatar+"")
                            SPUtil.putString(MyApplication.getInstance(), "refreshToken",response.data.refreshToken+"")
                            SPUtil.putString(MyApplication.getInstance(), "tokenType",response.data.tokenType+"")
                            SPUtil.putString(MyApplication.getInstance(), "userId",response.data.userId+"")
                            SPUtil.putString(MyApplication.getInstance(), "name",response.data.name+"")
                            // Posted only after all seven values are written, so a subscriber that
                            // reacts by reading SPUtil gets the refreshed token.
                            EventBus.getDefault().post(BaseSringDateBean("tokenSuccess","refreshToken"))
                        } else {
                            EventBus.getDefault().post(BaseSringDateBean("tokenError","refreshToken"))
                        }
                    }
                    // A transport failure posts the same "tokenError" event as a rejected refresh,
                    // so subscribers cannot tell the two apart.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        Log.e("更新token", "onError: "+ e)
                        EventBus.getDefault().post(BaseSringDateBean("tokenError","refreshToken"))
                    }
                })
        }

    }
}
