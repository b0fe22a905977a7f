/*
 * Shows a paged list of courses for one selected profession, and lets the user pick a profession,
 * open search or open a course. The profession id and name are first read through SPUtil. Later
 * they can change through the activity-scoped view model's LiveData or through a sticky EventBus
 * event. Each change resets page to 1 and asks the view model for that page through
 * getMoRenCourseOpenList. Results come back through professionOrcourseListDataBean, whose observer
 * replaces or extends the shared courseListDataBeans list. initClick must run after initView,
 * because it uses the adapter that initView creates.
 */
package com.zenbeno.sep.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseEvenSelCourseDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ProfessionActivity
import com.zenbeno.sep.Activity.SearchMode.SearchPageActivity
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData
import com.zenbeno.sep.Fragment.Adapter.CoursePageListAdapter
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.Utils.SPUtil

import kotlinx.android.synthetic.main.fragment_course_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [coursePageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class coursePageFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    var coursePageListAdapter: CoursePageListAdapter? = null
    /**
     * Time in milliseconds of the last refresh that getRefresh accepted; a refresh within 1000 ms
     * of it is ignored.
     */
    private var lastClick: Long = 0
    /**
     * One-based number of the page last requested; the list observer reads it to choose between
     * replacing and appending.
     */
    private var page: Int = 1
    /**
     * Total page count as a string, set from the view model's pageallsizecourse; starting at "1"
     * makes load-more stop at page 1 until a count arrives.
     */
    private var pageCotent: String = "1"
    var professionId: String = ""
    var professionName: String = ""
    var courseId: String = ""
    /**
     * This same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll and then followed by notifyDataSetChanged.
     */
    var courseListDataBeans = mutableListOf<CourseListDataBean.DataData.RecordsData>()

    /**
     * Scoped to the host activity, so the profession LiveData and the results are shared with
     * whatever else in that activity uses this view model.
     */
    private val model by activityViewModels<MainPageViewModl>()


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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_page, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The isRegistered guard avoids a second registration when onActivityCreated runs again;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initClick()
    }

    fun initView() {
        recycler_xk.setLayoutManager(LinearLayoutManager(context))
        coursePageListAdapter = CoursePageListAdapter(R.layout.item_home_kc_layout, courseListDataBeans)
        recycler_xk.setAdapter(coursePageListAdapter)
        // The adapter shows this view whenever courseListDataBeans is empty.
        val noemptyView: View = layoutInflater.inflate(R.layout.layout_nodata_kc, null)
        coursePageListAdapter!!.setEmptyView(noemptyView)
        val tvTitle1: TextView = noemptyView.findViewById(R.id.tv_nodata_title1)
        val tvTitle2: TextView = noemptyView.findViewById(R.id.tv_nodata_title2)
        tvTitle1.setText(Constant.NO_DATA_HINT)
        tvTitle2.setText("请刷新数据，查看网络是否正常！")
        refreshLayout.setOnRefreshListener(OnRefreshListener { getRefresh() })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { getMore() })
        // Content is disabled while a refresh or load-more runs, so the list cannot be touched
        // while its data is being replaced.
        refreshLayout.setDisableContentWhenLoading(true)
        refreshLayout.setDisableContentWhenRefresh(true)
        tv_xk_title.text = "选择课程"
        // Appending "" turns the stored course id into a String; the title stays at its default
        // text unless a stored profession name exists.
        courseId = SPUtil.getCourseInfoId(context) + ""
        professionId = SPUtil.getProfessionId(MyApplication.getInstance())
        professionName = SPUtil.getProfessionName(MyApplication.getInstance())
        if (professionName != "") {
            tv_xk_title.text = professionName
        }
        Log.e("ewrferfewrerf", courseId)
        // All observers below use the view lifecycle as owner, so they stop when this fragment's
        // view is destroyed.
        val professionNameLiveData: LiveData<String> = model.professionName
        // Null or empty names are ignored, so the last non-empty title is kept.
        val professionNameObserver = Observer<String?> { s ->
            if (s != null) if (s.toString().isNotEmpty()) {
                professionName = s.toString()
                tv_xk_title.text = professionName
            }
        }
        professionNameLiveData.observe(viewLifecycleOwner, professionNameObserver)
        val professionIdLiveData: LiveData<String> = model.professionId
        // Null or empty ids are ignored, so the current profession stays selected.
        val professionIdObserver = Observer<String?> { s ->
            if (s != null) if (s.toString().isNotEmpty()) {
                professionId = s.toString()
                // A non-empty profession id from the view model reloads the first page for that
                // profession.
                page = 1
                model.getMoRenCourseOpenList(page, "", professionId)
            }
        }
        professionIdLiveData.observe(viewLifecycleOwner, professionIdObserver)
        val pageallsizecourse: LiveData<String> = model.pageallsizecourse
        // Keeps the latest non-empty page count, which getMore uses as its upper bound.
        val pageallsizecourse2 = Observer<String?> { s ->
            if (s != null) if (s.toString().isNotEmpty()) {
                pageCotent = s.toString()
            }
        }
        pageallsizecourse.observe(viewLifecycleOwner, pageallsizecourse2)
        val professionOrcourseListDataBean: LiveData<MutableList<RecordsData>> = model.professionOrcourseListDataBean!!
        // Example: page 1 returns 10 records, so the list is replaced and holds 10; getMore then
        // sets page 2 and 10 more arrive, so the list grows to 20. Both branches stop the refresh
        // and load-more indicators, including when the list is null.
        val data = Observer<List<RecordsData>?> { list ->
            if (list != null) {
                if (page == 1) {
                    courseListDataBeans.clear()
                    courseListDataBeans.addAll(list as MutableList<RecordsData>)
                } else {
                    courseListDataBeans.addAll(list as MutableList<RecordsData>)
                }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                coursePageListAdapter!!.notifyDataSetChanged()
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }
        professionOrcourseListDataBean.observe(viewLifecycleOwner, data)
        // Runs the first load once the views, adapter and observers are ready.
        getRefresh()
    }

    fun initClick() {
        tv_xk_title.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val intent: Intent = Intent(getContext(), ProfessionActivity::class.java)
                intent.putExtra("professionId", professionId + "")
                startActivity(intent)
            }
        })
        iv_xk_ss.setOnClickListener(
                View.OnClickListener { view: View? -> startActivity(Intent(context, SearchPageActivity::class.java)) }
        )
        // The position indexes courseListDataBeans, which is the adapter's own data list, so the
        // tapped row and the record match.
        coursePageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            try {
                val intent: Intent = Intent(getContext(), LiveVideoActivity::class.java)
                val record: RecordsData = courseListDataBeans.get(position)!!
                intent.putExtra("courseId", record.courseId)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Example: with pageCotent "3", page 3 only stops the indicators and shows a toast, while page
     * 2 advances to 3 and requests it.
     */
    private fun getMore() {
        if (page >= pageCotent.toInt()) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            ToastUtils.show("没有更多数据了！")
        } else {
            ++page
            model.getMoRenCourseOpenList(page, "", professionId)
        }
    }

    /**
     * Debounced: a call within 1000 ms of the last accepted one just stops the indicators.
     * lastClick is updated only after an accepted call. Without a profession id nothing is
     * requested.
     */
    private fun getRefresh() {
        val temp: Long = System.currentTimeMillis() - lastClick
        if (temp <= 1000) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            return
        }
        page = 1
        if (professionId != "") {
            model.getMoRenCourseOpenList(page, "", professionId)
        } else {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
        lastClick = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, the last posted event of this type is delivered even if
     * it was posted before this fragment registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseEvenSelCourseDateBean) {
        // Only events tagged "courseId" change the selection; every event is still removed as
        // sticky below.
        if (messageEvent.pageTag == "courseId") {
            courseId = messageEvent.courseInfoId
            professionId = messageEvent.professionId
            professionName = messageEvent.professionName
            tv_xk_title.text = professionName
            page = 1
            // Stored under the keys "professionId" and "professionName" so the selection is saved
            // together with the new title.
            SPUtil.putString(context, "professionId", professionId)
            SPUtil.putString(context, "professionName", professionName)
            // The old profession's courses are cleared right away, so they are no longer shown
            // while the first page of the new one loads.
            courseListDataBeans.clear()
            coursePageListAdapter!!.notifyDataSetChanged()
            model.getMoRenCourseOpenList(page, "", professionId)
        }
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(messageEvent)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment coursePageFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): coursePageFragment {
            // Stores both parameters in the arguments Bundle, where onCreate reads them back.
            return coursePageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
        }
    }
}
