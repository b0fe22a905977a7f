/*
 * Shows a course's details in a fragment. Data arrives as a ResCourseDetailBean posted on the
 * default EventBus, not through arguments or initData. The fragment registers in initWidget and
 * unregisters in onDestroy, so it only receives events posted between those two calls. Each event
 * overwrites the title, duration, teacher fields, tag chips and learner count in the inflated
 * layout.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveOneFragment : BaseFragment() {


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_live_one
    }


    override fun initArgs(bundle: Bundle?) {

    }

    override fun initWidget(root: View) {
        // Registering here, after the layout exists, lets the handler's requireView lookups find
        // the views; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun initData() {

    }


    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it, so the handler can
     * set view text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: ResCourseDetailBean) {
        val courseInfo = message.courseInfo
        requireView().findViewById<TextView>(R.id.tv_title_kcjs).text = courseInfo.name

        requireView().findViewById<TextView>(R.id.tv_time_kcjs).text =
            "视频 | " + PickUtil.timeHzToHour(Integer.valueOf(courseInfo.courseTime))

        // The avatar URL and the target ImageView are passed straight to GlideUtil, which does the
        // loading.
        GlideUtil.setImageUrl_head(context, courseInfo.teacherAvatar, requireView().findViewById(R.id.iv_teacherimg_kcjs))
        requireView().findViewById<TextView>(R.id.tv_teachername_kcjs).text = courseInfo.teacherName
        requireView().findViewById<TextView>(R.id.tv_teachertag_kcjs).text = courseInfo.teacherTitle
        requireView().findViewById<TextView>(R.id.tv_teacher_js_kcjs).text = courseInfo.teacherDesc

        // Comma-separated tags fill up to three chips. A tags value with no comma goes to the
        // single-chip branch, and no tags at all hide the chips.
        if (courseInfo.tags?.contains(",") == true) {
            // Only the first three tags are shown
            courseInfo.tags!!.split(",").forEachIndexed { index, s ->
                if (index == 0) {
                    requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).text = s
                }
                if (index == 1) {
                    requireView().findViewById<TextView>(R.id.tv_tab2_kcjs).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tab2_kcjs).text = s
                }
                if (index == 2) {
                    requireView().findViewById<TextView>(R.id.tv_tab3_kcjs).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tab3_kcjs).text = s
                }
            }
        } else if (!courseInfo.tags.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).text = courseInfo.tags
        } else {
            requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tab2_kcjs).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tab3_kcjs).visibility = View.GONE
        }

        // The "0.0" pattern gives one decimal digit for counts shown in units of ten thousand (万).
        val df = DecimalFormat("0.0")
        // The test is strictly greater than, so exactly 10000 takes the else branch and shows
        // "10000人已上课". For example, 12345 gives 12345 / 10000.0 = 1.2345, formatted as
        // "1.2万人已加入学习".
        if (message.studyNum > 10000) {
            requireView().findViewById<TextView>(R.id.tv_renshu_kcjs).text =
                    df.format(message.studyNum / 10000.0) + "万人已加入学习"
        } else {
            requireView().findViewById<TextView>(R.id.tv_renshu_kcjs).text = message.studyNum.toString() + "人已上课"
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this call the default bus would keep a reference to the destroyed fragment and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }
}
