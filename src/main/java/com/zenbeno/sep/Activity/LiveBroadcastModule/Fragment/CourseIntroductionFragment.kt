/*
 * Fills the course introduction page from the LiveVieoIngViewModel that the host activity shares
 * with its fragments. initView observes courseInfo, which sets the title, duration, the teacher's
 * avatar, name, title and description, and up to three tag labels. It also observes studyNum,
 * which sets the learner-count line. Both observers are tied to the view lifecycle and look views
 * up with requireView on each emission.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveVieoIngViewModel
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.PickUtil
import java.text.DecimalFormat

/**
 * A simple [Fragment] subclass.
 * Use the [CourseIntroductionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
private const val ARG_PARAM1 = "param1"
/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM2 = "param2"
class CourseIntroductionFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Declared nullable but taken from the activity's ViewModel store, so it is the same instance
     * that CourseContentsListFragment gets within the same activity.
     */
    private val model: LiveVieoIngViewModel? by activityViewModels<LiveVieoIngViewModel>() //共享的ViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_course_cotent, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView needs the fragment's view and viewLifecycleOwner, both of which exist once
        // onCreateView has returned.
        initView()
    }

    /**
     * Registers both observers. Each emission writes the views directly, so a later emission
     * simply overwrites the earlier text.
     */
    fun initView() {
        // The fragment's view is the lifecycle owner, so the observer lasts as long as this
        // fragment's view.
        model!!.courseInfo.observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<TextView>(R.id.tv_title_kcjs).text = data.getName()
            // The course time is formatted by PickUtil.timeHzToHour and prefixed with a video
            // label.
            requireView().findViewById<TextView>(R.id.tv_time_kcjs).text =
                "视频 | " + PickUtil.timeHzToHour(data.getCourseTime())
            GlideUtil.setImageUrl_head(
                context,
                data.teacherAvatar,
                requireView().findViewById(R.id.iv_teacherimg_kcjs)
            )
            requireView().findViewById<TextView>(R.id.tv_teachername_kcjs).text =
                data.getTeacherName()
            requireView().findViewById<TextView>(R.id.tv_teachertag_kcjs).text =
                data.getTeacherTitle()
            requireView().findViewById<TextView>(R.id.tv_teacher_js_kcjs).text =
                data.getTeacherDesc()
            // 设置课程标签
            if (data.getTags()?.contains(",") == true) {//标签有多个时的显示
                // With a comma, the tags are split and the first three pieces go to tab1, tab2 and
                // tab3 in order; later pieces are ignored. A tab with no piece keeps its current
                // visibility, e.g. "a,b" fills tab1 and tab2 and leaves tab3 as it was.
                val tags = data.getTags()!!.split(",")
                var i = 0
                for (s in tags) {
                    if (i == 0) {
                        requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).text = s
                    }
                    if (i == 1) {
                        requireView().findViewById<TextView>(R.id.tv_tab2_kcjs).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tab2_kcjs).text = s
                    }
                    if (i == 2) {
                        requireView().findViewById<TextView>(R.id.tv_tab3_kcjs).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tab3_kcjs).text = s
                    }
                    i++
                }
            } else if (data.getTags() != null && data.getTags().length != 0) {
                // A non-empty tag text without a comma is shown whole in tab1.
                requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).text = data.getTags()
            } else {
                // A null or empty tag text hides all three tabs.
                requireView().findViewById<TextView>(R.id.tv_tab1_kcjs).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tab2_kcjs).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tab3_kcjs).visibility = View.GONE
            }
        })
        model!!.studyNum.observe(viewLifecycleOwner, Observer { data ->
            val decimalFormat = DecimalFormat("0.0")
            // Counts above 10000 are shown in units of ten thousand with one decimal, e.g. 12345
            // becomes 1.2 and 25000 becomes 2.5. A count of exactly 10000 or below is shown as the
            // plain number.
            if (data > 10000) {
                requireView().findViewById<TextView>(R.id.tv_renshu_kcjs).text =
                    decimalFormat.format(data.toDouble() / 10000) + "万人已加入学习"
            } else {
                requireView().findViewById<TextView>(R.id.tv_renshu_kcjs).text =
                    data.toString() + "人已上课"
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CourseIntroductionFragment.
         */
// TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String): CourseIntroductionFragment {
            // Builds the arguments bundle by hand under the same keys that onCreate reads.
            val fragment = CourseIntroductionFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
