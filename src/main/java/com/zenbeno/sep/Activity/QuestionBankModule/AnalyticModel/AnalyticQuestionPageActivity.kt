/*
 * Shows one exam record as a swipeable pager of answer-analysis pages. The activity reads eid, id
 * and an optional position from the intent and asks SimulatiQuestionViewModel for the record and
 * the paper. When questionEnd emits, it builds MyAdapter from paperDetailList, and MyAdapter picks
 * a fragment class for each question type. A second LiveData fills datikalist, which the toolbar
 * button hands to AnswerSheetAnalticPageActivity. A sticky EventBus event with id "vp_sel_jx" can
 * jump the pager to a page, which is why registration happens in onCreate and is undone in
 * onDestroy.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment.analyMultipleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment.analySingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment.analyZhuGuanFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean
import com.zenbeno.sep.Bean.DataBean.ExamRecordDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_examination_analy_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnalyticQuestionPageActivity : AppCompatActivity() {
    var simulatiQuestionViewModel: SimulatiQuestionViewModel? = null
    /**
     * Questions from every questionEnd emission are appended here and never cleared; both the
     * adapter and the page counter read this list.
     */
    var paerlsit: MutableList<ExamRecordDataBean.DataData.PaperDetailListData> = ArrayList()
    var adapter: MyAdapter? = null
    var datikalist = ArrayList<ExamPageJsByIdDataBean.DataData.QuestionListData>()//所有答题卡的答案
    var eid: String = ""
    var id: String = ""
    /**
     * -1 means no start page was passed; any other value becomes the pager's current item once the
     * adapter is set.
     */
    var position: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examination_analy_page)
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    fun initView() {
        eid = intent.getStringExtra("eid")
        id = intent.getStringExtra("id")
        // The start page arrives as text, so "3" opens the fourth page.
        if (!ObjectUtils.isNull(intent.getStringExtra("position"))) {
            position = intent.getStringExtra("position").toInt()
        }
        simulatiQuestionViewModel =
            ViewModelProvider(this).get(SimulatiQuestionViewModel::class.java)
        // ViewModelProvider(this) returns the same instance while the activity lives, so an
        // existing record skips a second examRecord load; getPaperById still runs every time.
        if (simulatiQuestionViewModel!!.questionEnd.value == null) {
            simulatiQuestionViewModel!!.examRecord(eid)
        }
        simulatiQuestionViewModel!!.getPaperById(id)

        simulatiQuestionViewModel!!.questionEnd.observe(
            this,
            Observer<ExamRecordDataBean.DataData> {
                // Null emissions are ignored, and any exception while building the pager is
                // swallowed, which leaves the pager without an adapter.
                it?.let {
                    try {
                        paerlsit.addAll(it.paperDetailList)
                        adapter = MyAdapter(supportFragmentManager, paerlsit)
                        vp_exam.adapter = adapter

                        // Setting the limit to the page count keeps every page alive, so 20
                        // questions keep all 20 fragments created.
                        vp_exam.offscreenPageLimit = paerlsit.size

                        if (position != -1) {
                            vp_exam.currentItem = position
                        }

                        // Listeners are attached only after the adapter and paerlsit are filled,
                        // so the counter has a total to show; each emission adds another page
                        // listener.
                        initClick()
                    } catch (e: Exception) {
                    }
                }
            })
        simulatiQuestionViewModel!!.lianxidatikaquestionList.observe(this,
            androidx.lifecycle.Observer { list ->
                list?.let {
                    // The list is replaced wholesale so the answer sheet always receives the
                    // latest answers.
                    datikalist.clear()
                    datikalist.addAll(it)
                }
            })

    }

    fun initClick() {
        toolbar_left_img.setOnClickListener { finish() }
        toolbar_right_img2.setOnClickListener {
            var intent = Intent(this, AnswerSheetAnalticPageActivity::class.java)
            // The list travels as a Serializable ArrayList extra under the key "list".
            intent.putExtra("list", datikalist)
            startActivity(intent)
        }
        vp_exam.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // onPageScrolled fires during drags with the leftmost visible index, so index 2 of
                // 10 shows "3/10".
                findViewById<TextView>(R.id.toolbar_right_tv).text =
                    (position + 1).toString() + "/" + paerlsit.size
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * Creates every fragment eagerly in init; getItem only hands back the prebuilt instance at
     * that index.
     */
    class MyAdapter(fm: FragmentManager, beans: List<ExamRecordDataBean.DataData.PaperDetailListData>) :
        FragmentPagerAdapter(fm) {
        var fragments: MutableList<Fragment> = ArrayList()
        var beans: List<ExamRecordDataBean.DataData.PaperDetailListData> = beans

        init {
            try {
                if (beans.size != 0) {
                    for (data in beans) {
                        // Types 1, 3 and 4 share the single-choice fragment, and only this branch
                        // passes "index" carrying the type. A bean of any type outside 1–5 gets no
                        // page, so page indexes can drift from bean indexes.
                        if ("1" == data.type || "3" == data.type || "4" == data.type) {
                            var fragment = analySingleChoiceFragment()
                            var bundle = Bundle()
                            bundle.putString("index", data.type)
                            // A null answer becomes an empty string, so the fragment always
                            // receives a string.
                            bundle.putString("answer", data.answer ?: "")
                            bundle.putString("correctId", data.correctId)
                            bundle.putBoolean("isIsCorrect", data.isIsCorrect)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)
                        }
                        if ("2" == data.type) {
                            var fragment = analyMultipleChoiceFragment()
                            var bundle = Bundle()
                            bundle.putString("answer", data.answer ?: "")
                            bundle.putString("correctId", data.correctId)
                            bundle.putBoolean("isIsCorrect", data.isIsCorrect)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)
                        }
                        if ("5" == data.type) {
                            var fragment = analyZhuGuanFragment()
                            var bundle = Bundle()
                            bundle.putString("answer", data.answer ?: "")
                            bundle.putString("correctId", data.correctId)
                            bundle.putBoolean("isIsCorrect", data.isIsCorrect)
                            bundle.putString("id", data.questId)
                            fragment.arguments = bundle
                            fragments.add(fragment)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the loop, but fragments built before it are kept.
                Log.e("报错", ":" + e)
            }
            Log.e("ss", "fragments:传入碎片的页码 " + fragments.size)
        }

        override fun getItem(position: Int): Fragment {

            // The pager only asks for indexes below getCount, so this lookup stays in range.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
    /**
     * 防止内存泄漏
     */
    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the check in onCreate, so unregister runs only for a registered instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /***
     * 接收 vp_sel_jx 黏性事件，将 ViewPager 切换到指定页
     *
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        // Only the "vp_sel_jx" id is handled here; events with other ids are left untouched and
        // stay sticky.
        when (messageEvent.id) {
            ("vp_sel_jx") -> {
                try {
                    // The event's name holds the page index as text, so "4" selects the fifth
                    // page; a non-numeric name is ignored.
                    vp_exam.currentItem = messageEvent.name.toInt()
                } catch (e: Exception) {
                }
                // The sticky event is removed even when parsing fails, so a later registration
                // does not receive it again.
                EventBus.getDefault().removeStickyEvent(messageEvent) //移除特定的黏性eventbus
            }
        }
    }


}
