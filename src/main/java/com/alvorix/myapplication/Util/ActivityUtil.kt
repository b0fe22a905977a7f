/*
 * Keeps a process-wide list of live activities in the companion object, so every ActivityUtil
 * instance reads and writes the same list. Activities add themselves when created and remove
 * themselves when destroyed. getTopActivity returns the last one added, and finishAllActivity
 * finishes every entry and then empties the list.
 */
package com.alvorix.myapplication.Util

import android.app.Activity

class ActivityUtil {


    fun addActivity(activity: Activity) {
        if (activityList == null) {
            activityList = ArrayList()
        }
        activityList!!.add(activity)
    }


    fun removeActivity(activity: Activity?) {
        if (activityList != null) {
            activityList!!.remove(activity)
        }
    }

    /**
     * Finishes each registered activity but leaves the list as is; entries leave it only through
     * removeActivity or finishAllActivity.
     */
    fun exitSystem() {
        for (activity in activityList!!) {
            if (activity == null) {
                continue
            }
            activity.finish()
        }
    }

    companion object {
        @Synchronized
        fun getInstance(): ActivityUtil? {
            if (instance == null) {
                instance = ActivityUtil()
            }
            return instance
        }

        private var instance: ActivityUtil? = null
        private var activityList:MutableList<Activity> ?=ArrayList()

        fun getTopActivity(): Activity? {
            if (activityList!!.isEmpty()) {
                return null
            } else {
                return activityList!!.get(activityList!!.size - 1)
            }
        }

        fun finishAllActivity() {
            if (activityList == null) {
                return
            }
            for (activity in activityList!!) {
                activity.finish()
            }
            activityList!!.clear()
        }
    }
}
