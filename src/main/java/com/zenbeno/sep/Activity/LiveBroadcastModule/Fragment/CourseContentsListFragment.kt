/*
 * Shows a course's chapters as a flat list and acts on two per-row buttons, play and homework, all
 * driven by the LiveVieoIngViewModel shared with the host activity. initView registers the
 * observers: the chapter totals fill the header, and the purchase flag builds the adapter and
 * wires the clicks. The unit-and-chapter tree is flattened into courseChapterDetailDataBean, the
 * one list the adapter reads. A play click pushes the chapter's progress, study length and
 * identity into the ViewModel and marks that chapter as current. A homework click either opens the
 * results page or, after a face check through FaceActivity, opens the exam page from
 * onActivityResult.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.KCJSListFragmentAdapter
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveVieoIngViewModel
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.Bean.DataBean.CourseChapterDetailDataBean
import com.zenbeno.sep.Bean.DataBean.CourseDetailDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.ObjectUtils

/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * Keys under which onSaveInstanceState keeps the paper name and homework id. onActivityResult
 * needs them if the fragment is recreated while FaceActivity is open.
 */
private const val STATE_PAPER_NAME = "state_paper_name"
private const val STATE_HOMEWORK_ID = "state_homework_id"

class CourseContentsListFragment : Fragment() {
    /**
     * Created only by the isbuy observer and replaced on each isbuy emission; it stays null until
     * then, so the !! uses elsewhere depend on that emission having arrived.
     */
    var kcjsListFragmentAdapter: KCJSListFragmentAdapter? = null

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Purchase flag from the ViewModel; false blocks playback and shows a buy-first toast instead.
     */
    var bugs = false
    /**
     * Flat chapter rows, shared by reference with every adapter built over them. The observer
     * clears and refills this list in place, so notifyDataSetChanged is enough to show new rows.
     */
    var courseChapterDetailDataBean: MutableList<CourseChapterDetailDataBean> = mutableListOf()

    /**
     * Header counts kept as text. Both start at "0" and each header observer writes the latest
     * pair, so whichever count arrives first is shown next to 0 for the other.
     */
    var chapterall = "0"
    var chapterupdate = "0"
    private val model: LiveVieoIngViewModel by activityViewModels()
    /**
     * Course id and title from the ViewModel, sent with the study record whenever a chapter is
     * played.
     */
    var courseIds = ""
    var courseNames = ""
    /**
     * Row index of the chapter whose face check was started.
     */
    var mPosition = -1
    /**
     * Set when a face check starts and read by onActivityResult; kept across recreation through
     * the instance state bundle.
     */
    private var mPaperName: String? = null
    private var mHomeworkId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // Restores the chapter chosen for a pending face check, so the exam page still gets its
        // paper name and homework id after recreation.
        savedInstanceState?.let {
            mPaperName = it.getString(STATE_PAPER_NAME)
            mHomeworkId = it.getString(STATE_HOMEWORK_ID)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_PAPER_NAME, mPaperName)
        outState.putString(STATE_HOMEWORK_ID, mHomeworkId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_course_j_s_live, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView reaches views through view!!, so it must run after onCreateView has returned a
        // view, which holds here.
        initView()

    }

    /**
     * 初始化页面
     */
    fun initView() {
        // Only the layout manager is set now; the adapter is attached later by the isbuy observer.
        view!!.findViewById<RecyclerView>(R.id.recycler_kcjs_live).layoutManager =
            LinearLayoutManager(context)

        // These observers are tied to the fragment view's lifecycle, so they are removed when the
        // view is destroyed.
        model.chapter.observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored. The header is rebuilt from the new total and the current
            // update count, e.g. totals 12 and 5 give 共12节/已更新到5节.
            if (it != null) {
                chapterall = it.toString()
                view!!.findViewById<TextView>(R.id.tv_kc_list_title).text =
                    "共" + chapterall + "节/已更新到" + chapterupdate + "节"


            }

        })
        model.chapterUpdateNum.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                chapterupdate = it.toString()
                view!!.findViewById<TextView>(R.id.tv_kc_list_title).text =
                    "共" + chapterall + "节/已更新到" + chapterupdate + "节"
            }

        })

        // Each purchase-flag emission builds a fresh adapter over the same row list with the new
        // flag, attaches it, registers the two child button ids and installs the click listener
        // again.
        model.isbuy.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                bugs = it
                kcjsListFragmentAdapter =
                    KCJSListFragmentAdapter(
                        R.layout.item_live_kcjs_list_layout, courseChapterDetailDataBean, bugs
                    )
                view!!.findViewById<RecyclerView>(R.id.recycler_kcjs_live).adapter =
                    kcjsListFragmentAdapter
                kcjsListFragmentAdapter!!.notifyDataSetChanged()
                kcjsListFragmentAdapter!!.addChildClickViewIds(
                    R.id.tv_kcmc_zy_item_tag1,
                    R.id.tv_kcmc_ksxy_item_tag1
                )
                // The listener goes onto the new adapter; without this call the buttons of the
                // replacement adapter would not respond.
                initclick()

            }
        })
        model.courseId.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                courseIds = it
            }
        })
        model.title.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                courseNames = it
            }
        })

        // Flattens the units into one row per chapter and copies the unit id and name onto each
        // row. If the incoming unit list is empty, the existing rows are kept instead of being
        // cleared.
        model.courseUnitAndChapterInfoListData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                try {
                    if (it.courseUnitAndChapterInfoList.size != 0) {
                        courseChapterDetailDataBean.clear()
                        for (i1 in it.courseUnitAndChapterInfoList) {
                            if (i1.chapterInfoList.size != 0) {
                                // tag is the chapter's index within its own unit and restarts at 0
                                // for every unit, so units with 3 and 2 chapters give tags
                                // 0,1,2,0,1.
                                var i = 0
                                for (i2 in i1.chapterInfoList) {
                                    // This local has the same name as the field, so the field is
                                    // reached as this.courseChapterDetailDataBean below.
                                    var courseChapterDetailDataBean: CourseChapterDetailDataBean =
                                        CourseChapterDetailDataBean()
                                    courseChapterDetailDataBean.unitId = i1.unitId
                                    courseChapterDetailDataBean.unitName = i1.unitName
                                    courseChapterDetailDataBean.chapterId = i2.chapterId
                                    courseChapterDetailDataBean.chapterName = i2.chapterName
                                    courseChapterDetailDataBean.videoTime = i2.videoTime

                                    // A missing study count is stored as the text "0".
                                    if (i2.studyNum == null) {
                                        courseChapterDetailDataBean.studyNum = "0"
                                    } else {
                                        courseChapterDetailDataBean.studyNum = i2.studyNum
                                    }
                                    courseChapterDetailDataBean.homeworkId = i2.homeworkId
                                    courseChapterDetailDataBean.homeworkOver = i2.homeworkOver
                                    courseChapterDetailDataBean.totalStudyLength =
                                        i2.totalStudyLength
                                    courseChapterDetailDataBean.realProgress = i2.realProgress
                                    courseChapterDetailDataBean.isOver = i2.isOver
                                    courseChapterDetailDataBean.tag = i.toString()
                                    courseChapterDetailDataBean.eid = i2.eid
                                    // The chapter named by lastChapterId starts highlighted with
                                    // isclick "1"; every other row gets "0".
                                    if (i2.chapterId == it.lastChapterId) {
                                        courseChapterDetailDataBean.isclick = "1"
                                    } else {
                                        courseChapterDetailDataBean.isclick = "0"
                                    }
                                    courseChapterDetailDataBean.isVideo = i2.isVideo
                                    this.courseChapterDetailDataBean.add(courseChapterDetailDataBean)
                                    i++
                                }


                            }
                        }
                    }

                    // The adapter exists only after isbuy has been delivered. If this data arrives
                    // first, the !! throws and the empty catch absorbs it; the filled rows appear
                    // once the isbuy observer builds its adapter over the same list.
                    kcjsListFragmentAdapter!!.notifyDataSetChanged()

                } catch (e: Exception) {
                }

            }
        })
    }

    /**
     * 初始化点击事件
     */
    fun initclick() {
        // Handles both child buttons registered in the isbuy observer; position indexes
        // courseChapterDetailDataBean, the list the adapter shows.
        kcjsListFragmentAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_kcmc_ksxy_item_tag1 ->                     //点击播放视频
                    if (bugs) {
                        try {
                            // The stored progress and study length are multiplied by 1000 before
                            // reaching the ViewModel, e.g. realProgress 90 becomes 90000. When
                            // ObjectUtils.isNull reports a value as missing, 1000 is sent instead.
                            if (!ObjectUtils.isNull(this.courseChapterDetailDataBean[position].realProgress)) {
                                model._spurlseet1(
                                    this.courseChapterDetailDataBean[position].realProgress * 1000
                                )
                            } else {
                                model._spurlseet1(1000L)
                            }
                            if (!ObjectUtils.isNull(this.courseChapterDetailDataBean[position].totalStudyLength)) {
                                model._totalStudyLength1(
                                    this.courseChapterDetailDataBean[position].totalStudyLength * 1000
                                )
                            } else {
                                model._totalStudyLength1(1000L)
                            }

                            //保存当前点击的章节详情
                            model._courseChapterDetailDataBean1(this.courseChapterDetailDataBean[position])
                            //获取点击的章节id
                            model.chapter(this.courseChapterDetailDataBean[position].chapterId)
                            //记录该章节学习
                            model.userRecordAddRecord(
                                this.courseChapterDetailDataBean[position].chapterId,
                                this.courseChapterDetailDataBean[position].chapterName,
                                courseIds, courseNames, 0, "start", "0"
                            )
                            model._chapterIds1(this.courseChapterDetailDataBean[position].chapterId)

                            model._chapterNames1(this.courseChapterDetailDataBean[position].chapterName)
                            // i follows the loop position, so each row is addressed by index while
                            // its chapterId is compared with the clicked one. Every row with that
                            // id is marked current (isclick and isclicking "1"), and all others
                            // are reset to "0".
                            var i = 0

                            for (i2 in this.courseChapterDetailDataBean) {
                                if (i2.chapterId.equals(this.courseChapterDetailDataBean[position].chapterId)) {
                                    this.courseChapterDetailDataBean[i].isclick = "1"
                                    this.courseChapterDetailDataBean[i].isclicking = "1"
                                } else {
                                    this.courseChapterDetailDataBean[i].isclick = "0"
                                    this.courseChapterDetailDataBean[i].isclicking = "0"
                                }
                                i++
                            }

                            // Redraws all rows, which clears the old highlight and shows the new
                            // one.
                            kcjsListFragmentAdapter!!.notifyDataSetChanged()

                        } catch (e: Exception) {
                            // An exception in any play step is logged, and the steps after it in
                            // this click are skipped.
                            Log.e("点击异常", "initclick: " + e)
                        }
                    } else {
                        ToastUtils.show("请购买课程后，学习该课程")
                    }
                R.id.tv_kcmc_zy_item_tag1 -> {
                    // A homework id of "0" or null means the chapter has no homework.
                    if ("0" == courseChapterDetailDataBean[position].homeworkId || courseChapterDetailDataBean[position].homeworkId == null) {
                        ToastUtils.show("该章节暂无作业")
                    } else {
                        // Any non-null homeworkOver other than "0" counts as submitted, so the
                        // results page opens with the paper's eid and the homework id.
                        if (courseChapterDetailDataBean[position].homeworkOver != null && "0" != courseChapterDetailDataBean[position].homeworkOver) {
                            //查看作业
                            var intent = Intent(
                                context,
                                ExaminationResultsPageActivity::class.java
                            )
                            intent.putExtra("eid", courseChapterDetailDataBean[position].eid)
                            intent.putExtra("id", courseChapterDetailDataBean[position].homeworkId)
                            intent.putExtra("title", "阶段测验结果")
                            startActivity(intent)
                        } else {
                            if ("1" == courseChapterDetailDataBean[position].isOver) {
                                // The chapter's paper name and homework id are saved because
                                // onActivityResult needs to know which chapter started the face
                                // check, and the click position is not carried through
                                // startActivityForResult.
                                mPosition=position
                                // Appending "" makes the name a non-null String; a null
                                // chapterName becomes the text null.
                                mPaperName = courseChapterDetailDataBean[position].chapterName + ""
                                mHomeworkId = courseChapterDetailDataBean[position].homeworkId
                                // Outside touches and the back key do not dismiss this dialog.
                                var faceDialog = FaceDialog(requireContext(), 1)
                                val builder = XPopup.Builder(
                                    requireContext()
                                ).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                    .asCustom(faceDialog)
                                builder.show()
                                faceDialog.setListener(object : FaceDialog.OnConfirmClick {
                                    override fun onConfirm() {
                                        //提交人脸照片
                                        var intent =
                                            Intent(requireContext(), FaceActivity::class.java)
                                        // Request code 0 ties the FaceActivity result to
                                        // onActivityResult below, and the dialog is dismissed
                                        // after the launch.
                                        startActivityForResult(intent, 0)
                                        faceDialog.smartDismiss()

                                    }

                                })

                            } else {
                                // Homework opens only once the chapter's isOver is "1".
                                ToastUtils.show("学习完该课程，即可做该阶段测验!")
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Only request code 0 together with result code 102 continues to the exam; any other result
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == 102) {
                //跳转到试卷页面
                var intent = Intent(context, ExamQuestionPageActivity::class.java)
                // The exam page gets tag "add", type "2" and time "120", plus the paper name and
                // homework id saved when the face check began.
                intent.putExtra("tag", "add")
                intent.putExtra("type", "2")
                intent.putExtra(
                    "paperName",
                    mPaperName
                )
                intent.putExtra("id", mHomeworkId)
                intent.putExtra("time", "120")
                startActivity(intent)

            }
        }
    }

    /**
     * Factory that stores the two strings as arguments; onCreate reads them back under the same
     * keys.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CourseContentsListFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CourseContentsListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
