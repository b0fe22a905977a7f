/*
 * Holds the LiveData state for a course and chapter video screen and fills it from authenticated
 * HTTP calls. Each network method builds a request with the same three headers and, in its
 * callback, posts response fields through the matching setter, so observers update on the main
 * thread. getCourseDetail fills most of the course fields, and chapter later overwrites the title
 * and sets the video link. addOrder flips isbuy to true on success. userRecordAddRecord sends
 * study progress and can notify other screens through EventBus. The context and activity are
 * stored only by an explicit call to LiveVieoIngViewModel, not by the constructor.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Bean.DataBean.AddOrderDataBean
import com.zenbeno.sep.Bean.DataBean.ChapterDataBean
import com.zenbeno.sep.Bean.DataBean.CourseChapterDetailDataBean
import com.zenbeno.sep.Bean.DataBean.CourseDetailDataBean
import com.zenbeno.sep.Bean.DataBean.RESCurrentExamPeriodBean
import com.zenbeno.sep.Bean.DataBean.UserRecordAddRecordDataBean
import com.zenbeno.sep.Bean.RequestBean.AddOrderBean
import com.zenbeno.sep.Bean.RequestBean.UserRecordAddRecordBean
import com.zenbeno.sep.CallBack.AddOrderDataCallback
import com.zenbeno.sep.CallBack.ChapterDataCallback
import com.zenbeno.sep.CallBack.CourseDetailCallback
import com.zenbeno.sep.CallBack.CurrentExamPeriodCallback
import com.zenbeno.sep.CallBack.UserRecordAddRecordCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.DateUtils
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import okhttp3.Call
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus

class LiveVieoIngViewModel() : ViewModel() {
    /**
     * lateinit, so reading this before LiveVieoIngViewModel(context, activity) has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext : Context
    private lateinit var activity : Activity

    /**
     * An ordinary member function that happens to share the class name, not a secondary
     * constructor, so callers must invoke it themselves after obtaining the ViewModel.
     */
    fun LiveVieoIngViewModel(context : Context,activity : Activity) {
        this.mContext = context
        this.activity = activity
    }

    /**
     * Starts at "2" rather than empty, so observers get "2" before getCourseDetail posts the
     * course's own charge value.
     */
    private val _charge = MutableLiveData("2")
    val charge: LiveData<String> = _charge
    /**
     * Posts a reset value and then s back to back. postValue keeps only the latest pending value
     * until the main thread runs its task, so an observer normally receives just s. The same
     * pattern is used by the other setters that post a blank, false or zero value first.
     */
    fun _charge1(s: String){
        _charge.postValue("")
        _charge.postValue(s)
    }

    //当前是否为选课日期
    private val _isDateOfExams = MutableLiveData<String>()
    /**
     * Receives "1", "2" or "3" from getCurrentExamPeriod, and nothing when the response carries no
     * data.
     */
    val isDateOfExam: LiveData<String> = _isDateOfExams
    fun _isDateOfExams1(s: String){
        _isDateOfExams.postValue("")
        _isDateOfExams.postValue(s)
    }

    private val _isbuy = MutableLiveData(false)
    val isbuy: LiveData<Boolean> = _isbuy
    fun _isbuy1(s: Boolean){
        _isbuy.postValue(false)
        _isbuy.postValue(s)
    }

    private val _courseId = MutableLiveData("")
    val courseId: LiveData<String> = _courseId
    fun _courseId1(s: String){
        _courseId.postValue("")
        _courseId.postValue(s)
    }

    private val _title = MutableLiveData("")
    val title: LiveData<String> = _title
    fun _title1(s: String){
        _title.postValue("")
        _title.postValue(s)
    }

    private val _imageurl = MutableLiveData("")
    val imageurl: LiveData<String> = _imageurl
    fun _imageurl1(s: String){
        _imageurl.postValue("")
        _imageurl.postValue(s)
    }

    private val _spurl = MutableLiveData("")
    val spurl: LiveData<String> = _spurl
    fun _spurl1(s: String){
        _spurl.postValue("")
        _spurl.postValue(s)
    }

    private val _studyNum = MutableLiveData(0L)
    val studyNum: LiveData<Long> = _studyNum
    fun _studyNum1(s: Long){
        _studyNum.postValue(0L)
        _studyNum.postValue(s)
    }

    private val _Price = MutableLiveData("")
    val price: LiveData<String> = _Price
    fun _Price1(s: String){
        _Price.postValue("")
        _Price.postValue(s)
    }

    private val _buyNum = MutableLiveData(0L)
    val buyNum: LiveData<Long> = _buyNum
    fun _buyNum1(s: Long){
        _buyNum.postValue(0L)
        _buyNum.postValue(s)
    }

    /**
     * Unlike the string and number setters, this setter and the chapter, course data and chapter
     * detail setters post the value directly, with no reset first.
     */
    private val _courseInfo = MutableLiveData<CourseDetailDataBean.DataData.CourseInfoData>()
    val courseInfo: LiveData<CourseDetailDataBean.DataData.CourseInfoData> = _courseInfo
    fun _courseInfo1(s: CourseDetailDataBean.DataData.CourseInfoData){
        _courseInfo.postValue(s)
    }

    private val _chapter = MutableLiveData(0)
    val chapter: LiveData<Int> = _chapter
    fun _chapter1(s: Int){
        _chapter.postValue(s)
    }

    private val _chapterUpdateNum = MutableLiveData("0")
    val chapterUpdateNum: LiveData<String> = _chapterUpdateNum
    fun _chapterUpdateNum1(s: String){
        _chapterUpdateNum.postValue("")
        _chapterUpdateNum.postValue(s)
    }

    private val _courseUnitAndChapterInfoListData = MutableLiveData<CourseDetailDataBean.DataData>()
    val courseUnitAndChapterInfoListData: LiveData<CourseDetailDataBean.DataData> = _courseUnitAndChapterInfoListData
    fun _courseUnitAndChapterInfoListData1(s: CourseDetailDataBean.DataData){
        _courseUnitAndChapterInfoListData.postValue(s)
    }

    private val _chapterIds = MutableLiveData("")
    val chapterIds: LiveData<String> = _chapterIds
    fun _chapterIds1(s: String){
        _chapterIds.postValue("")
        _chapterIds.postValue(s)
    }

    private val _chapterNames = MutableLiveData("")
    val chapterNames: LiveData<String> = _chapterNames
    fun _chapterNames1(s: String){
        _chapterNames.postValue("")
        _chapterNames.postValue(s)
    }

    private val _spurlseet = MutableLiveData(0L)
    val spurlseet: LiveData<Long> = _spurlseet
    fun _spurlseet1(s: Long){
        _spurlseet.postValue(0L)
        _spurlseet.postValue(s)
    }

    private val _totalStudyLength = MutableLiveData(0L)
    val totalStudyLength: LiveData<Long> = _totalStudyLength
    fun _totalStudyLength1(s: Long){
        _totalStudyLength.postValue(0L)
        _totalStudyLength.postValue(s)
    }


    /**
     * Starts at -1, but _nowPosition1 posts 0 as its reset value, not -1.
     */
    private val _nowPositionData = MutableLiveData(-1)
    val nowPositionData: LiveData<Int> = _nowPositionData
    fun _nowPosition1(s: Int){
        _nowPositionData.postValue(0)
        _nowPositionData.postValue(s)
    }

    private val _courseChapterDetailDataBean = MutableLiveData<CourseChapterDetailDataBean>()
    val courseChapterDetailDataBean: LiveData<CourseChapterDetailDataBean> = _courseChapterDetailDataBean
    fun _courseChapterDetailDataBean1(s: CourseChapterDetailDataBean){
        _courseChapterDetailDataBean.postValue(s)
    }

    /**
     * Only logs the position; no LiveData is changed.
     */
    fun updateData(position : Int){
        Log.e("aaaa","自加$position")
    }

    //获得当前日期属于什么选课
    fun getCurrentExamPeriod(){
        // All requests in this class send the same three headers: the basic Authorization
        // constant, the tenant constant and the stored user token prefixed with "Bearer ".
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.currentExamPeriod)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : CurrentExamPeriodCallback(){
                override fun onResponse(response: RESCurrentExamPeriodBean?, id: Int) {
                    // The !! sits outside the try block, so a null response throws a
                    // NullPointerException from the callback instead of being caught below.
                    if (response!!.isSuccess){
                        try {
                            if (response.data != null){
                                // The comparison uses the timestamp returned with the response,
                                // not the device clock, so a wrong phone time does not change the
                                // result.
                                val date = DateUtils.convertToString(response.timestamp)
                                val startTime = response.data.courseSelectStartTime
                                val endTime = response.data.courseSelectEndTime

                                // The codes depend only on the two DateUtils.before results. The
                                // first check is false gives "1". The first check is true and the
                                // second false gives "2". Both checks true gives "3". Observers of
                                // isDateOfExam compare these strings.
                                if (!DateUtils.before(startTime,date,"yyyy-MM-dd HH:mm:ss")){
                                    _isDateOfExams1("1")
                                }else if (!DateUtils.before(date,endTime, "yyyy-MM-dd HH:mm:ss")){
                                    _isDateOfExams1("2")
                                }else{
                                    _isDateOfExams1("3")
                                }

                            }else{
                                // In this branch isDateOfExam keeps its previous value. Only the
                                // toast tells the user that the selection period has passed.
                                ToastUtils.show("选课时间已过")
                            }
                        }catch (e:Exception){

                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("aaaaend",e!!.message)
                }
            })
    }

    fun getCourseDetail(courseId: String){
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.getCourseDetail + "/" + courseId)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : CourseDetailCallback(){
                override fun onResponse(response: CourseDetailDataBean?, id: Int) {
                    Log.e("获取课程详情",  "onResponse: " + Gson().toJson(response))
                    // As in the other callbacks, a null response fails at the !! before the try
                    // block can catch anything.
                    if (response!!.isIsSuccess) {
                        // The setters run in order and each posts on its own. If a later field
                        // access throws, for example when courseInfo is null, the values posted
                        // before it stay posted and the rest keep their old values; the exception
                        // is only logged.
                        try{
                            _courseUnitAndChapterInfoListData1(response.data)
                            _charge1(response.data.courseInfo.charge)
                            _isbuy1(response.data.isIsBuy)
                            _title1(response.data.courseInfo.name)
                            _imageurl1(response.data.courseInfo.imageUrl)
                            _courseInfo1(response.data.courseInfo)
                            _studyNum1(response.data.studyNum)
                            _buyNum1(response.data.buyNum)
                            _chapter1(response.data.courseInfo.chapter)
                            _chapterUpdateNum1(response.data.chapterUpdateNum)
                            _Price1(response.data.courseInfo.currentPrice)
                        }catch (e : Exception){
                            Log.e("章节数据", "onResponse: $e")
                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("获取课程详情",  "onError: " + e)
                    // A failed request posts isbuy as false, so the screen treats the course as
                    // not bought when the detail cannot be loaded.
                    _isbuy1(false)
                }
            })
    }

    //获取课程章节信息
    fun chapter(chapterId: String){
        // The chapter id is appended as a path segment, so an empty id requests the bare chapter
        // endpoint followed by a trailing slash.
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.chapter + "/" + chapterId)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build()
            .execute(object : ChapterDataCallback() {
                override fun onResponse(response: ChapterDataBean?, id: Int) {
                    Log.e("获取章节信息",  "onResponse: " + Gson().toJson(response))
                    if (response!!.isIsSuccess){
                        try{
                            // Overwrites the title that getCourseDetail set from the course name,
                            // so whichever response arrives last decides the title shown.
                            _title1(response.data.name)
                            _spurl1(response.data.videoLink)
                        }catch (e : Exception){

                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("获取课程详情",  "onError: " + e)
                }
            })
    }
    fun addOrder(orderType: String, goodsId: String, goodsName: String, goodsType: String) {
        // An empty goodsId or goodsName returns silently with no request and no toast; goodsType
        // and orderType are not checked.
        if (goodsId.isEmpty()){
            return
        }
        if (goodsName.isEmpty()){
            return
        }
        // Each order carries exactly one detail entry, built from the three goods arguments and
        // wrapped in a one-item list for AddOrderBean.
        val orderDetailsData = AddOrderBean.OrderDetailsData()
        orderDetailsData.goodsId = goodsId
        orderDetailsData.goodsName = goodsName
        orderDetailsData.goodsType = goodsType
        val orderDetailsDataList: MutableList<AddOrderBean.OrderDetailsData> = ArrayList()
        orderDetailsDataList.add(orderDetailsData)
        // The order is sent as a JSON body with Gson and the application/json media type, with the
        // same three headers as the GET requests.
        OkHttpUtil.postString()
                .url(Constant.BaseUrl_Net + Constant.addOrder)
                .addHeader("Authorization", Constant.basic)
                .addHeader("tenant", Constant.tenant)
                .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
                .content(Gson().toJson(AddOrderBean(orderType, orderDetailsDataList)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(
                        object : AddOrderDataCallback() {
                            override fun onResponse(response: AddOrderDataBean?, id: Int) {
                                Log.e("添加订单",  "onResponse: " + Gson().toJson(response))
                                if (response!!.isIsSuccess) {
                                    try {
                                        ToastUtils.show("加入学习成功")
                                        // Only a successful server response marks the course as
                                        // bought. Both failure paths below leave isbuy unchanged
                                        // and show the same failure toast.
                                        _isbuy1(true)
                                    } catch (e: Exception) {
                                    }
                                } else {
                                    ToastUtils.show("加入学习失败")
                                }
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                Log.e("添加订单",  "onError: " + e)
                                ToastUtils.show("加入学习失败")
                            }
                        })
    }

    /**
     * Posts one progress record for a chapter. The type argument is not part of the request body;
     * it only decides what happens after a successful response.
     */
    fun userRecordAddRecord(
        chapterId: String,
        chapterName: String,
        courseId: String,
        courseName: String,
        currProgress: Int,
        sign: String,type : String
    ) {
        // The six fields go into the JSON in the order that UserRecordAddRecordBean's constructor
        // takes them; currProgress is sent as an Int.
        OkHttpUtil.postString()
                .url(Constant.BaseUrl_Net + Constant.userRecordaddRecord)
                .addHeader("Authorization", Constant.basic)
                .addHeader("tenant", Constant.tenant)
                .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
                .content(
                        Gson()
                                .toJson(
                                        UserRecordAddRecordBean(
                                                chapterId,
                                                chapterName,
                                                courseId,
                                                courseName,
                                                currProgress,
                                                sign
                                        )
                                )
                )
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(
                        object : UserRecordAddRecordCallback() {
                            override fun onResponse(response: UserRecordAddRecordDataBean?, id: Int) {
                                Log.e("新增学习记录",  "onResponse: " + Gson().toJson(response))
                                if (response!!.isIsSuccess) {
                                    // Only a successful response with type "end_stop" triggers the
                                    // event. Any other type, a failed response or a network error
                                    // posts nothing, and the error is only logged.
                                    if ("end_stop" == type ){
                                        // Posts through the default EventBus, so any registered
                                        // subscriber for BaseSringDateBean receives it. Both
                                        // constructor arguments are "refcourseId".
                                        EventBus.getDefault().post(BaseSringDateBean("refcourseId","refcourseId"))
                                    }
                                }
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                Log.e("新增学习记录",  "onError: " + e)
                            }
                        })
    }
}
