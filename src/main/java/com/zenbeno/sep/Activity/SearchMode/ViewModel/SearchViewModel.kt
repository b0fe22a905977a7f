/*
 * Backs a search screen by fetching course and question-bank search results, hot search terms and
 * locally stored search history, and publishing each through its own LiveData for the screen to
 * observe. CouresPageViewModl must be called first: it stores the context and activity, reads the
 * history and starts the hot-search request. Course and question searches request one page of 20
 * records in descending order. Each response posts the page count to a separate LiveData next to
 * the records, so the view can decide whether to load more pages. Every update uses postValue,
 * which lets the network callbacks publish from a background thread.
 */
package com.zenbeno.sep.Activity.SearchMode.ViewModel

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.Bean.DataBean.HotSearchDataBean
import com.zenbeno.sep.Bean.DataBean.QuestionSearchDataBeam
import com.zenbeno.sep.Bean.ObjectBean.SearchBean
import com.zenbeno.sep.Bean.RequestBean.CourseListBean2
import com.zenbeno.sep.Bean.RequestBean.QuestionSearchBean
import com.zenbeno.sep.CallBack.CourseListDataCallback
import com.zenbeno.sep.CallBack.HotSearchCallback
import com.zenbeno.sep.CallBack.QuestionSearchDataBeanCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Views.MyDialogLoding
import com.zenbeno.sep.objectbox.ObjectBox
import okhttp3.Call
import okhttp3.MediaType
import java.util.TreeSet

class SearchViewModel : ViewModel() {
    var myDialogLoding: MyDialogLoding? = null
    /**
     * Hot search terms, filled by getHotSearch with the server list exactly as received.
     */
    var datastringred: MutableLiveData<List<String>> = MutableLiveData()
    /**
     * Search history, published newest first by getLishiSearch.
     */
    var datastringlist: MutableLiveData<List<SearchBean>> = MutableLiveData()
    /**
     * Question results; null means the server reported failure.
     */
    var questionSearchBeans: MutableLiveData<List<QuestionSearchDataBeam.DataData.RecordsData>> = MutableLiveData()
    /**
     * Course results; null means the request failed, and an empty list means it succeeded but
     * found nothing.
     */
    var couresSearchBeans: MutableLiveData<List<CourseListDataBean.DataData.RecordsData>>? =
        MutableLiveData()

    /**
     * Assigned only in CouresPageViewModl; reading either field before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var ac: Activity


    /**
     * Reads the history synchronously from the database, then starts the hot-search request, which
     * posts its result later.
     */
    fun CouresPageViewModl(context: Context, activity: Activity) {

        mContext = context
        ac = activity

        Log.e("本地tenant", "tenant " + Constant.tenant)

        getLishiSearch()
        getHotSearch()
    }


    /**
     * 课程查询页数共享
     */
    var _pagesizeCourseSearch = MutableLiveData("")
    /**
     * Starts as an empty string and changes only after a successful course response.
     */
    val pagesizeCourseSearch: LiveData<String> get() = _pagesizeCourseSearch

    fun pagesizeCourseSearch(s: String) {
        _pagesizeCourseSearch.postValue(s)
    }

    /**
     * 课程查询   排序字段 a.id
     */
    fun getCourseSearch(current: Int, context: Context, model: String) {

        // The school name from preferences restricts the course results to that school.
        val schoolName = SPUtil.getSchoolName(context)

        // The request body asks for page current, with the search text model, a fixed "1" and the
        // school name as the filter, sorted descending by a.id with 20 records per page.
        OkHttpUtil.postString().url(Constant.BaseUrl_Net + Constant.getCourseListSchool)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(
                Gson().toJson(
                    CourseListBean2(
                        current,
                        CourseListBean2.ModelData(
                            model,
                            "1",
                            schoolName
                        ),
                        "descending",
                        20,
                        "a.id"
                    )
                )
            ).mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build().execute(object : CourseListDataCallback() {
                override fun onResponse(response: CourseListDataBean?, id: Int) {
                    Log.e("课程查询", "onResponse: " + Gson().toJson(response))
                    try {
                        // A null response throws here and falls into the catch, so it is posted as
                        // null like any other failure.
                        if (response!!.isIsSuccess) {
                            pagesizeCourseSearch(response.data.pages)
                            // Missing records become an empty list, so observers see a successful
                            // search with no hits rather than a failure.
                            if (ObjectUtils.isNull(response.data.records)) {
                                couresSearchBeans!!.postValue(mutableListOf())
                            } else {
                                couresSearchBeans!!.postValue(response.data.records)
                            }
                        } else {
                            couresSearchBeans!!.postValue(null)
                        }

                    } catch (e: Exception) {
                        couresSearchBeans!!.postValue(null)
                    }


                }

                override fun onError(call: Call?, e: Exception?, id: Int) {

                    couresSearchBeans!!.postValue(null)
                }
            })
    }


    /**
     * 题库查询页数共享
     */
    var _pagesizeQuestionSearch = MutableLiveData("")
    val pagesizeQuestionSearch: LiveData<String> get() = _pagesizeQuestionSearch

    fun pagesizeQuestionSearch(s: String) {
        _pagesizeQuestionSearch.postValue(s)
    }

    /**
     * 题库查询   排序字段 id
     */

    fun getQuestionSearch(current: Int, model: String) {

        // Unlike the course search, this request has no school filter and sorts by id.
        OkHttpUtil.postString().url(Constant.BaseUrl_Net + Constant.questionSearch)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(
                Gson().toJson(
                    QuestionSearchBean(
                        current,
                        model,
                        "descending",
                        20,
                        "id"
                    )
                )
            ).mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build().execute(object : QuestionSearchDataBeanCallback() {
                override fun onResponse(response: QuestionSearchDataBeam?, id: Int) {
                    Log.e("题库查询", "onResponse: " + Gson().toJson(response))

                    try {
                        // A null response throws here; the catch below only shows a toast and
                        // leaves both LiveData values unchanged.
                        if (response!!.isIsSuccess) {
                            pagesizeQuestionSearch(response.data.pages)

                            // The records are posted as received, so a null record list reaches
                            // observers as null.
                            questionSearchBeans.postValue(response.data.records)


                        } else {
                            // The page count is reset to "1" so the view does not ask for further
                            // pages.
                            pagesizeQuestionSearch("1")
                            questionSearchBeans.postValue(null)
                        }
                    } catch (e: Exception) {
                        ToastUtils.show("题库查询数据请求异常")
                    }


                }

                override fun onError(call: Call?, e: Exception?, id: Int) {

                    // A network error resets the page count but does not post anything to
                    // questionSearchBeans, so observers keep the previous results.
                    pagesizeQuestionSearch("1")
                }
            })
    }


    /**
     * 搜索内容共享
     */
    var _content = MutableLiveData("")
    val content: LiveData<String> get() = _content

    /**
     * Shares the current search text between the observers of content.
     */
    fun content1(s: String) {
        _content.postValue(s)
    }


    /**
     * 热门搜索
     */
    fun getHotSearch() {
        OkHttpUtil.get().url(Constant.BaseUrl_Net + Constant.getHotSearch)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .build().execute(object : HotSearchCallback() {
                override fun onResponse(response: HotSearchDataBean?, id: Int) {
                    Log.e("热门搜索", "onResponse: " + Gson().toJson(response))
                    // The success flag is checked before the try block, so a null response is not
                    // caught here.
                    if (response!!.isIsSuccess) {
                        try {
                            datastringred.postValue(response.data)
                        } catch (e: Exception) {
                        }
                    } else {
                        ToastUtils.show("专业课程数据请求异常")
                    }


                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtils.show("专业课程数据请求异常")

                }
            })

    }

    /**
     * 读取搜索历史记录，按倒序发布
     */
    fun getLishiSearch() {

        //数据库的操作
        val boxStore = ObjectBox.boxStore

        // Loads every stored SearchBean in one call.
        val notes = boxStore.boxFor(SearchBean::class.java).all

        if (ObjectUtils.isNull(notes)) {
            datastringlist.postValue(mutableListOf())
        } else {
            // Publishes the entries in reverse of the order the box returns them, which gives the
            // newest-first order that the method comment describes.
            datastringlist.postValue(notes.reversed())
        }


    }


    /**
     * 去除重复历史记录（结果按字典序排列）
     */
    fun removeData(userList: MutableList<String>?): MutableList<String> {
        // The comparator sorts the strings and drops duplicates; for example, ["b", "a", "b"]
        // becomes ["a", "b"].
        val set =
            TreeSet { o1: String, o2: String -> o1.compareTo(o2) }
        // A null list throws NullPointerException here.
        set.addAll(userList!!)
        // Copies the set into a new ArrayList, so the caller gets a mutable list it can change
        // without affecting the set.
        return java.util.ArrayList(set)
    }


}
