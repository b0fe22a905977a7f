/*
 * Presents a course picker made of a profession list (recycler_xzkc) and a ViewPager (vp_xzkc)
 * with one ChooseCouresFragment per profession. CouresPageViewModl's LiveData drives both. Each
 * non-empty emission refills dataBeans, appends one page descriptor per profession and installs a
 * new MyAdapter, so a list position and a page index refer to the same profession. Clicking a
 * profession highlights it and switches the page. The activity closes when an EventBus event
 * tagged "courseId" arrives.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseEvenSelCourseDateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringListDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.ChooseCoursePageListAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.Fragment.ChooseCouresFragment
import com.zenbeno.sep.Activity.ViewModel.CouresPageViewModl
import com.zenbeno.sep.Bean.DataBean.SelectAllProCourseDataBean.DataData
import com.zenbeno.sep.R
import kotlinx.android.synthetic.main.activity_choose_course_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseCoursePageActivity : BaseActivity(){
    var couresPageViewModl: CouresPageViewModl? = null
    var chooseCoursePageListAdapter: ChooseCoursePageListAdapter? = null
    var dataBeans: MutableList<DataData> = ArrayList<DataData>()
    var baseSringListDateBean: MutableList<BaseSringListDateBean> = ArrayList<BaseSringListDateBean>()
    var adapter: MyAdapter? = null
    var professionId = ""
    var courseId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_course_page)
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Closes this page once a course has been chosen
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseEvenSelCourseDateBean) {
        // Because the subscriber is sticky, an event sent with postSticky before this page
        // registered is also delivered on registration. Removing it stops it from reaching later
        // registrations again. POSTING runs this on the poster's thread.
        if (messageEvent.pageTag == "courseId") {
            finish()
            EventBus.getDefault().removeStickyEvent(messageEvent)
        }
    }


    override fun initView() {
        couresPageViewModl = ViewModelProvider(this).get(
            CouresPageViewModl::class.java
        )
        couresPageViewModl!!.CouresPageViewModl(this, this)
        // A missing extra becomes the text "null" rather than "", so the length check in
        // setVpMoren does not skip it; only an equal professionId selects a page.
        professionId=intent.getStringExtra("professionId")+""
        courseId = intent.getStringExtra("courseId")+""
        recycler_xzkc.layoutManager = LinearLayoutManager(this)
        chooseCoursePageListAdapter = ChooseCoursePageListAdapter(R.layout.item_choose_coures_layout, dataBeans)
        recycler_xzkc.adapter = chooseCoursePageListAdapter
        couresPageViewModl!!.data?.observe(
            this, { dataBeans2 ->
                if (dataBeans2!!.size != 0) {
                    Log.e("走着了 ", "initView: 2")
                    dataBeans.clear()
                    dataBeans.addAll(dataBeans2)
                    chooseCoursePageListAdapter!!.notifyDataSetChanged()
                    for (dataData in dataBeans2) {
                        // One page descriptor per profession, in the same order as dataBeans,
                        // carrying that profession's courseVos and the incoming courseId.
                        baseSringListDateBean.add(
                            BaseSringListDateBean(
                                "1",
                                courseId,
                                dataData!!.professionId,
                                dataData.professionName,
                                dataData.courseVos
                            )
                        )
                    }
                    // MyAdapter keeps this same list object, not a copy, so its page count follows
                    // baseSringListDateBean.
                    adapter = MyAdapter(supportFragmentManager, baseSringListDateBean)
                    vp_xzkc.setAdapter(adapter)
                    setVpMoren()
                }
            }
        )
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "选择课程"
        toolbar_center_img1.visibility = View.GONE
    }

    override fun initClick() {
        chooseCoursePageListAdapter!!.setOnItemClickListener { adapter, view, i ->
            // Mark every entry of the clicked profession as selected
            if (dataBeans.size != 0) {
                // i2 counts from 1, so i2 - 1 is the index of dataData, while i is the clicked
                // position. Example: with professions A, B, A and index 0 clicked, isclick becomes
                // "2", "1", "2".
                var i2 = 0
                for (dataData in dataBeans) {
                    i2++
                    if (dataData.professionId == dataBeans.get(i).professionId) {
                        dataBeans.get(i2 - 1).setIsclick("2")
                    } else {
                        dataBeans.get(i2 - 1).setIsclick("1")
                    }
                }
            }
            chooseCoursePageListAdapter!!.notifyDataSetChanged()
            // Page i was built from dataBeans[i], so this shows the clicked profession's courses.
            vp_xzkc.setCurrentItem(i)
        }
    }


    // Selects and scrolls to the profession passed in via the intent
    fun setVpMoren() {
        if (dataBeans.size != 0) {
            var i2 = 0
            for (dataData in dataBeans) {
                i2++
                if (professionId.length != 0 && professionId == dataBeans.get(i2 - 1).professionId) {
                    dataBeans.get(i2 - 1).setIsclick("2")
                    vp_xzkc.setCurrentItem(i2 - 1)
                    recycler_xzkc.smoothScrollToPosition(i2 - 1)
                }
            }
        }
    }

    class MyAdapter(fm: FragmentManager, beans: List<BaseSringListDateBean>) :
        FragmentPagerAdapter(fm) {
        var baseSringListDateBeans: MutableList<BaseSringListDateBean> = ArrayList<BaseSringListDateBean>()

        init {
            // The cast keeps the caller's list object; it succeeds because the activity passes an
            // ArrayList.
            baseSringListDateBeans = beans as MutableList<BaseSringListDateBean>
        }

        /**
         * A fresh fragment is built from the descriptor at position; FragmentPagerAdapter calls
         * getItem only when it holds no fragment for that position yet.
         */
        override fun getItem(position: Int): Fragment {
            return ChooseCouresFragment.newInstance(
                baseSringListDateBeans.get(position).code,
                baseSringListDateBeans.get(position).id,
                baseSringListDateBeans.get(position).name,
                baseSringListDateBeans.get(position).lists
            )
        }

        override fun getCount(): Int {
            return baseSringListDateBeans.size
        }

    }
}
