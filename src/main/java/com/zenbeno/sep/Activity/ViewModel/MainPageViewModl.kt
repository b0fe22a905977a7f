/*
 * Loads a learner's course, record, profile and statistics data from the backend and publishes it
 * through LiveData for the screens that observe this view model. Every request method builds an
 * OkHttpUtil call with the same Authorization, tenant and Bearer-token headers and either sends a
 * Gson-serialised paging body or issues a GET. Its callback writes the parsed result into the
 * matching LiveData, or a fallback such as an empty list, null or a page count of "1".
 * MainPageViewModl or MainPageViewModl_open must run first, because they set the lateinit context
 * used by the loading dialog, and only MainPageViewModl sets the push service used by getUserInfo.
 * The loading dialog in myDialogLoding is shared state that showindialog toggles, so its calls
 * have to come in pairs.
 */
package com.zenbeno.sep.Activity.ViewModel

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.Bean.DataBean.StudyStatisticsDataBean
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean
import com.zenbeno.sep.Bean.DataBean.UserRecordExamDataBean
import com.zenbeno.sep.Bean.RequestBean.ChoicesBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean
import com.zenbeno.sep.Bean.RequestBean.QueryExamBean
import com.zenbeno.sep.CallBack.CourseListDataCallback
import com.zenbeno.sep.CallBack.StudyStatisticsCallback
import com.zenbeno.sep.CallBack.UserInfoDataCallback
import com.zenbeno.sep.CallBack.UserRecodExamDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding
import com.zenbeno.sep.event.HuTiEvent
import okhttp3.Call
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus

/**
 * Has no init block; setup happens in the ordinary methods MainPageViewModl and
 * MainPageViewModl_open, which callers invoke with a context and an activity.
 */
class MainPageViewModl : ViewModel() {
    /**
     * Assigned only in MainPageViewModl; getUserInfo dereferences it with !!, so if
     * MainPageViewModl_open was the only setup call, the bind step throws inside the response try
     * block and is only logged.
     */
    private var mPushService: CloudPushService? = null
    /**
     * Created lazily by showindialog from mContext, and set back to null when setup is called with
     * a different context so the next toggle builds a dialog on the new one.
     */
    var myDialogLoding: MyDialogLoding? = null

    /**
     * Filled by getCourseRecommendedList with at most three records per page; it receives an empty
     * list on an unsuccessful response and null on a network error.
     */
    var courseRecommendListDataBean: MutableLiveData<MutableList<CourseListDataBean.DataData.RecordsData>>? =
        MutableLiveData()       //存储阿里推荐课程的信息

    /**
     * Filled by getCourseAllList; every outcome of that method posts a list, empty on failure, so
     * observers never get null from it.
     */
    var courseAllListDataBean: MutableLiveData<MutableList<CourseListDataBean.DataData.RecordsData>>? =
        MutableLiveData()       //存储全部课程列表的信息
    /**
     * Filled by getCourseOpenList; null after a network error or a successful response that lacks
     * data.
     */
    var courseOpenListDataBean: MutableLiveData<MutableList<CourseListDataBean.DataData.RecordsData>>? =
        MutableLiveData()       //存储公开课程课程列表的信息
    /**
     * Posted by getUserInfo only when no profession id is stored locally, so observers may never
     * receive it once one has been saved.
     */
    var userListDataBean: MutableLiveData<UserInfoDataBean.DataData>? = MutableLiveData()                                //用户信息数据
    /**
     * Filled by getMoRenCourseOpenList; an empty list when the server returns no records, and null
     * on failure.
     */
    var professionOrcourseListDataBean: MutableLiveData<MutableList<CourseListDataBean.DataData.RecordsData>>? =
        MutableLiveData()       //存储所选专业或课程列表的信息
    /**
     * Backing field for fragmentid; a read-only LiveData is exposed below, while this field itself
     * stays public and mutable.
     */
    var _fragmentid: MutableLiveData<String> = MutableLiveData("")                                        //存储fragmentid
    val fragmentid: LiveData<String>
        get() = _fragmentid

    /**
     * Posts an empty string and then id. LiveData.postValue delivers only the latest pending
     * value, so when both posts land before the main thread runs, observers see just id. Each call
     * still notifies them, even if id is unchanged. Most setters below follow this same two-step
     * pattern.
     */
    fun fragmentid(id: String) {
        _fragmentid.postValue("")
        _fragmentid.postValue(id)
    }

    /**
     * Next page to request for the recommended list, written by getCourseRecommendedList; it
     * cycles back to "1" after the last page.
     */
    var _p: MutableLiveData<String> = MutableLiveData("")
    val p: LiveData<String>
        get() = _p

    fun ps(id: String) {
        _p.postValue("")
        _p.postValue(id)
    }

    /**
     * Total page count of the recommended list, "1" when the server omits it.
     */
    var _totalPage: MutableLiveData<String> = MutableLiveData("")
    val totalPage: LiveData<String>
        get() = _totalPage

    /**
     * Despite its name, this setter publishes a page count rather than reading one.
     */
    fun getTotalPage(id: String) {
        _totalPage.postValue("")
        _totalPage.postValue(id)
    }

    /**
     * Selected profession id; getUserInfo fills it from local storage first and from the server
     * second.
     */
    var _professionId: MutableLiveData<String> = MutableLiveData("")                                      //存储professionId
    val professionId: LiveData<String>
        get() = _professionId

    fun professionId(id: String) {
        _professionId.postValue("")
        _professionId.postValue(id)
    }

    var _professionName: MutableLiveData<String> = MutableLiveData("")
    val professionName: LiveData<String>
        get() = _professionName

    fun professionName(id: String) {
        _professionName.postValue("")
        _professionName.postValue(id)
    }

    var _courseId: MutableLiveData<String> = MutableLiveData("")
    val courseId: LiveData<String>
        get() = _courseId

    fun rcourseId(id: String) {
        _courseId.postValue("")
        _courseId.postValue(id)
    }

    var _verifyStatus: MutableLiveData<String> = MutableLiveData("")
    val verifyStatus: LiveData<String>
        get() = _verifyStatus

    /**
     * Unlike the other setters, this posts the value directly without the empty-string step;
     * getUserInfo feeds it the server's verify status.
     */
    fun VerifyStatus(id: String) {
        _verifyStatus.postValue(id)
    }

    /**
     * Read by showindialog and by getUserInfo's callback; accessing it before either setup method
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var ac: Activity
    /**
     * Stores the context and activity, fetches the push service, then starts page 1 of both the
     * exam-record list and the course-record list; it may be called again later with a new
     * context.
     */
    fun MainPageViewModl(mContext: Context, activity: Activity) {
        // Reference comparison: true only on a repeat call with a different context instance.
        // Calling with A and then A again gives false, and calling with B afterwards gives true;
        // the first call never touches the dialog.
        val contextChanged = this::mContext.isInitialized && this.mContext !== mContext
        val wasShowing = contextChanged && myDialogLoding?.isShowing == true
        // A dialog is bound to the context that created it, so the old reference is dropped and
        // showindialog will build a fresh dialog from the new context.
        if (contextChanged) myDialogLoding = null
        this.mContext = mContext
        this.ac = activity
        // Runs after mContext is replaced, so the recreated dialog uses the new context and the
        // loading indicator stays visible across the switch.
        if (wasShowing) showindialog()
        Log.e("本地tenant", "tenant " + Constant.tenant)
        // Must be set before getUserInfo runs, since that method binds the push account through
        // it.
        mPushService = PushServiceFactory.getCloudPushService()
        UserRecordQueryExam(1)
        queryCourse(1)
    }

    /**
     * Same context handling as MainPageViewModl, but it loads only page 1 of the open course list
     * and does not set up the push service.
     */
    fun MainPageViewModl_open(maiActivity: Context, activity: Activity) {
        val contextChanged = this::mContext.isInitialized && this.mContext !== maiActivity
        val wasShowing = contextChanged && myDialogLoding?.isShowing == true
        if (contextChanged) myDialogLoding = null
        this.mContext = maiActivity
        this.ac = activity
        if (wasShowing) showindialog()
        Log.e("本地tenant", "tenant " + Constant.tenant)
        // getCourseOpenList toggles the dialog before its request and again in its callback.
        getCourseOpenList(1)
    }


    //刷新全局信息
    var _nickName: MutableLiveData<String> = MutableLiveData("")
    val nickName: LiveData<String>
        get() = _nickName

    /**
     * Fed by getUserInfo when the server returns a non-null nickname; avatar1 works the same way
     * for the avatar.
     */
    fun nickName1(avatar: String) {
        _nickName.postValue("")
        _nickName.postValue(avatar)
    }

    var _avatar: MutableLiveData<String> = MutableLiveData("")
    val avatar: LiveData<String>
        get() = _avatar

    fun avatar1(avatar: String) {
        _avatar.postValue("")
        _avatar.postValue(avatar)
    }

    var _schoolName: MutableLiveData<String> = MutableLiveData("")
    val schoolName: LiveData<String>
        get() = _schoolName

    fun schoolname1(avatar: String) {
        _schoolName.postValue("")
        _schoolName.postValue(avatar)
    }


    var _todayTime: MutableLiveData<String> = MutableLiveData("")
    val todayTime: LiveData<String>
        get() = _todayTime

    /**
     * todayTime1, loginDay1 and totalTime1 are fed together by getStudyStatistics from a single
     * response.
     */
    fun todayTime1(avatar: String) {
        _todayTime.postValue("")
        _todayTime.postValue(avatar)
    }

    var _loginDay: MutableLiveData<String> = MutableLiveData("")
    val loginDay: LiveData<String>
        get() = _loginDay

    fun loginDay1(avatar: String) {
        _loginDay.postValue("")
        _loginDay.postValue(avatar)
    }

    var _totalTime: MutableLiveData<String> = MutableLiveData("")
    val totalTime: LiveData<String>
        get() = _totalTime

    fun totalTime1(avatar: String) {
        _totalTime.postValue("")
        _totalTime.postValue(avatar)
    }
    //刷新全局信息结束



    //显示或隐藏加载框
    fun showindialog() {
        // Toggles rather than sets: a showing dialog is dismissed and a hidden one is shown, so
        // callers must pair their calls, as getCourseOpenList does before the request and again in
        // each callback. If the dialog is already showing when such a pair starts, the first call
        // hides it and the second shows it again.
        if (myDialogLoding != null) {
            if (myDialogLoding!!.isShowing) {
                myDialogLoding!!.dismiss()
            } else {
                myDialogLoding!!.show()
            }
        } else {
            // The first use builds the dialog from mContext, which a setup method must already
            // have set.
            myDialogLoding = MyDialogLoding(mContext)
            myDialogLoding!!.show()
        }

    }

    //获取推荐的课程列表
    fun getCourseRecommendedList(prescribeId: String, p: Int) {

        // Posts page p, three records per page, to the school course list endpoint, sorted
        // descending by "a.id" and filtered with prescribeId. The response updates the total page
        // count, the next page to request and courseRecommendListDataBean.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.getCourseListSchool)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .content(
                Gson().toJson(
                    CourseListBean(p,
                        CourseListBean.ModelData("s", prescribeId, "1", null),
                        "descending",
                        3,
                        "a.id")
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : CourseListDataCallback() {
                override fun onResponse(response: CourseListDataBean?, id: Int) {
                    Log.e("获取推介课程列表", "onResponse: " + Gson().toJson(response))
                    try {
                        if (response!!.isIsSuccess) {
                            // A missing page count is treated as a single page.
                            if (ObjectUtils.isNull(response.data.pages)) {
                                getTotalPage("1")
                            } else {
                                getTotalPage(response.data.pages.toString())
                            }

                            // Computes the next page so that repeated calls walk through the list
                            // and wrap around. With pages "4", p = 2 posts "3" and p = 4 posts
                            // "1"; when pages is null, _p is left unchanged.
                            if (ObjectUtils.isNull(response.data.pages)) {
                                getTotalPage("1")
                            } else {
                                // pages.toInt() throws for a non-numeric count; the empty catch
                                // below then swallows the exception, and nothing more is posted
                                // for this response.
                                if (p >= response.data.pages.toInt()) {
                                    ps("1")
                                } else {
                                    ps((p + 1).toString())
                                }
                            }

                            // Null records become an empty list, so observers can still clear
                            // their view.
                            if (ObjectUtils.isNull(response.data.records)) {
                                courseRecommendListDataBean!!.postValue(mutableListOf())
                            } else {
                                courseRecommendListDataBean!!.postValue(response.data.records)
                            }
                        } else {
                            courseRecommendListDataBean!!.postValue(mutableListOf())
                        }
                    } catch (e: Exception) {

                    }
                }

                // Network errors post null, unlike the empty list used for an unsuccessful
                // response, so observers can tell the two cases apart.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    courseRecommendListDataBean!!.postValue(null)
                }
            })
    }

    //获取全部课程列表
    fun getCourseAllList(mContext: Context, prescribeId: String) {
        // Saves prescribeId under the "schoolname" key before the request, so the value is stored
        // even if the request fails; getUserInfo later overwrites the same key with the server's
        // school name.
        SPUtil.putString(mContext, "schoolname", prescribeId)
        // Fetches only the first page, up to 20 records, from the same school endpoint that the
        // recommended list uses.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.getCourseListSchool)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .content(
                Gson().toJson(
                    CourseListBean(
                        1,
                        CourseListBean.ModelData(prescribeId, "1", "s"),
                        "descending",
                        20,
                        "a.id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : CourseListDataCallback() {
                override fun onResponse(response: CourseListDataBean?, id: Int) {
                    Log.e("获取全部课程列表", "onResponse: " + Gson().toJson(response))
                    try {
                        if (response!!.isIsSuccess) {
                            if (ObjectUtils.isNull(response.data.records)) {
                                courseAllListDataBean!!.postValue(mutableListOf())
                            } else {
                                courseAllListDataBean!!.postValue(response.data.records)
                            }
                        } else {
                            courseAllListDataBean!!.postValue(mutableListOf())
                        }
                    } catch (e: Exception) {
                        // Any parsing failure, including a null response, still posts an empty
                        // list.
                        courseAllListDataBean!!.postValue(mutableListOf())
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    courseAllListDataBean!!.postValue(mutableListOf())
                }
            })
    }

    /**
     * Total page count of the filtered list loaded by getMoRenCourseOpenList.
     */
    var _pageallsizecourse: MutableLiveData<String> = MutableLiveData("")
    val pageallsizecourse: LiveData<String>
        get() = _pageallsizecourse

    fun pageallsizecourse(id: String) {
        _pageallsizecourse.postValue("")

        _pageallsizecourse.postValue(id)
    }

    //根据选择的专业或课程查询对应的课程列表
    fun getMoRenCourseOpenList(current: Int, courseId: String?, professionId: String?) {


        // Builds the filter from the two ids; both are dereferenced with !!, so a null id throws
        // before any request is sent. With courseId "12" and professionId "" the filter becomes
        // ModelData(["12"], [], "1"), and with "" and "7" it becomes ModelData(null, ["7"], "1").
        // With "12" and "7" both lists are filled, and with both ids empty the default ModelData()
        // is sent.
        var jobby = CourseListBean.ModelData()
        val alist = mutableListOf<String>()
        val clist = mutableListOf<String>()
        if (courseId!!.toString().length != 0) {
            if (professionId!!.toString().length == 0) {
                alist.add(courseId)
                jobby = CourseListBean.ModelData(alist, mutableListOf(), "1")
            }
        }
        if (professionId!!.toString().length != 0) {
            if (courseId.toString().length == 0) {
                clist.add(professionId)
                jobby = CourseListBean.ModelData(null, clist, "1")
            }
        }
        // When both ids are present, only this branch matches, so the combined filter is the one
        // sent.
        if (professionId.toString().length != 0) {
            if (courseId.toString().length != 0) {
                clist.add(professionId)
                alist.add(courseId)
                jobby = CourseListBean.ModelData(alist, clist, "1")
            }
        }

        // Requests page current, ten records per page, from the general course list endpoint,
        // sorted descending by "a.id".
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.getCourseList)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .content(
                Gson().toJson(
                    CourseListBean(
                        current,
                        jobby,
                        "descending",
                        10,
                        "a.id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : CourseListDataCallback() {
                override fun onResponse(response: CourseListDataBean?, id: Int) {
                    Log.e("选择的专业或者课程列表", "onResponse: " + Gson().toJson(response))
                    try {
                        if (response!!.isIsSuccess) {
                            // When there are no records, observers still get an empty list and a
                            // single page.
                            if (ObjectUtils.isNull(response.data.records)) {
                                pageallsizecourse("1")
                                professionOrcourseListDataBean!!.postValue(mutableListOf())
                            } else {
                                pageallsizecourse(response.data.pages)
                                professionOrcourseListDataBean!!.postValue(response.data.records)
                            }
                        } else {
                            // Shows the server's message to the user and posts null rather than an
                            // empty list.
                            ToastUtils.showShort(response.msg)
                            pageallsizecourse("1")
                            professionOrcourseListDataBean!!.postValue(null)
                        }
                    } catch (e: Exception) {
                        // Only the list is reset here; the page count keeps its previous value.
                        professionOrcourseListDataBean!!.postValue(null)
                    }
                }

                // Network errors reset the filtered list to null and the page count to a single
                // page.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    try {
                        pageallsizecourse("1")
                        professionOrcourseListDataBean!!.postValue(null)
                    } catch (e: Exception) {

                    }
                }
            })
    }


    /**
     * Total page count for the open course list.
     */
    var _pageallsizeopencourese: MutableLiveData<String> =
        MutableLiveData("")
    val pageallsizeopencourese: LiveData<String>
        get() = _pageallsizeopencourese

    fun pageallsizeopencourese(id: String) {
        _pageallsizeopencourese.postValue("")

        _pageallsizeopencourese.postValue(id)
    }

    //获取公开课课程列表
    fun getCourseOpenList(current: Int) {
        // Shows the loading dialog; the response and error callbacks each toggle it once more to
        // hide it.
        showindialog()
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.getCourseList)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .content(
                Gson().toJson(
                    CourseListBean(
                        current,
                        CourseListBean.ModelData("2"),
                        "descending",
                        10,
                        "id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : CourseListDataCallback() {
                override fun onResponse(response: CourseListDataBean?, id: Int) {
                    showindialog()
                    Log.e("获取公开课课程列表", "onResponse: " + Gson().toJson(response))
                    // An unsuccessful response posts nothing, so observers keep the previous list
                    // and only the dialog is hidden.
                    if (response!!.isIsSuccess) {
                        // Missing data throws here and falls back to a single page and a null
                        // list.
                        try {
                            pageallsizeopencourese(response.data.pages)
                            courseOpenListDataBean!!.postValue(response.data.records)
                        } catch (e: Exception) {
                            pageallsizeopencourese("1")
                            courseOpenListDataBean!!.postValue(null)
                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    showindialog()
                    try {
                        pageallsizeopencourese("1")
                        courseOpenListDataBean!!.postValue(null)
                    } catch (e: Exception) {

                    }
                }
            })
    }

    //获取用户信息
    fun getUserInfo(mContext: Context) {
        // Fetches the current user's profile with a GET. The mContext parameter shadows the
        // property, so the SPUtil writes below that use mContext go to the caller's context, while
        // the school name is written through the property.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getUserInfo)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .build()
            .execute(object : UserInfoDataCallback() {
                override fun onResponse(response: UserInfoDataBean?, id: Int) {
                    try {
                        Log.e("获取用户信息", "onResponse: " + Gson().toJson(response))
                        if (response!!.isIsSuccess) {
                            // Binds the push account to the user's id; the outcome is only logged
                            // and does not affect the rest of the update.
                            mPushService!!.bindAccount(response.data.id, object : CommonCallback {
                                override fun onSuccess(s: String) {
                                    Log.e("绑定bindAccount", "onSuccess: " + s)
                                }

                                override fun onFailed(errorCode: String, errorMsg: String) {
                                    Log.e(
                                        "绑定bindAccount",
                                        "errorCode: " + errorCode + "/errorMsg" + errorMsg
                                    )
                                }
                            })
                            // A null nickname or avatar leaves the previously published value in
                            // place.
                            if (response.data.nickname != null) {
                                nickName1(response.data.nickname)
                            }
                            if (response.data.avatar != null) {
                                avatar1(response.data.avatar)
                            }
                            if (response.data.schoolName != null) {
                                SPUtil.putString(
                                    this@MainPageViewModl.mContext,
                                    "schoolname",
                                    response.data.schoolName
                                )
                            }


                            // A profession id already stored locally takes priority over the
                            // server's: it and the stored name are republished, and the server's
                            // profession data and userListDataBean are skipped.
                            if (SPUtil.getProfessionId(MyApplication.getInstance() as Context).length
                                != 0
                            ) {
                                professionId(
                                    SPUtil.getProfessionId(MyApplication.getInstance() as Context)
                                )
                                professionName(
                                    SPUtil.getProfessionName(MyApplication.getInstance() as Context)
                                )
                            } else {
                                if (response.data.professionId != null) {
                                    // Several professions arrive as a comma-separated string, and
                                    // only the first one is kept: "5,9" publishes and stores "5".
                                    if (response.data.professionId.contains(",")) {
                                        professionId(response.data.professionId.split(",")[0])
                                        SPUtil.putString(
                                            mContext,
                                            "professionId",
                                            response.data.professionId.split(",")[0]
                                        )
                                    } else {
                                        professionId(response.data.professionId)
                                        SPUtil.putString(
                                            mContext,
                                            "professionId",
                                            response.data.professionId
                                        )
                                    }

                                }

                                // response.data has already been dereferenced above, so execution
                                // reaches this point only when data is non-null.
                                if (response.data != null) {
                                    userListDataBean!!.postValue(response.data)

                                    // The first entry of professionList becomes the current
                                    // profession name and is stored for later runs.
                                    if (response.data.professionList.size != 0) {
                                        professionName(response.data.professionList[0])
                                        SPUtil.putString(
                                            MyApplication.getInstance() as Context,
                                            "professionName",
                                            response.data.professionList[0] + ""
                                        )
                                    }

                                }

                            }
                            // Published and stored on both branches of the profession check, as
                            // long as nothing above has thrown.
                            VerifyStatus(response.data.verifyStatus)
                            SPUtil.putString(
                                mContext,
                                "VERIFY_STATUS",
                                response.data.verifyStatus
                            )

                            //获取个人信息后通知刷新个人界面
                            EventBus.getDefault().post(BaseSringDateBean("home1", "refreshToken"))
                        } else {
                            // Code 40008 means the account was logged in on another device, and
                            // code 40001 means the login timed out; each posts a HuTiEvent
                            // carrying that message, and any other failure code is ignored.
                            if (response.code == 40008) {
                                EventBus.getDefault().post(
                                    HuTiEvent(
                                        "true",
                                        "您的账号在另一台设备登录"
                                    )
                                )
                            } else if (response.code == 40001) {
                                EventBus.getDefault().post(
                                    HuTiEvent(
                                        "true",
                                        "登录超时，请重新登录"
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception, such as a missing field, is only logged.
                        Log.e("aaaa", e.message + "aaa")
                    }
                }


                // On a network failure, the stored profession id and name are republished so
                // observers still receive a value.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.showShort("网络异常，稍后再试")
                    professionId(SPUtil.getProfessionId(MyApplication.getInstance() as Context))
                    professionName(SPUtil.getProfessionName(MyApplication.getInstance() as Context))
                }
            })
    }

    //获取学习信息统计
    fun getStudyStatistics() {
        // GET of the user's study statistics; success publishes today's time, login days and total
        // time, and failure shows the server's message.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.studyStatistics)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .build()
            .execute(object : StudyStatisticsCallback() {
                override fun onResponse(response: StudyStatisticsDataBean?, id: Int) {
                    Log.e("学习信息统计", "onResponse: " + Gson().toJson(response))
                    if (response!!.isIsSuccess) {
                        // A missing data object is swallowed here, and nothing is published.
                        try {
                            todayTime1(response.data.todayTime)
                            loginDay1(response.data.loginDay)
                            totalTime1(response.data.totalTime)
                        } catch (e: Exception) {

                        }
                    } else {
                        ToastUtils.showShort(response.msg)
                    }
                }

                // Network errors leave all the statistics unchanged.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                }
            })
    }

    /**
     * Exam records loaded by UserRecordQueryExam; set to null on any failure.
     */
    var datatest = MutableLiveData<MutableList<UserRecordExamDataBean.DataData.RecordsData>>()

    var _pageallsizetest: MutableLiveData<String> = MutableLiveData("")
    val pageallsizetest: LiveData<String>
        get() = _pageallsizetest

    fun pageallsizetest(id: String) {
        _pageallsizetest.postValue("")

        _pageallsizetest.postValue(id)
    }

    //获取我的考试记录列表
    fun UserRecordQueryExam(current: Int) {
        // Posts page current, ten records per page, with an empty filter and the "All" option,
        // sorted descending by "id".
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.queryExam)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .content(
                Gson().toJson(
                    QueryExamBean(
                        current,
                        QueryExamBean.MapData(),
                        "All",
                        "descending",
                        10,
                        "id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : UserRecodExamDataCallback() {
                override fun onResponse(response: UserRecordExamDataBean?, id: Int) {
                    Log.e("我的考试记录列表", "onResponse: " + Gson().toJson(response))
                    try {
                        if (response!!.isIsSuccess) {
                            pageallsizetest(response.data.pages)
                            datatest.postValue(response.data.records)
                        } else {
                            ToastUtils.showShort(response.msg)
                            pageallsizetest("1")
                            datatest.postValue(null)
                        }
                    } catch (e: Exception) {
                        // A failure while parsing posts a null list and a single page.
                        datatest.postValue(null)
                        pageallsizetest("1")
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("我的考试记录列表", "onError: " + e)
                    try {
                        pageallsizetest("1")
                        datatest.postValue(null)
                    } catch (e2: Exception) {

                    }
                }
            })
    }

    /**
     * Course records loaded by queryCourse; set to null on any failure.
     */
    var datacourse = MutableLiveData<MutableList<CourseListDataBean.DataData.RecordsData>>()

    var _pageallsizecourese: MutableLiveData<String> = MutableLiveData("")
    val pageallsizecourese: LiveData<String>
        get() = _pageallsizecourese

    /**
     * Posts the count directly, without the empty-string step that the other page setters use.
     */
    fun pageallsizecourese(id: String) {
        _pageallsizecourese.postValue(id)
    }

    //获取我的课程记录列表
    fun queryCourse(current: Int) {
        // Posts page current, ten records per page, with an empty ChoicesBean filter sorted
        // descending by "id", and publishes the page count and the records.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.queryCourse)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer " + SPUtil.getToken(MyApplication.getInstance() as Context)
            )
            .content(
                Gson().toJson(
                    ChoicesBean(
                        current,
                        ChoicesBean.ModelData(),
                        "descending",
                        10,
                        "id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : CourseListDataCallback() {
                override fun onResponse(response: CourseListDataBean?, id: Int) {
                    Log.e("我的课程记录", "onResponse: " + Gson().toJson(response))
                    try {
                        if (response!!.isIsSuccess) {
                            pageallsizecourese(response.data.pages)
                            datacourse.postValue(response.data.records)
                        } else {
                            // A server-side failure shows its message and resets to a single page
                            // and a null list; the catch block and onError do the same.
                            ToastUtils.showShort(response.msg)
                            pageallsizecourese("1")
                            datacourse.postValue(null)
                        }
                    } catch (e: Exception) {
                        pageallsizecourese("1")
                        datacourse.postValue(null)
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("我的课程记录", "onError: " + e)
                    try {
                        pageallsizecourese("1")
                        datacourse.postValue(null)
                    } catch (e2: Exception) {

                    }
                }
            })
    }
}
