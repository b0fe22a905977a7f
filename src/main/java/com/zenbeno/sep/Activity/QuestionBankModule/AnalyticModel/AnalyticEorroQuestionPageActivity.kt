/*
 * Shows the analysis pages for the wrong answers of one paper, one page per question in a
 * ViewPager. onCreate registers for EventBus and calls initView. initView reads the paper id from
 * the intent and asks SimulatiQuestionViewModel to load the analysis. When questionEndCuo emits a
 * list, the list goes into datas, MyAdapter builds one fragment per question by type, and
 * initClick wires up the toolbar and the page counter. The answer sheet activity gets the same
 * datas list. A sticky "vp_sel_jx_cw" event moves the pager to the page number carried in its
 * name.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment.analyMultipleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment.analySingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.Fragment.analyZhuGuanFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.EorroDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.StatusBarUtil
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_examination_analy_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
    解析的错误页面界面
*/
class AnalyticEorroQuestionPageActivity:AppCompatActivity() {
    //试卷id
    var eid=""
    //试题id
    var id=""
    var adapter: AnalyticEorroQuestionPageActivity.MyAdapter?=null
    //试题绑定数据
    var simulatiQuestionViewModel: SimulatiQuestionViewModel?=null
    //试题数据的集合
    var datas: ArrayList<EorroDataBean.DataData> = ArrayList()
    //生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examination_analy_page)
        //沉浸式
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)){
            // Any sticky BaseSringDateBean is delivered during this call, before initView has
            // given the pager an adapter.
            EventBus.getDefault().register(this)
        }
        initView()
    }

    //赋值界面控件
    fun  initView(){
        //卷子id
        eid=intent.getStringExtra("eid")
        id=intent.getStringExtra("id")
        simulatiQuestionViewModel= ViewModelProvider(this).get(SimulatiQuestionViewModel::class.java)
        simulatiQuestionViewModel!!.paperAnalysis(eid,"1")
        simulatiQuestionViewModel!!.questionEndCuo.observe(this){
            if (it!=null){
                try {
                    // Each emission is appended to datas rather than replacing it, and a new
                    // adapter is then built over the whole list.
                    datas.addAll(it!!)
                    adapter= MyAdapter(supportFragmentManager,datas)
                    vp_exam.adapter=adapter
                    // Keeping every page off-screen means fragments are never destroyed while
                    // swiping, so their state is kept, at the cost of memory for long papers.
                    vp_exam.offscreenPageLimit=datas.size
                    initClick()
                }catch (e:Exception){ }
            }
        }
    }

    //点事件
    fun  initClick(){
        toolbar_left_img.setOnClickListener { finish() }
        toolbar_right_img2.setOnClickListener {
            var intent= Intent(this, AnswerSheetEorroAnalticPageActivity::class.java)
            // The full question list is passed to the answer sheet as one Serializable extra.
            intent!!.putExtra("list",datas as Serializable)
            startActivity(intent)
        }
        vp_exam.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The counter is refreshed on every scroll callback, using datas.size as the
                // total. For example, position 2 in a 10-question list shows "3/10".
                toolbar_right_tv.text = (position + 1).toString() + "/" + datas.size
            }

            override fun onPageSelected(position: Int) { }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }


    /**
     * Fragments are created once, here in init, and getItem only indexes into them. Beans whose
     * type is not "1" to "5" get no page. That shifts page positions away from datas positions:
     * types 1, 6, 2 give two pages, but the counter shows "/3".
     */
    class MyAdapter(fm: FragmentManager,beans:List<EorroDataBean.DataData>) :
        FragmentPagerAdapter(fm) {

        var beans:List<EorroDataBean.DataData> = ArrayList()
        var fragments: MutableList<Fragment> = ArrayList()

        init {
            this.beans=beans
            try {
                if(beans.size !=0){
                    for (bean in beans) {
                        //单选、不定向、判断
                        if ("1" == bean.type ||"3" == bean.type||"4" == bean.type) {
                            //单选
                            val fragment= analySingleChoiceFragment()
                            val data = Bundle()
                            data.putString("index", bean.type)
                            // A null answer is sent as an empty string, so the fragment always
                            // finds a String under "answer".
                            if (bean.answer != null) {
                                data.putString("answer", bean.answer)
                            } else {
                                data.putString("answer", "")
                            }
                            data.putString("correctId",bean.correctId)
                            data.putBoolean("isIsCorrect",bean.isIsCorrect)
                            data.putString("id",bean.questId)
                            //传入到Fragment中
                            fragment.setArguments(data)
                            fragments.add(fragment)
                        }
                        //多选
                        if ("2" == bean.type) {
                            val fragment= analyMultipleChoiceFragment()
                            val data = Bundle()
                            if (bean.answer != null) {
                                data.putString("answer", bean.answer)
                            } else {
                                data.putString("answer", "")
                            }
                            data.putString("correctId",bean.correctId)
                            data.putBoolean("isIsCorrect",bean.isIsCorrect)
                            data.putString("id",bean.questId)
                            //传入到Fragment中
                            fragment.setArguments(data)
                            fragments.add(fragment)
                        }
                        //主观题
                        if ("5" == bean.type) {
                            val fragment= analyZhuGuanFragment()
                            val data = Bundle()
                            if (bean.answer != null) {
                                data.putString("answer", bean.answer)
                            } else {
                                data.putString("answer", "")
                            }
                            data.putString("correctId",bean.correctId)
                            data.putBoolean("isIsCorrect",bean.isIsCorrect)
                            data.putString("id",bean.questId)
                            //传入到Fragment中
                            fragment.setArguments(data)
                            fragments.add(fragment)
                        }
                    }
                }
            }catch(e:Exception){
                Log.e("报错",":"+e)
            }
            Log.e("ss", "fragments:传入碎片的页码 " + fragments.size)
        }

        /**
         * Position is the index into fragments, which follows the order of beans, skipping
         * unmatched types.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register in onCreate, so a finished activity no longer
        // receives events.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus 的订阅方法SUBSCRIBE
     *通过ViewPage定位试题位置
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        // Only the "vp_sel_jx_cw" id is handled; other ids are ignored and left as sticky events.
        when (messageEvent.id) {
            "vp_sel_jx_cw" -> {
                try {
                    // name holds the page index as text. A null or non-numeric name throws, and
                    // the position stays unchanged.
                    vp_exam.currentItem = messageEvent.name!!.toInt()
                }catch (e:Exception){
                }
                // The sticky event is removed after handling, so a later registration does not
                // jump to the same page again.
                EventBus.getDefault().removeStickyEvent(messageEvent)
            }
        }
    }



}
