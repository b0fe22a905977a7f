/*
 * Holds LiveData for a question bank screen: statistics for one course, the user's course list,
 * and a page of question records with its page count. Each of the three request methods posts
 * parsed values from its network callback, and every request sends the basic Authorization
 * constant, the tenant constant and "Bearer " plus the stored token. The statistic setters post a
 * reset value followed by the real one, while the course id and name setters post directly.
 * Observers receive the values on the main thread.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.ViewModel

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.ChoicestDataBean
import com.zenbeno.sep.Bean.DataBean.CourseIDListBean
import com.zenbeno.sep.Bean.DataBean.QuestionInfoDataBeam
import com.zenbeno.sep.Bean.RequestBean.ChoicesBean
import com.zenbeno.sep.CallBack.ChoicesDataBeanCallback
import com.zenbeno.sep.CallBack.CourseIDListCallback
import com.zenbeno.sep.CallBack.QuestionInfoDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil

import okhttp3.Call
import okhttp3.MediaType

class QuestionBankViewModel : ViewModel() {
    private lateinit var ac: Activity
    private lateinit var mContext: Context
    /**
     * An ordinary method named like the class, not a constructor; it fills the lateinit fields,
     * and reading either before calling it throws. It logs the tenant and masks the other two
     * header values.
     */
    fun QuestionBankViewModel(context: Context, activity: Activity){
        mContext = context
        ac = activity
        Log.e("本地Basic","***")
        Log.e("本地tenant","tenant "+Constant.tenant)
        Log.e("本地token","Bearer ***")
    }

    var _pjzql = MutableLiveData(0.0)
    val pjzql : LiveData<Double> get() = _pjzql
    /**
     * Both calls use postValue, which keeps only the newest pending value until the main thread
     * runs, so observers may see only s.
     */
    fun pjzql1(s : Double) {
        _pjzql.postValue(0.0)
        _pjzql.postValue(s)
    }
    var _ztzsl = MutableLiveData("0")
    val ztzsl : LiveData<String> get() = _ztzsl
    /**
     * Fed from questionNum; the next three pairs take consume, mockTestNum and previousExamNum in
     * the same way.
     */
    fun ztzsl1(s : String) {
        _ztzsl.postValue("")
        _ztzsl.postValue(s)
    }
    var _ztzsj = MutableLiveData("0")
    val ztzsj : LiveData<String> get() = _ztzsj
    fun ztzsj1(s : String) {
        _ztzsj.postValue("")
        _ztzsj.postValue(s)
    }
    var _mnstsm = MutableLiveData("")
    val mnstsm : LiveData<String> get() = _mnstsm
    fun mnstsm1(s : String) {
        _mnstsm.postValue("")
        _mnstsm.postValue(s)
    }
    var _lnztsm = MutableLiveData("")
    val lnztsm : LiveData<String> get() = _lnztsm
    fun lnztsm1(s : String) {
        _lnztsm.postValue("")
        _lnztsm.postValue(s)
    }
    var _pageallsize = MutableLiveData("")
    val pageallsize : LiveData<String> get() = _pageallsize
    /**
     * Gets the response's pages on success and "1" for every failure path of getChoicestExam.
     */
    fun pageallsize1(s : String) {
        _pageallsize.postValue("")
        _pageallsize.postValue(s)
    }
    var _courseId = MutableLiveData("")
    val courseId : LiveData<String> get() = _courseId
    /**
     * Unlike the statistic setters, this posts without a reset, so posting the same id again
     * leaves the value unchanged.
     */
    fun _courseId1(s : String) {
        _courseId.postValue(s)
    }
    var _courseIdName = MutableLiveData("")
    val courseIdName : LiveData<String> get() = _courseIdName
    fun _courseIdName1(s : String) {
        _courseIdName.postValue(s)
    }
    var recordsDatas : MutableLiveData<List<ChoicestDataBean.DataData.RecordsData>> = MutableLiveData()
    var courseList : MutableLiveData<List<CourseIDListBean.DataBean>> = MutableLiveData()
    /**
     * An empty courseId makes no request and only shows a toast asking for a course.
     */
    fun getQuestionInfo(courseId :String){
        if(courseId.isNotEmpty()){
            val okHttpUtil = OkHttpUtil.get()
                .url(Constant.BaseUrl_Net+ Constant.questionInfo+"/"+courseId)
                .addHeader("Authorization",Constant.basic)
                .addHeader("tenant",Constant.tenant)
                .addHeader("token","Bearer "+SPUtil.getToken(MyApplication.getInstance()))
            okHttpUtil.build()
                .execute(object : QuestionInfoDataCallback(){
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtils.show("专业课程数据请求异常")
                    }
                    override fun onResponse(response: QuestionInfoDataBeam?, id: Int) {
                        Log.e("做题消息","onResponse: "+Gson().toJson(response))
                        if (response!!.isIsSuccess){
                            // If reading a field throws, the values already posted stay and the
                            // rest keep their old values; the exception is ignored.
                            try {
                                pjzql1(response.data.correctRate)
                                ztzsl1(response.data.questionNum)
                                ztzsj1(response.data.consume)
                                mnstsm1(response.data.mockTestNum)
                                lnztsm1(response.data.previousExamNum)
                            }catch (e : Exception){
                            }
                        }else{
                            ToastUtils.show("专业课程数据请求异常")
                        }
                    }

                })
        }else{
            ToastUtils.show("请选择专业课程")
        }

    }

    /**
     * Uses a fixed path instead of a Constant, and checks isSuccess where the other two calls
     * check isIsSuccess.
     */
    fun getCourseIDList(){
        val okHttpUtil = OkHttpUtil.get()
            .url(Constant.BaseUrl_Net+ "api/course/course/user/courseInfo")
            .addHeader("Authorization",Constant.basic)
            .addHeader("tenant",Constant.tenant)
            .addHeader("token","Bearer "+SPUtil.getToken(MyApplication.getInstance()))
        okHttpUtil.build()
            .execute(object : CourseIDListCallback(){
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("获取课程列表异常")
                }
                override fun onResponse(response: CourseIDListBean?, id: Int) {
                    Log.e("获取课程list","onResponse: "+ Gson().toJson(response))
                    if (response!!.isSuccess){
                        courseList.postValue(response.data)
                    }else{
                        ToastUtils.show("获取课程列表异常")
                    }
                }

            })
    }

    /**
     * POSTs a JSON body built from current, a model holding courseId, the strings "descending" and
     * "id" and the number 10.
     */
    fun getChoicestExam(current :Int,courseId :String){
        if(courseId.isNotEmpty()){
            val json = OkHttpUtil.postString()
                .url(Constant.BaseUrl_Net+ Constant.choicestExam+"/"+courseId)
                .addHeader("Authorization",Constant.basic)
                .addHeader("tenant",Constant.tenant)
                .addHeader("token","Bearer "+SPUtil.getToken(MyApplication.getInstance()))
                .content(Gson().toJson(ChoicesBean(current , ChoicesBean.ModelData(courseId) ,"descending",10,"id")))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
            json.build()
                .execute(object : ChoicesDataBeanCallback(){
                    // Errors, unsuccessful responses and an empty courseId all post "1" pages and
                    // null records, so observers handle one fallback shape for all three cases.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        pageallsize1("1")
                        recordsDatas.postValue(null)
                        ToastUtils.show("专业课程数据请求异常")
                    }

                    override fun onResponse(response: ChoicestDataBean?, id: Int) {
                        Log.e("精选试题","onResponse: "+Gson().toJson(response))
                        if (response!!.isIsSuccess){
                            try {
                                pageallsize1(response.data.pages)
                                // Posted after the page count, so an observer of recordsDatas can
                                // read the new pageallsize value.
                                recordsDatas.postValue(response.data.records)
                            }catch (e : Exception){
                            }
                        }else{
                            pageallsize1("1")
                            recordsDatas.postValue(null)
                        }
                    }

                })
        }else{
            pageallsize1("1")
            recordsDatas.postValue(null)
        }

    }
}
