/*
 * Holds one page title as LiveData for a guidance screen. The Education1ViewModel method must run
 * first: it stores the context and activity and publishes the title.
 */
package com.zenbeno.sep.Activity.GuidanceModule.ViewModel

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

@Suppress("UNCHECKED_CAST")
class Education1ViewModel : ViewModel() {

    private var mApplication: Application? = null
    private var ac: Activity? = null
    private var mContext: Context? = null


    private var _titlePage: MutableLiveData<String> = MutableLiveData("")
    val titlePage: LiveData<String>
        get() = _titlePage

    /**
     * Clears the title and then appends the argument to the empty string, so the final value
     * equals titlePage. Each assignment notifies active observers in turn.
     */
    fun titlePages(titlePage: String) {
        _titlePage.value = ""
        _titlePage.value = _titlePage.value?.plus(titlePage)
    }


    fun Education1ViewModel(context: Context, activity: Activity) {
        mContext = context
        ac = activity
        titlePages("请选择你当前的最高学历")
    }

    fun <T : Application> getApplication(): T {
        return mApplication as T
    }
}
