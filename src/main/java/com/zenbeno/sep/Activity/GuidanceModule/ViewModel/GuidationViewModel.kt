/*
 * Drives a multi-step guidance questionnaire. It fetches option lists from a server, keeps the
 * user's answer and a title for each step as LiveData, and finally submits all answers. The
 * GuidationViewModel method has to run first, because it stores the context and activity that the
 * loading dialog, the navigation and the finish call rely on. It also posts the five step titles
 * and starts the option fetch. Each answer setter posts into its own MutableLiveData, and
 * setupdateUserInfo reads those values back to build the update request. Both network calls toggle
 * one shared loading dialog when they start and again in their callbacks, and every outcome of the
 * submit opens MainPageActivity and finishes the stored activity.
 */
package com.zenbeno.sep.Activity.GuidanceModule.ViewModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MainPageActivity
import com.zenbeno.sep.Bean.DataBean.UserGuideInfoDataBean
import com.zenbeno.sep.Bean.DataBean.updateUserInfoDataBean
import com.zenbeno.sep.Bean.RequestBean.UpdateUserInfoBean
import com.zenbeno.sep.CallBack.UpdateUserInfoDataCallback
import com.zenbeno.sep.CallBack.UserGuideInfoDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding

import okhttp3.Call
import okhttp3.MediaType

import org.greenrobot.eventbus.EventBus

class GuidationViewModel : ViewModel() {
    /*
    真正改变数据的方式
     */

    private var ac: Activity? = null
    private var mContext: Context? = null
    /**
     * Shared by both requests through showindialog. It is created lazily from mContext on first
     * use, so it stays null until a request starts.
     */
    var myDialogLoding: MyDialogLoding? = null
    /**
     * Retry counter for the option fetch: 0 allows one automatic retry on error, and any higher
     * value makes the next error request a token refresh instead. It is never reset here, so only
     * the first failure in this instance's lifetime is retried.
     */
    var num = 0
    /**
     * Answer fields start as empty strings, and the school id starts as 0. updateUserInfo treats
     * an empty string in the checked fields as not chosen yet.
     */
    var _academicCert: MutableLiveData<String> = MutableLiveData("")
    var _examPrep: MutableLiveData<String> = MutableLiveData("")
    var _schoolId: MutableLiveData<Long> = MutableLiveData(0)
    var _schoolName: MutableLiveData<String> = MutableLiveData("")
    var _professionId: MutableLiveData<String> = MutableLiveData("")
    var _professionName: MutableLiveData<String> = MutableLiveData("")
    var _applyReason: MutableLiveData<String> = MutableLiveData("")

    fun AcademicCert(s: String) {
        _academicCert.postValue(s)
    }

    fun ExamPrep(s: String) {
        _examPrep.postValue(s)
    }

    fun SchoolId(s: Long) {
        // Posts 0 before the real id. LiveData may coalesce two posts made before the main thread
        // runs, so observers can receive only the final id.
        _schoolId.postValue(0)
        _schoolId.postValue(s)
    }

    fun SchoolName(s: String) {
        _schoolName.postValue(s)
    }

    fun ProfessionId(s: String) {
        _professionId.postValue(s)
    }

    fun ProfessionName(s: String) {
        _professionName.postValue(s)
    }

    fun ApplyReason(s: String) {
        _applyReason.postValue(s)
    }


    /**
     * Option lists are filled from the guidance response in getUserGuideInfon. They start with no
     * value, so observers receive nothing until a successful fetch.
     */
    var academicCertList: MutableLiveData<List<String>>? = MutableLiveData()
    private var _examPrepPage: MutableLiveData<String> = MutableLiveData("")
    var examPrepList: MutableLiveData<List<String>>? = MutableLiveData()
    private var _shcoolPage: MutableLiveData<String> = MutableLiveData("")
    /**
     * School entries, each carrying its own nested list of profession entries, are filled from
     * getProSchoolVoList.
     */
    val professionInfoList: MutableLiveData<List<UserGuideInfoDataBean.DataData.ProSchoolVoListData>>? =
        MutableLiveData()
    private var _majorPage4: MutableLiveData<String> = MutableLiveData("")
    val professionListData: MutableLiveData<List<UserGuideInfoDataBean.DataData.ProSchoolVoListData.ProfessionVoListData>> =
        MutableLiveData()
    private var _applyReasonList5Page: MutableLiveData<String> = MutableLiveData("")
    var applyReasonList: MutableLiveData<List<String>>? = MutableLiveData()


    val education1titlePage: LiveData<String>
        get() = _education1titlePage
    private var _education1titlePage: MutableLiveData<String> = MutableLiveData("")
    fun titlePageseducation1(titlePageseducation1: String) {
        // All five title setters follow the same pattern: post an empty string, then the title.
        // The later post wins, so the final value equals the argument.
        _education1titlePage.postValue("")
        _education1titlePage.postValue(titlePageseducation1)
    }

    val examPrepPage: LiveData<String>
        get() = _examPrepPage

    fun title_examPrepPage2(title_examPrepPage2: String) {
        _examPrepPage.postValue("")
        _examPrepPage.postValue(title_examPrepPage2)
    }

    val shcoolPage: LiveData<String>
        get() = _shcoolPage

    fun title_shcoolPage3(title_shcoolPage3: String) {
        _shcoolPage.postValue("")
        _shcoolPage.postValue(title_shcoolPage3)
    }

    val majorPage4: LiveData<String>
        get() = _majorPage4

    fun title_majorPage4(title_majorPage4: String) {
        _majorPage4.postValue("")
        _majorPage4.postValue(title_majorPage4)
    }

    val applyReasonList5Page: LiveData<String>
        get() = _applyReasonList5Page

    fun title_applyReason5(title_applyReason5: String) {
        _applyReasonList5Page.postValue("")
        _applyReasonList5Page.postValue(title_applyReason5)
    }

    /**
     * Must be called before any method that uses the dialog or navigation, because it sets
     * mContext and ac. It then posts the five step titles and starts the option fetch.
     */
    fun GuidationViewModel(context: Context, activity: Activity) {
        mContext = context
        ac = activity
        titlePageseducation1("请选择你当前的最高学历")
        title_examPrepPage2("请选择现在备考的如何？")
        title_shcoolPage3("请选择你报考的学校")
        title_majorPage4("你报考的专业是？")
        title_applyReason5("你想考学历的理由是？（最多选三项）")
        getUserGuideInfon()
    }


    //引导界面的信息
    fun getUserGuideInfon() {
        // Shows the dialog here. The matching call in onResponse or onError hides it again,
        // because showindialog toggles rather than setting a fixed state.
        showindialog()
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.getUserGuideInfon)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer ${
                SPUtil.getToken(MyApplication.getInstance())
            }")
            .build()
            .execute(object : UserGuideInfoDataCallback() {
                override fun onResponse(
                    response: UserGuideInfoDataBean?,
                    id: Int
                ) {
                    // Toggles the dialog off whether or not the response reports success.
                    showindialog()
                    Log.e("引导界面的数据", "onResponse: ${Gson().toJson(response)}")
                    // Only a successful response publishes the lists. A failed one leaves every
                    // list as it was and shows no message.
                    if (response!!.isIsSuccess()) {
                        // Any exception while reading the data is swallowed. Lists posted before
                        // the failing line keep their new values, and the rest keep their old
                        // ones.
                        try {
                            academicCertList!!.postValue(response.getData().getAcademicCertList())
                            examPrepList!!.postValue(response.getData().getExamPrepList())
                            applyReasonList!!.postValue(response.getData().getApplyReasonList())
                            professionInfoList!!.postValue(response.getData().getProSchoolVoList())
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    showindialog()
                    // Retry once, then ask for a token refresh
                    if (num == 0) {
                        // Retry path: the dialog was just toggled off, and this call toggles it on
                        // again. Trace: a first error with num 0 retries and num becomes 1, so a
                        // second error posts the refresh event.
                        getUserGuideInfon()
                        num += 1
                    } else {
                        // Posts a token/refreshToken event on the default EventBus for a
                        // subscriber to handle. This ViewModel does not refetch afterwards.
                        EventBus.getDefault().post(BaseSringDateBean("token", "refreshToken"))
                        NetworkUtils.isConnected()
                    }
                }
            })
    }

    fun setupdateUserInfo(applyReasons: String) {
        // Builds the request from the current LiveData values, taking the reasons from the
        // argument rather than from applyReason. schoolId.value is forced non-null, and its
        // default is 0.
        updateUserInfo(
            academicCert.value.toString(),
            applyReasons.toString(),
            examPrep.value.toString(),
            professionId.value.toString(),
            schoolId.value!!,
            professionName.value.toString(),
            schoolName.value.toString()
        )
    }

    //更新个人信息
    fun updateUserInfo(
        academicCert: String,
        applyReason: String,
        examPrep: String,
        professionId: String,
        schoolId: Long,
        professionName: String,
        schoolName: String
    ) {

        // Checks run in this order and stop at the first empty field with a toast, so no request
        // is sent while any of the four checked strings is empty. For example, an empty
        // academicCert shows only the first toast even if other fields are also empty.
        if (academicCert.toString().length == 0) {
            ToastUtils.show("请选择最高学历")
            return
        }
        if (applyReason.toString().length == 0) {
            ToastUtils.show("请选择报考理由")
            return
        }
        if (examPrep.toString().length == 0) {
            ToastUtils.show("请选择备考信息")
            return
        }
        if (professionId.toString().length == 0) {
            ToastUtils.show("请选择报考专业")
            return
        }
        if (schoolId.toString().length == 0) {
            ToastUtils.show("请选择报考学校")
            return
        }
        // The dialog turns on only after validation passes, so an early return leaves it
        // untouched.
        showindialog()

        val AcademicCerts: String = academicCert
        val ApplyReasons: String = applyReason
        val ExamPreps: String = examPrep
        val ProfessionIds: String = professionId
        val SchoolIds: Long = schoolId
        val ProfessionNames: String = professionName
        val Schoolnames: String = schoolName
        // Sends the answers as a JSON body built by Gson from UpdateUserInfoBean, with the same
        // three headers as the fetch.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.updateUserInfo)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer ${
                SPUtil.getToken(MyApplication.getInstance())
            }")
            .content(
                Gson().toJson(
                    UpdateUserInfoBean(
                        AcademicCerts,
                        ApplyReasons,
                        ExamPreps,
                        ProfessionIds,
                        SchoolIds,
                        ProfessionNames,
                        Schoolnames
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : UpdateUserInfoDataCallback() {
                override fun onResponse(
                    response: updateUserInfoDataBean?,
                    id: Int
                ) {
                    try {
                        showindialog()
                        Log.e("提交信息成功", "onResponse: ${Gson().toJson(response)}")
                        // workDescribe is cleared before the success check, so it is emptied on
                        // any response that reaches this line.
                        SPUtil.putString(MyApplication.getInstance(), "workDescribe", "")
                        // Both branches store the returned phone and move to MainPageActivity;
                        // only success shows the confirmation toast.
                        if (response!!.isIsSuccess()) {
                            SPUtil.putString(
                                MyApplication.getInstance(),
                                "userPhone",
                                "${response.getData().getPhone()}"
                            )
                            mContext!!.startActivity(
                                Intent(
                                    mContext!!,
                                    MainPageActivity::class.java
                                )
                            )
                            ac!!.finish()
                            ToastUtils.show("提交信息成功");
                        } else {
                            SPUtil.putString(
                                MyApplication.getInstance(),
                                "userPhone",
                                "${response.getData().getPhone()}"
                            )
                            mContext!!.startActivity(
                                Intent(
                                    mContext!!,
                                    MainPageActivity::class.java
                                )
                            )
                            ac!!.finish()
                        }
                    } catch (e: Exception) {
                        // Toggles the dialog again and still navigates, so a response that cannot
                        // be read does not keep the user on the guidance screen.
                        showindialog()
                        mContext!!.startActivity(Intent(mContext!!, MainPageActivity::class.java))
                        ac!!.finish()
                    }
                }

                // A network failure also opens MainPageActivity and finishes the activity, so the
                // answers are not resent from here.
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    mContext!!.startActivity(Intent(mContext!!, MainPageActivity::class.java))
                    ac!!.finish()
                    showindialog()
                }
            })
    }

    /**
     * Read-only views of the answer fields; setupdateUserInfo reads their current values directly.
     */
    val academicCert: LiveData<String>
        get() = _academicCert
    val examPrep: LiveData<String>
        get() = _examPrep
    val professionId: LiveData<String>
        get() = _professionId
    val professionName: LiveData<String>
        get() = _professionName
    val schoolId: LiveData<Long>
        get() = _schoolId
    val schoolName: LiveData<String>
        get() = _schoolName


    val applyReason: LiveData<String>
        get() = _applyReason

    //loading
    fun showindialog() {
        // Toggle logic: an existing dialog is dismissed if showing and shown otherwise, and a
        // missing one is created and shown. Callers must therefore pair their calls, one to show
        // and one to hide.
        myDialogLoding?.let {
            if (myDialogLoding!!.isShowing()) {
                myDialogLoding!!.dismiss()
            } else {
                myDialogLoding!!.show()
            }
        } ?: let {
            // Relies on mContext, which only the GuidationViewModel method sets.
            myDialogLoding = MyDialogLoding(mContext)
            myDialogLoding!!.show()
        }
    }
}
