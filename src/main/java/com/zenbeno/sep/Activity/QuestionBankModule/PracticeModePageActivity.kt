/*
 * Runs a practice-mode quiz screen. It reads a paper id from the intent and asks
 * SimulatiQuestionViewModel to load that paper. It then shows one fragment per question in a
 * ViewPager, with an answer-sheet page added at the end. Each emission of the question-list
 * LiveData rebuilds the pager adapter. A second LiveData keeps a separate answer-sheet list, which
 * feeds the toolbar answer-sheet button and the exit dialog's progress count. Back presses and the
 * toolbar back icon both lead to the exit dialog, and a sticky EventBus event with id "vp_sel"
 * moves the pager to the page number carried in its name.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Fragment.LianXiAnswerSheetFragment
import com.zenbeno.sep.Activity.QuestionBankModule.LianXiFragment.LianXiMultipleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.LianXiFragment.LianXiSingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.LianXiFragment.LianXiZhuGuanFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.MyDialog2string
import com.zenbeno.sep.Utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.util.ArrayList

/**
 *描述:练习模式答题页面
 */
class PracticeModePageActivity : AppCompatActivity() {

    //用于记录数据
    var adapter: MyAdapter? = null
    /**
     * The entry dialog is created on the first showindialog call and reused after that; onDestroy
     * dismisses it if it exists.
     */
    var myDialog1: MyDialog2string? = null
    var simulatiQuestionViewModel: SimulatiQuestionViewModel? = null
    /**
     * Set to 1 when the user presses btn_n in the entry dialog.
     */
    var tag = 0
    /**
     * Pager data: the loaded questions plus one trailing placeholder of type "dtk", so its size is
     * the question count plus one.
     */
    var questionlist: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = arrayListOf()
    /**
     * Answer-sheet entries from lianxidatikaquestionList, passed whole to
     * AnswerSheetLianXiPageActivity and counted by showexitdialog.
     */
    var datikalist: ArrayList<ExamPageJsByIdDataBean.DataData.QuestionListData> = arrayListOf()
    var id: String = ""

    var type: String = ""
    var paperName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_question_page)
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        if (!EventBus.getDefault().isRegistered(this@PracticeModePageActivity)) {
            EventBus.getDefault().register(this@PracticeModePageActivity)
        }
        initView()
        initClick()
    }

    fun initView() {

        findViewById<LinearLayout>(R.id.ll_js).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_right_img3) .visibility = View.GONE
        // Appending "" turns a missing extra into the string "null" rather than a Kotlin null, so
        // id, type and paperName are never null.
        id = intent.getStringExtra("id") + ""
        type = intent.getStringExtra("type") + ""
        paperName = intent.getStringExtra("paperName") + ""
        simulatiQuestionViewModel =
            ViewModelProvider(this).get(SimulatiQuestionViewModel::class.java)
        simulatiQuestionViewModel!!.getPaperById(id)
        simulatiQuestionViewModel!!.questionList.observe(this) { list ->
            if (list != null) {
                // Clearing first makes each emission replace the pages instead of appending a
                // second set and a second answer-sheet entry.
                this.questionlist.clear()
                this.questionlist.addAll(list)
                // The type "dtk" makes MyAdapter create a LianXiAnswerSheetFragment for this last
                // entry.
                this.questionlist.add(
                    ExamPageJsByIdDataBean.DataData.QuestionListData(
                        "dtk",
                        "dtk",
                        "allfem",
                        "0"
                    )
                )
                // A new adapter is built on every emission, so every fragment is created again.
                adapter = MyAdapter(supportFragmentManager, questionlist)
                findViewById<ViewPager>(R.id.vp_exam).adapter = adapter
                // ViewPager keeps this many pages on each side of the current one, so every page
                // stays created while swiping.
                findViewById<ViewPager>(R.id.vp_exam).offscreenPageLimit = questionlist.size
                // Calling initClick again re-sets the click listeners and adds one more
                // page-change listener to the pager on each emission.
                initClick()
            }
        }
        simulatiQuestionViewModel!!.lianxidatikaquestionList.observe(this) { list ->
            if (list != null) {
                datikalist.clear()
                datikalist.addAll(list)
            }
        }
        // The entry dialog opens at once, without waiting for the question list to arrive.
        showindialog()
    }


    fun initClick() {

        findViewById<ImageView>(R.id.toolbar_right_img2).setOnClickListener {
            var intent = Intent(this@PracticeModePageActivity, AnswerSheetLianXiPageActivity::class.java)
            // The ArrayList is passed as a Serializable extra, so the answer-sheet screen receives
            // the entries as they stood at the time of the click.
            intent.putExtra("list", datikalist as Serializable)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener {
            showexitdialog()
        }
        findViewById<ViewPager>(R.id.vp_exam).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 最后一页是答题卡，不计入题目总数
                try {
                    // The placeholder page is excluded from the total. With 10 questions the size
                    // is 11, so position 3 shows "4/10", and the last page (position 10) shows
                    // "10/10" instead of "11/10".
                    if (position + 1 == questionlist.size) {
                        findViewById<TextView>(R.id.toolbar_right_tv).setText((questionlist.size - 1).toString()+"/"+(questionlist.size - 1))
                    } else {
                        findViewById<TextView>(R.id.toolbar_right_tv).setText((position + 1).toString()+"/"+(questionlist.size - 1))
                    }
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })
    }

    /**
     * Builds every fragment up front in init, one per entry, picking the class from its type.
     * Types "1", "3" and "4" get LianXiSingleChoiceFragment, "2" gets
     * LianXiMultipleChoiceFragment, "5" gets LianXiZhuGuanFragment and "dtk" gets
     * LianXiAnswerSheetFragment. An entry with any other type adds no page, and from then on
     * fragment positions no longer match positions in beans.
     */
    class MyAdapter(
        fm: FragmentManager,
        beans: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData>
    ) : FragmentPagerAdapter(fm) {
        var fragments: MutableList<Fragment> = arrayListOf()
        var beans: MutableList<ExamPageJsByIdDataBean.DataData.QuestionListData> = arrayListOf()
        init {
            this.beans = beans
            try {
                if (beans.size != 0) {
                    for (data in beans) {
                        if ("1" == data.type || "3" == data.type || "4" == data.type) {
                            val fragment = LianXiSingleChoiceFragment()
                            // Each fragment receives the question type under the key "index" and
                            // questId under "id".
                            val bundle = Bundle()
                            //在fragment执行onCreate之前，将参数传入到bundle
                            bundle.putString("index", data.type)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)

                        }
                        if ("2" == data.type) {

                            val fragment = LianXiMultipleChoiceFragment()
                            val bundle = Bundle()
                            //在fragment执行onCreate之前，将参数传入到bundle
                            bundle.putString("index", data.type)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)
                        }

                        if ("5" == data.type) {
                            val fragment = LianXiZhuGuanFragment()
                            val bundle = Bundle()
                            //在fragment执行onCreate之前，将参数传入到bundle
                            bundle.putString("index", data.type)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)
                        }
                        if ("dtk" == data.type) {
                            val fragment = LianXiAnswerSheetFragment()
                            val bundle = Bundle()
                            //在fragment执行onCreate之前，将参数传入到bundle
                            bundle.putString("index", data.type)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the loop; the fragments built so far are kept and still
                // shown.
                Log.e("报错", ":" + e)
            }
            Log.e(
                "ss", "fragments:传入碎片的页码 " + fragments.size
            )
        }

        /**
         * Returns the prebuilt instance; FragmentPagerAdapter only asks for it when the manager
         * holds no fragment for that position.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }


    }

    /**
     * Toggles the entry dialog: the first call creates and shows it, and later calls dismiss it if
     * showing or show it if hidden. btn_p closes the dialog and finishes the activity, while btn_n
     * closes it and sets tag to 1.
     */
    private fun showindialog() {
        if (myDialog1 != null) {
            if (myDialog1!!.isShowing) {
                myDialog1!!.dismiss()
            } else
                myDialog1!!.show()
        } else {
            myDialog1 = MyDialog2string(
                this@PracticeModePageActivity as Context,
                R.layout.dialog_lianxi_in,
                intArrayOf(R.id.btn_p, R.id.btn_n),
                R.id.tishi1,
                R.id.tishi2,
                "进入练习模式",
                "左右滑动查看试题"
            )
            // keylistener consumes the first back press, so the back key alone cannot close the
            // dialog.
            myDialog1!!.setOnKeyListener(keylistener)

            myDialog1!!.show()
            myDialog1!!.setOnCenterItemClickListener { dialog2string, view ->
                when (view.id) {
                    R.id.btn_p -> {
                        myDialog1!!.dismiss()
                        finish()
                    }
                    R.id.btn_n -> {
                        tag = 1
                        myDialog1!!.dismiss()
                    }
                }
            }
        }
    }

    // 拦截返回键，防止对话框被返回键关闭
    private val keylistener =
        DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        }

    /**
     * Does nothing while datikalist is empty, so before answer-sheet data arrives, back and the
     * toolbar back icon have no effect.
     */
    private fun showexitdialog() {
        if (datikalist.size != 0) {
            val questionSum = datikalist.size.toString()
            var filledOutNum: Int = 0
            for (cationListData in datikalist) {
                Log.e("", "showexitdialog: " + cationListData.isCilckZQ)
                // An entry counts as answered when isCilckZQ is neither null nor "0". For example,
                // 3 of 10 entries marked "1" gives the progress text "3/10".
                if ("0" != cationListData.isCilckZQ && cationListData.isCilckZQ != null) {
                    filledOutNum++;
                }
            }
            // A new dialog is built on each call, so the progress count reflects datikalist as it
            // is now.
            val myDialog = MyDialog2string(
                this@PracticeModePageActivity as Context,
                R.layout.dialog_lianxi_exit, intArrayOf(R.id.btn_p, R.id.btn_n),
                R.id.tishi1,
                R.id.tishi2,
                "是否结束练习",
                "$filledOutNum/$questionSum" + "当前进度"
            )

            myDialog.setOnCenterItemClickListener { dialog2string, view ->
                when (view.id) {
                    R.id.btn_p -> {
                        // Confirming finishes the activity directly; onDestroy then dismisses only
                        // myDialog1.
                        finish()
                    }
                    R.id.btn_n -> {
                        myDialog.dismiss()
                    }
                }
            }
            myDialog.setOnKeyListener(keylistener)
            if (myDialog.isShowing) {
                myDialog.dismiss()
            } else {
                myDialog.show()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the entry dialog's window from outliving the activity.
        if (myDialog1 != null) {
            myDialog1!!.dismiss()
        }
        // Unregistering matches the registration in onCreate, so events stop reaching a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showexitdialog()
            // Returning true consumes back even when showexitdialog shows nothing.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //订阅方法，当然还有其他线程模式
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        // Because the subscription is sticky, an event posted before onCreate registered is
        // delivered during registration. The name must parse as an int; otherwise the exception is
        // swallowed and the page stays unchanged.
        if (messageEvent.id == "vp_sel") {

            try {
                findViewById<ViewPager>(R.id.vp_exam).currentItem =
                    Integer.parseInt(messageEvent.name)
            } catch (e: Exception) {
            }
            // Removing the sticky event keeps it from being redelivered, and the pager jumping
            // again, on the next registration.
            EventBus.getDefault().removeStickyEvent(messageEvent)
        }
    }


}
