package com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Bean.DataBean.LiveDataBean
import com.zenbeno.sep.Bean.DataBean.RecordDataBean
import com.zenbeno.sep.Bean.RequestBean.LivePageBean
import com.zenbeno.sep.Bean.RequestBean.RecordBean
import com.zenbeno.sep.CallBack.LivePageDataCallback
import com.zenbeno.sep.CallBack.RecordDataCallback
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.MyDialog1
import com.zenbeno.sep.Utils.OkHttpUitlModel.Callback
import com.zenbeno.sep.Utils.OkHttpUitlModel.OkHttpUtil
import com.zenbeno.sep.Utils.SPUtil
import okhttp3.Call
import okhttp3.MediaType

/**
 * 直播列表：正在直播(status "1")、已结束("2")、即将开播("0")三页，预约与取消预约。
 */
class LiveBroadcastViewModel : ViewModel() {
    private lateinit var mContext: Context
    private lateinit var activity: Activity

    //首次进入时加载三个列表的第一页
    fun LiveBroadcastViewModel(context: Context, activity: Activity) {
        this.mContext = context
        this.activity = activity
        getLiveHaveStarPageList(1)
        getLiveEndPageList(1)
        getLiveReadlyPageList(1)
    }

    var ingListDataBean: MutableLiveData<MutableList<LiveDataBean.DataData.RecordsData>>? = MutableLiveData()
    var endListDataBean: MutableLiveData<MutableList<LiveDataBean.DataData.RecordsData>>? = MutableLiveData()
    var readlyListDataBean: MutableLiveData<MutableList<LiveDataBean.DataData.RecordsData>>? = MutableLiveData()
    private val _pageLiveHave = MutableLiveData("")
    val pageLiveHave: LiveData<String> = _pageLiveHave
    private val _pageLiveEnd = MutableLiveData("")
    val pageLiveEnd: LiveData<String> = _pageLiveEnd
    private val _pageLiveReadly = MutableLiveData("")
    val pageLiveReadly: LiveData<String> = _pageLiveReadly

    //要预约、要取消预约的直播id
    private val _liveIds = MutableLiveData("")
    val liveIds: LiveData<String>? = _liveIds
    fun _liveIds1(s: String) {
        _liveIds.postValue(s)
    }

    private val _qxliveIds = MutableLiveData("")
    val qxliveIds: LiveData<String>? = _qxliveIds
    fun _qxliveIds1(s: String) {
        _qxliveIds.postValue(s)
    }

    //"1" 预约状态变化后刷新即将开播列表
    private val _isrefersh = MutableLiveData("")
    val isrefersh: LiveData<String>? = _isrefersh

    fun getLiveHaveStarPageList(current: Int) = getLivePage(current, "1", ingListDataBean!!, _pageLiveHave)
    fun getLiveEndPageList(current: Int) = getLivePage(current, "2", endListDataBean!!, _pageLiveEnd)
    fun getLiveReadlyPageList(current: Int) = getLivePage(current, "0", readlyListDataBean!!, _pageLiveReadly)

    private fun getLivePage(
        current: Int, status: String,
        list: MutableLiveData<MutableList<LiveDataBean.DataData.RecordsData>>, pages: MutableLiveData<String>
    ) {
        post(Constant.getAppLivePage, LivePageBean(current, status, "descending", 10, "id"), object : LivePageDataCallback() {
            override fun onResponse(response: LiveDataBean?, id: Int) {
                Log.e("直播列表$status", "onResponse: " + Gson().toJson(response))
                try {
                    pages.postValue(response!!.data.pages)
                    list.postValue(response.data.records)
                } catch (e: Exception) {
                    list.postValue(null)
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                list.postValue(null)
            }
        })
    }

    //预约直播
    fun record(id: String) {
        post(Constant.record, RecordBean(id), recordCallback("预约成功", "预约失败"))
    }

    //确认后取消预约
    fun showinQuxiaodialog() {
        val dialog = MyDialog1(activity, R.layout.dialog_quxiao_yuyue, intArrayOf(R.id.btn_p, R.id.btn_n))
        dialog.setOnCenterItemClickListener { _, view ->
            if (view.id == R.id.btn_n) {
                post(Constant.cancel, RecordBean(_qxliveIds.value!!), recordCallback("取消预约成功", "取消预约失败"))
            }
        }
        dialog.show()
    }

    //添加观看记录
    fun liveaddRecord(id: String) {
        post(Constant.liveaddRecord, RecordBean(id), object : RecordDataCallback() {
            override fun onResponse(response: RecordDataBean?, id: Int) {}
            override fun onError(call: Call?, e: Exception?, id: Int) {
                Log.e("添加观看记录", "onError: $e")
            }
        })
    }

    private fun recordCallback(ok: String, fail: String) = object : RecordDataCallback() {
        override fun onResponse(response: RecordDataBean?, id: Int) {
            if (response!!.isIsSuccess) {
                ToastUtils.show(ok)
                _isrefersh.postValue("1")
            } else {
                ToastUtils.show(fail)
            }
        }

        override fun onError(call: Call?, e: Exception?, id: Int) {
            ToastUtils.show(fail)
        }
    }

    private fun <T> post(url: String, body: Any, callback: Callback<T>) {
        OkHttpUtil.postString()
            .url(Constant.BaseUrl_Net + url)
            .addHeader("Authorization", Constant.basic)
            .addHeader("tenant", Constant.tenant)
            .addHeader("token", "Bearer " + SPUtil.getToken(MyApplication.getInstance()))
            .content(Gson().toJson(body))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(callback)
    }
}
