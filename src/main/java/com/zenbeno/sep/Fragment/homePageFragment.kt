/*
 * Builds the home screen: two course lists, shortcut entries to other screens, a greeting with an
 * avatar, and a real-name verification prompt. Data comes from the activity-scoped
 * MainPageViewModl. initView attaches LiveData observers that copy each delivered list into the
 * fragment's own lists and notify the matching adapter. Pull-to-refresh, sticky EventBus events
 * and a click on rl_free ask the model to reload. initView must run before initClick, because the
 * click setup dereferences both adapters that initView creates. The EventBus registration made in
 * initView is released in onDestroyView and onDestroy, and the camera request from the scan icon
 * returns through onRequestPermissionsResult to EasyPermissions and then to onPermissionsGranted.
 */
package com.zenbeno.sep.Fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.BaoKaoZhiNanModule.BaoKaoZhiNanListPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveBroadcastListPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.MyMessageModule.MineActivity
import com.zenbeno.sep.Activity.OpenClassModule.OpenClassPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.QuestionBankPageActivity
import com.zenbeno.sep.Activity.SearchMode.CustomCaptureActivity
import com.zenbeno.sep.Activity.SearchMode.SearchPageActivity
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.Bean.DataBean.CourseListDataBean
import com.zenbeno.sep.Fragment.Adapter.HomePageListAdapter
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.CertificationDialog
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * File-private, so these keys do not clash with the same names in other fragment files.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**

 * A simple [Fragment] subclass.
 * Use the [homePageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class homePageFragment : Fragment(),EasyPermissions.PermissionCallbacks {
    /**
     * Adapter for the recommended list in recycler_free; it is null until initView runs, and both
     * initClick and the observers dereference it with !!.
     */
    var homePagetuijieFragment: HomePageListAdapter? = null
    /**
     * Adapter for the full course list in recycler_all, created and used the same way as the
     * recommended one.
     */
    var homePageFragment: HomePageListAdapter? = null
    /**
     * Created in initView and shown both by the verifyStatus observer and by onResume; only
     * onResume checks isShow first.
     */
    private var certificationDialog: CertificationDialog? = null
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Backing list for the recommended adapter; observers clear and refill it in place, so the
     * list object handed to the adapter is never swapped for another.
     */
    var courseRecommendListDataBeans:MutableList<CourseListDataBean.DataData.RecordsData > = mutableListOf()
    var courseAllListDataBeans:MutableList<CourseListDataBean.DataData.RecordsData > = mutableListOf()
    /**
     * Scoped to the host activity, so every fragment of that activity using activityViewModels
     * gets this same instance and its LiveData.
     */
    private val model: MainPageViewModl by activityViewModels()
    /**
     * Page number last reported by model.p; the rl_free click requests this page.
     */
    var page :Int =1
    var schoolName:String= ""
    var pp_ni:Int=1
    /**
     * Page count taken from model.totalPage; a value of 1 makes the rl_free click show a toast
     * instead of loading.
     */
    var totalPages=1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match the ones written by newInstance; without arguments both stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
    return inflater.inflate(R.layout.fragment_home_page, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must come first: it creates the two adapters that initClick dereferences with
        // !!.
        initView()
        initClick()
    }
    private fun initClick() {

        requireView().findViewById<RelativeLayout>(R.id.rl_top)
            .setOnClickListener(object :NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View?) {
                    startActivity(Intent(this@homePageFragment.context, MineActivity::class.java))
                }

            })


        requireView().findViewById<TextView>(R.id.tv_tiku).setOnClickListener {
            startActivity(Intent(context, QuestionBankPageActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_zhibo).setOnClickListener {
            startActivity(Intent(context, LiveBroadcastListPageActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_gongkaike).setOnClickListener {
            startActivity(Intent(context, OpenClassPageActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            startActivity(Intent(context, SearchPageActivity::class.java))


        }
        requireView().findViewById<ImageView>(R.id.iv_sys).setOnClickListener {
            // With the camera permission already held, the scan screen opens at once; otherwise
            // the request uses code 123, which onPermissionsGranted checks before opening the same
            // screen.
            if (EasyPermissions.hasPermissions(requireContext(),  Manifest.permission.CAMERA)) {
                startActivity(Intent(context, CustomCaptureActivity::class.java))
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 123)

            }

        }
        // The position i indexes the backing list directly; if it falls outside the list, the
        // exception is caught and the click does nothing.
        homePagetuijieFragment!!.setOnItemClickListener { adapter, view, i ->
           try {
               var intent = Intent(context, LiveVideoActivity::class.java)
               val recordsData: CourseListDataBean.DataData.RecordsData = courseRecommendListDataBeans[i]
               intent.putExtra("courseId", recordsData.courseId)
               startActivity(intent)
           }catch (e:Exception){

           }
        }
        // Same handling as the recommended list, but reading from courseAllListDataBeans.
        homePageFragment!!.setOnItemClickListener { adapter, view, i ->
           try {
               var intent = Intent(context, LiveVideoActivity::class.java)
               val recordsData: CourseListDataBean.DataData.RecordsData = courseAllListDataBeans[i]
               intent.putExtra("courseId", recordsData.courseId)
               startActivity(intent)
           }catch (e:Exception){

           }
        }
        requireView().findViewById<TextView>(R.id.tv_bkzn).setOnClickListener {
            startActivity(Intent(context, BaoKaoZhiNanListPageActivity::class.java))
        }
    }
    fun initView() {
        // EventBus rejects a second registration of the same subscriber, so the call is guarded;
        // because onMoonEvent is sticky, registering also delivers any pending sticky
        // BaseSringDateBean right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        certificationDialog = CertificationDialog(requireContext())
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(context)
        // The cast assumes refreshLayout sits inside a LinearLayout; giving it a top margin of the
        // status bar height moves the content below the status bar.
        val relativeLayoutParams =
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).getLayoutParams() as LinearLayout.LayoutParams
        relativeLayoutParams.topMargin = statusBarHeight
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).layoutParams =
            relativeLayoutParams
        schoolName = SPUtil.getSchoolName(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_free).layoutManager =
            LinearLayoutManager(context)

        // The adapter receives courseRecommendListDataBeans itself, which the observers later
        // refill before calling notifyDataSetChanged.
        homePagetuijieFragment = HomePageListAdapter(R.layout.item_home_kc_layout,
            courseRecommendListDataBeans
        )

        requireView().findViewById<RecyclerView>(R.id.recycler_free).adapter =
            homePagetuijieFragment
        // Each adapter gets its own inflated empty view, since a view can have only one parent;
        // the titles set below come from fm, so only the recommended list's empty view gets this
        // hint text.
        var fm:View = layoutInflater.inflate(R.layout.layout_nodata_xx, null)
        homePagetuijieFragment!!.setEmptyView(fm)
        requireView().findViewById<RecyclerView>(R.id.recycler_all).layoutManager =
            LinearLayoutManager(context)
        homePageFragment = HomePageListAdapter(R.layout.item_home_kc_layout,
            courseAllListDataBeans
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_all).adapter =
            homePageFragment
        var fm1:View = layoutInflater.inflate(R.layout.layout_nodata_xx, null)
        homePageFragment!!.setEmptyView(fm1)
        var tv_nodata_title1=fm.findViewById<TextView>(R.id.tv_nodata_title1)
        var tv_nodata_title2=fm.findViewById<TextView>(R.id.tv_nodata_title2)
        tv_nodata_title1.text=Constant.NO_DATA_HINT
        tv_nodata_title2.text="请刷新数据，查看网络是否正常！"
        // Pull-to-refresh goes through getRefresh, which throttles repeated pulls.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setNoMoreData(false)
        // With nested scrolling off, the lists do not join nested scrolls with an enclosing
        // parent, and making them non-focusable keeps them from taking focus.
        requireView().findViewById<RecyclerView>(R.id.recycler_free).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_all).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_free).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.recycler_all).isFocusable = false
        // Observers are bound to viewLifecycleOwner, so they are dropped along with the view and
        // attached again each time initView runs for a new view.
        model.nickName.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(s: String?) {
                    requireView().findViewById<TextView>(R.id.tv_name_2).text = "Hi! " + s
                }

            })
        model.avatar.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                override fun onChanged(s: String?) {
                    GlideUtil.setImageUrl_yuanjiaohead5(
                        this@homePageFragment.context,
                        s.toString(),
                        requireView().findViewById<ImageView>(R.id.iv_sousou2)
                    )
                }
            })
        model.verifyStatus.observe(
            viewLifecycleOwner,
            object : Observer<String> {
                override fun onChanged(s: String) {
                    // Only a non-empty status other than "1" prompts: "0" shows the dialog, while
                    // "1" or an empty string does not; the popup cannot be closed with back or by
                    // tapping outside it.
                    if (s.length > 0 && s != "1") {
                        XPopup.Builder(requireContext())
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(certificationDialog as BasePopupView?)
                            .show()
                    }
                }
            })
        model.courseRecommendListDataBean!!.observe(
            viewLifecycleOwner,
            object : Observer<List<CourseListDataBean.DataData.RecordsData>> {
                override fun onChanged(data: List<CourseListDataBean.DataData.RecordsData>?) {
                    // Any non-null list replaces the shown contents; a null value leaves the
                    // current list on screen.
                    if (data != null) {
                        courseRecommendListDataBeans.clear()
                        courseRecommendListDataBeans.addAll(data)
                        homePagetuijieFragment!!.notifyDataSetChanged()
                    }
                }

            }
        )
        model.totalPage!!.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                // A value that ObjectUtils.isNull accepts counts as one page; otherwise the string
                // is parsed with toInt, which throws NumberFormatException on non-numeric text.
                if (ObjectUtils.isNull(s)){
                    totalPages = 1
                }else{
                    totalPages = s!!.toInt()
                }
            }
        })
        // Each value sets page and installs a new rl_free listener that replaces the previous one;
        // the listener reads page and totalPages at click time, so later updates still apply, and
        // until the first value arrives this code sets no listener on rl_free.
        model.p!!.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                if (ObjectUtils.isNull(s)){
                }else{
                    page = s!!.toInt()
                    requireView().findViewById<RelativeLayout>(R.id.rl_free).setOnClickListener(object :NoDoubleClickListener(){
                        override fun onNoDoubleClick(v: View?) {
                            if (totalPages == 1){
                                ToastUtils.show("暂无其他推荐课程")
                            }else{
                                // The school name is reread from SPUtil on every click, so a value
                                // changed elsewhere is used for the next request.
                                schoolName = SPUtil.getSchoolName(context)
                                model.getCourseRecommendedList(schoolName,page)
                            }
                        }

                    })

                }

            }
        })

        model.courseAllListDataBean!!.observe(
            viewLifecycleOwner,
            object : Observer<List<CourseListDataBean.DataData.RecordsData>> {
                override fun onChanged(data: List<CourseListDataBean.DataData.RecordsData>?) {
                    if (data != null) {
                        courseAllListDataBeans.clear()
                        courseAllListDataBeans.addAll(data)
                        homePageFragment!!.notifyDataSetChanged()
                    }
                }
            }
        )

        requireView().findViewById<RelativeLayout>(R.id.rl_all).setOnClickListener {
            model.fragmentid("1")
        }
        // Loads the user data last, once every observer above is attached.
        model.getUserInfo(requireContext())

    }

    /**
     * Time in milliseconds of the last refresh that reached the model; the starting value of 0
     * lets the first refresh through.
     */
    private var lastClick: Long = 0
    private fun getRefresh() {
        // The refresh and load-more indicators close right away, even when the throttle below
        // returns early, so they do not wait on any request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // Throttle example: with lastClick at 5000 ms, a refresh at 5800 (gap 800) returns early,
        // while one at 6100 (gap 1100) calls getUserInfo and moves lastClick to 6100.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return
        }
        model.getUserInfo(requireContext())
        lastClick = System.currentTimeMillis()

    }
    /**
     * Reloads all home data for the school name currently stored in SPUtil, always asking for page
     * 1 of the recommended list and of both queries.
     */
    private fun refreshData(){
        schoolName = SPUtil.getSchoolName(context)
        model.getCourseAllList(requireContext(),schoolName)
        model.getCourseRecommendedList(schoolName,1)
        model.getStudyStatistics()
        model.UserRecordQueryExam(1)
        model.queryCourse(1)

    }
    override fun onResume() {
        super.onResume()
        // Here only a stored status of "0" prompts, whereas the observer prompts for any non-empty
        // value other than "1"; the isShow check avoids stacking a second popup.
        if (!ObjectUtils.isNull(SPUtil.getVerifyStatus(requireContext()))) {
            if (SPUtil.getVerifyStatus(requireContext())=="0") {
                Log.e("aaaa","ssssss")
                if (!certificationDialog!!.isShow()) {
                    XPopup.Builder(requireContext())
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(certificationDialog as BasePopupView?)
                        .show()
                }
            }else{
                Log.e("aaaa","bbbbbbbbb")
            }
        }
    }
    /**
     * 订阅

     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        // Sticky delivery means an event posted before this fragment registered still arrives;
        // "home" runs the throttled getRefresh, and "home1" reloads all lists through refreshData.
        if (messageEvent.id=="home"){
            getRefresh()
        }
        if (messageEvent.id=="home1"){
            refreshData()
        }
        // Removes the event whatever its id, so it is not delivered again on the next
        // registration, for example after the view is recreated.
        EventBus.getDefault().removeStickyEvent(messageEvent)
    }

    override fun onDestroyView() {
        // Unregistering together with the view pairs with the registration in initView, so the
        // next view can register again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
    /**
     * Reached through EasyPermissions.onRequestPermissionsResult below; only code 123, the scan
     * icon's camera request, opens the scan screen.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 123) {
            startActivity(Intent(context, CustomCaptureActivity::class.java))
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment homePageFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            homePageFragment().apply {
                // Uses the same keys that onCreate reads back.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
