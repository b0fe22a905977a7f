/*
 * Holds the state of a mock-exam flow and fills it from HTTP calls. Each request method goes
 * through OkHttpUtil with the same three headers: the basic Authorization value, the tenant, and
 * the stored login token prefixed with "Bearer ". Its callback copies fields of a successful
 * response into MutableLiveData that the screens observe. The string fields share one pattern: an
 * underscore-named MutableLiveData, a read-only LiveData getter, and a setter that posts an empty
 * string and then the new value. addRecord publishes the exam record id through eid, while submit,
 * examRecord and paperAnalysis each take an eid argument and publish their own results.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.ViewModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.AddRecordDataBean
import com.zenbeno.sep.Bean.DataBean.BaseDataBean
import com.zenbeno.sep.Bean.DataBean.EorroDataBean
import com.zenbeno.sep.Bean.DataBean.ExamInfoDataBean
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.Bean.DataBean.ExamPageListByIdDataBean
import com.zenbeno.sep.Bean.DataBean.ExamRecordDataBean
import com.zenbeno.sep.Bean.DataBean.UserinfoTokenDataBean
import com.zenbeno.sep.Bean.RequestBean.AddRecordBean
import com.zenbeno.sep.Bean.RequestBean.ExamRecordSubmit
import com.zenbeno.sep.Bean.RequestBean.FindAllByPageBean
import com.zenbeno.sep.Bean.RequestBean.PaperAnalysisBeam
import com.zenbeno.sep.CallBack.AddRecordDataCallback
import com.zenbeno.sep.CallBack.BaseCallback
import com.zenbeno.sep.CallBack.EorrorQuestDataCallback
import com.zenbeno.sep.CallBack.ExamInfoCallback
import com.zenbeno.sep.CallBack.ExamPageJsByIdCallback
import com.zenbeno.sep.CallBack.ExamPageListCallback
import com.zenbeno.sep.CallBack.ExamRecordDataCallback
import com.zenbeno.sep.CallBack.UserinfoTokenDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil

import okhttp3.Call
import okhttp3.MediaType

/**
 * A ViewModel with no constructor arguments. Every request reads the login token from SPUtil at
 * the moment it is built, so a token stored later is used by the next call.
 */
class SimulatiQuestionViewModel : ViewModel() {
    /*模拟试题*/
    var datas = MutableLiveData<List<ExamPageListByIdDataBean.DataData.RecordsData>>()

    /**
     * Starts as "", so an observer attached before any response first receives an empty string.
     */
    var _sjname = MutableLiveData<String>("")

    val sjname: LiveData<String>
        get() = _sjname

    /**
     * Both posts use postValue, so this can be called from a callback thread. If both values are
     * still pending when the main thread dispatches, LiveData keeps only the latter, so observers
     * usually see s alone.
     */
    fun sjname1(s: String) {
        _sjname.postValue("")
        _sjname.postValue(s)
    }
    /*试卷容量*/
    var _sjrenshu = MutableLiveData<String>("")

    val sjrenshu: LiveData<String>
        get() = _sjrenshu

    /**
     * Filled by getExamInfo from the count field of the exam details response.
     */
    fun sjrenshu1(s: String) {
        _sjrenshu.postValue("")
        _sjrenshu.postValue(s)
    }
    /*限时时间*/
    var _sjtime = MutableLiveData<String>("")

    val sjtime: LiveData<String>
        get() = _sjtime

    /**
     * Written by both getPaperById and getExamInfo from their duration fields, so whichever
     * callback posts last decides the shown value.
     */
    fun sjtime1(s: String) {
        _sjtime.postValue("")
        _sjtime.postValue(s)
    }
    //及格分数
    var _jigefenshu = MutableLiveData<String>("")

    val jigefenshu: LiveData<String>
        get() = _jigefenshu

    /**
     * Filled by getExamInfo from passPoint and kept as a string rather than a number.
     */
    fun jigefenshu1(s: String) {
        _jigefenshu.postValue("")
        _jigefenshu.postValue(s)
    }
    //关闭成功
    var _succ = MutableLiveData<String>("")

    val succ: LiveData<String>
        get() = _succ

    /**
     * Only submit calls this, and always with "16". The function shares its name with the succ
     * property but is a separate member.
     */
    fun succ(s: String) {
        _succ.postValue("")
        _succ.postValue(s)
    }
    //初始的计时器
    var _jsqtime = MutableLiveData<String>("")

    val jsqtime: LiveData<String>
        get() = _jsqtime

    fun jsqtime1(s: String) {
        _jsqtime.postValue("")
        _jsqtime.postValue(s)
    }
    /*总页数*/
    var _pageallsize = MutableLiveData<String>("")

    val pageallsize: LiveData<String>
        get() = _pageallsize

    /**
     * Set to the page count on a successful getQuestionInfo. Set to "1" when the server reports
     * failure or the request errors, so observers get one page instead of the initial "".
     */
    fun pageallsize1(s: String) {
        _pageallsize.postValue("")
        _pageallsize.postValue(s)
    }
    //生成实人认证token
    private val _verifyTokens = MutableLiveData<String>("")
    /**
     * Read-only view of the real-name verification token that userinfotoken posts.
     */
    val verifyToken: LiveData<String> get() = _verifyTokens


    /**
     * Loads one page of questions for a paper id and type. An empty id returns at once, sends no
     * request and leaves every LiveData unchanged.
     */
    fun getQuestionInfo(current: Int, id: String, type: String) {
        if (id.isEmpty()) {
            return
        }
        // The body is a FindAllByPageBean holding the page number current, a model of id and type,
        // and the fixed values "descending", 20 and "id", serialized to JSON by Gson.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.findAllByPage)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .content(
                Gson().toJson(
                    FindAllByPageBean(
                        current, FindAllByPageBean.ModelData(
                            id,
                            type
                        ), "descending", 20, "id"
                    )
                )
            )
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : ExamPageListCallback() {
                override fun onResponse(response: ExamPageListByIdDataBean?, id: Int) {
                    Log.e("查询试题信息", "onResponse: ${Gson().toJson(response)}")
                    // response!! throws if the callback delivers null, before any LiveData is
                    // touched. Inside the try, any exception is swallowed, so pageallsize can be
                    // posted while datas is not.
                    if (response!!.isIsSuccess) {
                        try {
                            pageallsize1(response.data.pages)
                            datas.postValue(response.data.records)
                        } catch (e: Exception) {

                        }
                    } else {
                        // Same fallback as onError: the page count resets to "1" and a toast is
                        // shown, while datas keeps its previous list.
                        pageallsize1("1")
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    pageallsize1("1")
                    ToastUtils.show("试题信息数据请求异常")
                }

            })
    }

    //按id获取试卷及其试题
    fun getPaperById(id: String) {
        // An empty id skips the request, so the name, lists and time limit keep their earlier
        // values.
        if (id.isEmpty()) {
            return
        }
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.getPaperById + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .build()
            .execute(object : ExamPageJsByIdCallback() {
                override fun onResponse(response: ExamPageJsByIdDataBean?, id: Int) {
                    Log.e("查询试题id list", "onResponse: ${Gson().toJson(response)}")
                    // On success the name, three question lists and duration are posted in that
                    // order. An exception at any step skips the steps after it.
                    if (response!!.isIsSuccess) {
                        try {
                            sjname1(response.data.name)
                            // The same list object is posted to questionList, datikaquestionList
                            // and lianxidatikaquestionList. A change to an element seen through
                            // one of them shows through the other two.
                            questionList.postValue(response.data.questionList)
                            datikaquestionList.postValue(response.data.questionList)
                            lianxidatikaquestionList.postValue(response.data.questionList)
                            // This duration competes with the one getExamInfo posts to the same
                            // field.
                            sjtime1(response.data.duration)
                        } catch (e: Exception) {

                        }
                    } else {
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

            })
    }

    //按id获取考试详情
    fun getExamInfo(id: String) {
        // Like the other id-based loaders, an empty id sends nothing.
        if (id.isEmpty()) {
            return
        }
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.examInfo + "/" + id)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .build()
            .execute(object : ExamInfoCallback() {
                override fun onResponse(response: ExamInfoDataBean?, id: Int) {
                    Log.e("考试详情", "onResponse: ${Gson().toJson(response)}")
                    if (response!!.isIsSuccess) {
                        try {
                            // count, duration and passPoint are posted in that order inside one
                            // try. If reading one field throws, the fields after it are not
                            // updated.
                            sjrenshu1(response.data.count)
                            sjtime1(response.data.duration)
                            jigefenshu1(response.data.passPoint)
                        } catch (e: Exception) {

                        }
                    } else {
                        ToastUtils.show("试题信息数据请求异常")
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("试题信息数据请求异常")
                }

            })
    }


    /*开始答题*/

    /*模拟试题答题试题*/
    var questionList = MutableLiveData<List<ExamPageJsByIdDataBean.DataData.QuestionListData>>()
    /*多次答题试题*/
    var datikaquestionList =
        MutableLiveData<List<ExamPageJsByIdDataBean.DataData.QuestionListData>>()
    /*模拟考试结束*/
    var questionEnd =
        MutableLiveData<ExamRecordDataBean.DataData>()
    /*模拟考试结束的错题*/
    var questionEndCuo =
        MutableLiveData<List<EorroDataBean.DataData>>()
    /*知识点答题试题*/
    var lianxidatikaquestionList =
        MutableLiveData<List<ExamPageJsByIdDataBean.DataData.QuestionListData>>()

    //试卷考试id
    var _eid = MutableLiveData<String>("")

    /**
     * Read-only view of the exam record id that addRecord receives from the server.
     */
    val eid: LiveData<String>
        get() = _eid

    /**
     * Called only from addRecord's success path.
     */
    fun eid1(s: String) {
        _eid.postValue("")
        _eid.postValue(s)
    }

    //初始化考试
    fun addRecord(eid: String, paperId: String, paperName: String, type: String) {
        // Unlike the loaders there is no empty-argument guard, so a request is sent even with an
        // empty paperId. The first AddRecordBean argument is always null.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.addRecord)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .content(Gson().toJson(AddRecordBean(null, paperId, paperName, type)))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : AddRecordDataCallback() {
                // A failed response is ignored without a toast, so eid keeps its previous value.
                override fun onResponse(response: AddRecordDataBean?, id: Int) {
                    Log.e("新增考试记录信息", "onResponse: ${Gson().toJson(response)}")
                    if (response!!.isIsSuccess) {
                        try {
                            // The id goes through a string template, so a null eid in the response
                            // would be posted as the text "null".
                            eid1("${response.data.eid}")
                        } catch (e: Exception) {

                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("新增考试记录信息", "onResponse: ${Gson().toJson(e)}")
                }

            })
    }

    //关闭当前试题
    fun submit(eid: String, paperDetailList: List<ExamRecordSubmit.PaperDetailListData>) {
        // The body pairs the given eid with the answer details list, serialized by Gson.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.submit)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .content(Gson().toJson(ExamRecordSubmit(eid, paperDetailList)))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : BaseCallback() {
                override fun onResponse(response: BaseDataBean?, id: Int) {
                    Log.e("完善考试记录", "onResponse: ${Gson().toJson(response)}")
                    if (response!!.isIsSuccess) {
                        try {
                            // Success is signalled only by posting the fixed value "16" to succ.
                            succ("16")
                        } catch (e: Exception) {

                        }
                    } else {
                        // On a failure response the server's msg is shown as a toast, and succ is
                        // left unchanged.
                        ToastUtils.show(response.msg)
                    }
                }

                // Network errors are only logged, with no toast and no change to succ.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("完善考试记录", "onError: ${Gson().toJson(e)}")
                }

            })
    }

    //查找考试记录
    fun examRecord(eid: String) {
        // Sends a GET request with the eid appended to the path, and no empty check.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.examRecord + "/" + eid)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .build()
            .execute(object : ExamRecordDataCallback() {
                override fun onResponse(response: ExamRecordDataBean?, id: Int) {
                    Log.e("查找考试记录", "onResponse: ${Gson().toJson(response)}")
                    if (response!!.isIsSuccess) {
                        try {
                            // The whole data object goes to questionEnd. A failure response leaves
                            // the previous record in place.
                            questionEnd.postValue(response.data)
                        } catch (e: Exception) {

                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("查找考试记录", "onError: ${Gson().toJson(e)}")
                }

            })
    }

    //错误分析
    fun paperAnalysis(eid: String, type: String) {
        // Sends the eid and type as a PaperAnalysisBeam JSON body.
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + Constant.paperAnalysis)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .content(Gson().toJson(PaperAnalysisBeam(eid, type)))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(object : EorrorQuestDataCallback() {
                override fun onResponse(response: EorroDataBean?, id: Int) {
                    Log.e("查找考试记录", "onResponse: ${Gson().toJson(response)}")
                    if (response!!.isIsSuccess) {
                        try {
                            // The wrong-answer list goes to questionEndCuo. On failure or error
                            // the previous list stays.
                            questionEndCuo.postValue(response.data)
                        } catch (e: Exception) {

                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("查找考试记录", "onError: ${Gson().toJson(e)}")
                }

            })
    }

    //生成实人认证token
    fun userinfotoken() {
        // Takes no arguments; the server identifies the user from the token header alone.
        OkHttpUtil.get()
            .url(Constant.BaseUrl_Net + Constant.userinfotoken)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader(
                "token",
                "Bearer ${SPUtil.getToken(MyApplication.getInstance())}"
            )
            .build()
            .execute(object : UserinfoTokenDataCallback() {
                override fun onResponse(response: UserinfoTokenDataBean?, id: Int) {
                    // the response carries the verify token, so only the outcome is logged
                    Log.e("生成实人认证token", "onResponse: isSuccess=${response?.isIsSuccess}")
                    if (response!!.isIsSuccess) {
                        try {
                            // Posted to the private _verifyTokens, which callers can read only
                            // through verifyToken.
                            _verifyTokens.postValue(response.data.verifyToken)
                        } catch (e: Exception) {
                        }
                    }
                }

                // Errors are logged only; verifyToken keeps its previous value, which starts as
                // "".
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("生成实人认证token", "onError: ${e}")
                }
            })
    }
}
