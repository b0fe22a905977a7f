/*
 * Shows the question bank page for the current course: a header of practice statistics and a paged
 * list of exam records that supports pull-to-refresh and load-more. The course starts from values
 * stored through SPUtil and can be replaced by a sticky EventBus event. Requests go through
 * QuestionBankViewModel, and results come back through LiveData observers that fill
 * recordDataBeans and the header views. The fields page and pageCotent are shared by the list
 * observer, getMore and getRefresh. initView must assign the ViewModel before any event or click
 * uses it, because every use dereferences it with !!.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseEvenSelCourseDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.QuestionPageListAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.QuestionBankViewModel
import com.zenbeno.sep.Activity.SearchMode.SearchPageActivity
import com.zenbeno.sep.Bean.DataBean.ChoicestDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.DoubleUtil
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.PickUtil
import com.zenbeno.sep.Utils.SPUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionBankPageActivity : BaseActivity() {
    var questionBankViewModel : QuestionBankViewModel? = null
    /**
     * Current list page: reset to 1 on refresh or course change and raised by getMore; the records
     * observer reads it to choose between replacing and appending.
     */
    private var page = 1
    /**
     * Total page count kept as text from pageallsize; getMore parses it with toInt, and its
     * starting value of "1" stops load-more at page 1 until a count arrives.
     */
    private var pageCotent = "1"
    var adapter: QuestionPageListAdapter? = null
    /**
     * Backing list shared with the adapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    var recordDataBeans: MutableList<ChoicestDataBean.DataData.RecordsData> = ArrayList()
    /**
     * Set by the courseList observer; gates opening the course chooser from the toolbar title.
     */
    var isGoChoiceCourse = false
    lateinit var headview: View
    var courseId = ""
    var courseIdName = ""
    var professionId = ""
    var professionName = ""

    /**
     * Time in milliseconds of the last refresh that actually sent requests; getRefresh uses it to
     * allow at most one refresh per 1000 ms.
     */
    private var lastClick: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_bank_page)
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this@QuestionBankPageActivity)) {
            EventBus.getDefault().register(this@QuestionBankPageActivity);
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this@QuestionBankPageActivity)) {
            EventBus.getDefault().unregister(this@QuestionBankPageActivity);
        }
    }
    /**
     * Being sticky, an event posted before registration is still delivered when this activity
     * registers; POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseEvenSelCourseDateBean) {

        // Only events tagged "courseId" change the course; any other event is just removed.
        if (messageEvent.pageTag.equals("courseId")) {
            courseId = messageEvent.courseInfoId
            courseIdName = messageEvent.courseInfoName
            professionId = messageEvent.professionId
            professionName = messageEvent.professionName

            findViewById<TextView>(R.id.toolbar_center_tv).text = courseIdName;

            page = 1
            getRefresh()
            // These requests run even when getRefresh above returned early inside its 1000 ms
            // window.
            questionBankViewModel!!.getQuestionInfo(courseId)
            questionBankViewModel!!.getChoicestExam(page, courseId)

        }
        // Removing the sticky event keeps it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(messageEvent)
    }
    override fun initView() {
        courseId = SPUtil.getCourseInfoId(this)
        courseIdName = SPUtil.getCourseInfoName(this)
        professionId = SPUtil.getProfessionId(this)
        professionName = SPUtil.getProfessionName(this)
        // The ViewModel comes from the activity's ViewModelProvider, so it is scoped to this
        // activity.
        questionBankViewModel = ViewModelProvider(this@QuestionBankPageActivity)[QuestionBankViewModel::class.java]
        questionBankViewModel!!.QuestionBankViewModel(this, this)
        questionBankViewModel!!.getCourseIDList() //获取选课信息
        // Requests start before the observers below are attached; LiveData hands its latest value
        // to an observer once it is attached and the activity is active.
        getRefresh()
        findViewById<RecyclerView>(R.id.recycler_tk)
            .setLayoutManager(LinearLayoutManager(this@QuestionBankPageActivity))
        adapter = QuestionPageListAdapter(
            R.layout.item_questionbank_list,recordDataBeans
        )
        findViewById<RecyclerView>(R.id.recycler_tk).setAdapter(adapter)
        // Page 1 replaces the list and later pages append to it. A null result clears the list.
        questionBankViewModel!!.recordsDatas.observe(this@QuestionBankPageActivity, Observer { recordsDataList ->
            if (recordsDataList != null) {
                // For example, a reply for page 1 replaces the list, while a reply for page 3 is
                // added after the rows already shown.
                if (page == 1) {
                    recordDataBeans.clear()
                    recordDataBeans.addAll(recordsDataList)
                } else {
                    recordDataBeans.addAll(recordsDataList)
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                adapter!!.notifyDataSetChanged()
            } else {
                // A null reply empties the list and also stops both refresh indicators.
                recordDataBeans.clear()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                adapter!!.notifyDataSetChanged()
            }
        })

        //判断是否已加入课程,已加入才能进入选择课程
        questionBankViewModel!!.courseList.observe(this@QuestionBankPageActivity, Observer { courseList ->
            if (ObjectUtils.isNull(courseList)) {
                // With no course list, tapping the title shows a toast instead of opening the
                // chooser.
                isGoChoiceCourse = false
            } else {
                isGoChoiceCourse = true
            }
        })
        adapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                var intent = Intent(this, AQuestionPageActivity::class.java)
                // The record id and type are sent as strings, together with the current course
                // name.
                intent.putExtra("id",recordDataBeans[position].id.toString()+"")
                intent.putExtra("courseIdName",courseIdName+"" )
                intent.putExtra("type",recordDataBeans[position].type.toString())
                startActivity(intent)
            } catch (e:Exception){

            }

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener (OnRefreshListener{
            getRefresh()
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener (OnLoadMoreListener{
            getMore()
        })

        // Must run after the adapter is created, because the header is added to it.
        initTopData()
    }

    override fun iniToolBar() {
        // An empty stored name shows the placeholder text instead.
        if (SPUtil.getCourseInfoName(this).length != 0) {
            findViewById<TextView>(R.id.toolbar_center_tv).text =
                "" + SPUtil.getCourseInfoName(this)
        } else {
            findViewById<TextView>(R.id.toolbar_center_tv).text = "选择课程"
        }
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toolbar_right_img).visibility = View.GONE

    }

    override fun initClick() {
        // The title opens the course chooser with the current course and profession ids, but only
        // when isGoChoiceCourse is true.
        findViewById<TextView>(R.id.toolbar_center_tv).setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                if (isGoChoiceCourse){
                    var intent = Intent(this@QuestionBankPageActivity,ChooseCoursePage2Activity::class.java)
                    intent.putExtra("courseId",courseId)
                    intent.putExtra("professionId",professionId)
                    startActivity(intent)
                }else{
                    ToastUtils.show("你还没有加入课程哦")
                }
            }

        })
        findViewById<ImageView>(R.id.toolbar_right_img).setOnClickListener {
            var intent = Intent(this, SearchPageActivity::class.java)
            startActivity(intent)
        }

    }

    fun initTopData() {
        // The header is inflated without a parent and added to the adapter, so it scrolls with the
        // list.
        headview = layoutInflater.inflate(R.layout.include_questopn_title, null)
        adapter!!.addHeaderView(headview)
        var tvZhengquelv: TextView = headview.findViewById(R.id.tv_zhengquelv)
        var tvZuotishuliang: TextView = headview.findViewById(R.id.tv_zuotishuliang)
        var tvZuotitime: TextView = headview.findViewById(R.id.tv_zuotitime)
        var tvCeYanNum: TextView = headview.findViewById(R.id.tv_ce_yan_num)
        var tvLinianzhengtiNum:TextView = headview.findViewById(R.id.tv_linianzhengti_num)

        // Zero shows as "0.0"; any other value is passed to DoubleUtil.mul with 100.0 and shown as
        // text.
        questionBankViewModel!!.pjzql.observe(this,  { double ->
            if (double==0.0){
                tvZhengquelv .text = "0.0"
            }else{
                var mul = DoubleUtil.mul(double, 100.0)
                tvZhengquelv.text = mul.toString()
            }
        })
        questionBankViewModel!!.ztzsl.observe(this, {
            if (it != null) {
                tvZuotishuliang.text = it.toString()
            }
        })
        questionBankViewModel!!.ztzsj.observe(this,  {
            if (it != null) {
                try {
                    // For example, 30 shows "1", 0 shows "0", and a value over 60 goes through
                    // PickUtil.timeHzToMinutes; exactly 60 or a negative value leaves the text as
                    // it was, and non-numeric text shows "0".
                    if (it.toString().toInt() in 1..59){
                        tvZuotitime.text = "1"
                    }
                    if (it.toString().toInt()>60){
                        tvZuotitime.text = PickUtil.timeHzToMinutes(it.toString().toInt())
                    }
                    if (it.toInt() == 0){
                        tvZuotitime.text = it
                    }
                }catch ( e:Exception){
                    tvZuotitime.text = "0"
                }

            }
        })
        questionBankViewModel!!.lnztsm.observe(this,  {
            // Null or empty text shows "0".
            if (it != null && it != ""){
                tvLinianzhengtiNum.text= it.toString()
            }else{
                tvLinianzhengtiNum.text="0"
            }
        })
        questionBankViewModel!!.mnstsm.observe(this,  {
            if (it != null && it != "") {
                tvCeYanNum.text = it.toString()
            }else{
                tvCeYanNum.text = "0"
            }
        })
        questionBankViewModel!!.pageallsize.observe(this,  {
            // An empty value keeps the previous page count.
            if (it != null && it.toString().length !=0) {
                pageCotent = it.toString()
            }
        })

        var rlTiKuCeYan : LinearLayout = headview.findViewById(R.id.rl_ti_ku_ce_yan)
        var rlYear : LinearLayout = headview.findViewById(R.id.rl_year)
        // Both header entries open SimulatiQuestionsonPageActivity with the current courseId and
        // differ only in the tag they pass.
        rlTiKuCeYan.setOnClickListener {
            var intent = Intent(this, SimulatiQuestionsonPageActivity::class.java)
            intent.putExtra("id", courseId+"")
            intent.putExtra("tag", "5")
            startActivity(intent)
        }
        rlYear.setOnClickListener {
            var intent = Intent(this, SimulatiQuestionsonPageActivity::class.java)
            intent.putExtra("id", courseId+"")
            intent.putExtra("tag", "3")
            startActivity(intent)
        }
    }



    /**
     * Stops once the current page reaches the total: with pageCotent "3", page 3 only ends the
     * indicators and shows a toast, while page 2 moves to page 3 and requests it.
     */
    private fun getMore() {
        if (page >= pageCotent.toInt()) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            ToastUtils.show("没有更多数据了！")
        } else {
            page++
            questionBankViewModel!!.getChoicestExam(page, courseId)
        }
    }
    private  fun getRefresh(){
        // Within 1000 ms of the last accepted refresh, the indicators are closed and no request is
        // sent; lastClick is updated only after the requests go out.
        if (System.currentTimeMillis() - lastClick <= 1000){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        page = 1
        questionBankViewModel!!.getQuestionInfo(courseId)
        questionBankViewModel!!.getChoicestExam(page, courseId)
        lastClick = System.currentTimeMillis()
    }
}
