/*
 * Shows a list of courses fetched through MyHomeWorkPresenter and lets the user pick one.
 * getLayoutId wires up the presenter. initView builds the list with an empty adapter. initData
 * asks the presenter for data, and the presenter's getCourseIDList callback fills the adapter and
 * preselects the course passed in. A click stores the choice in SPUtil, broadcasts it over
 * EventBus and closes the page.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseEvenSelCourseDateBean
import com.zenbeno.sep.Activity.MyMessageModule.adapter.ScreenDialogAdapter
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MyHomeWorkPresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyHomeWorkView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.SPUtil
import kotlinx.android.synthetic.main.activity_choose_course_page2.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ChooseCoursePage2Activity: BaseActivity(), IMyHomeWorkView {

    private var courseId = ""
    private var professionId = ""
    private lateinit var mAdapter: ScreenDialogAdapter
    private lateinit var presenter: MyHomeWorkPresenter
    override fun getLayoutId(): Int {
        // presenter is lateinit and initData reads it, so getLayoutId has to have run before
        // initData or that read throws.
        presenter = MyHomeWorkPresenter(this)
        presenter.attachView(this)
        return R.layout.activity_choose_course_page2
    }

    override fun initView() {
        toolbar_center_tv.text = "选择课程"
        recycler.layoutManager=(LinearLayoutManager(this))
        mAdapter= ScreenDialogAdapter(ArrayList<RESMyHomeWorkScreenBean>())
        recycler.adapter=(mAdapter)
        // A missing extra is null, and null + "" gives the text "null", so courseId is never null;
        // it only preselects a row whose courseId equals that text.
        courseId = intent.getStringExtra("courseId")+""
    }

    override fun initData() {
        if (presenter.isViewAttached()){
            presenter.getDataList()
        }
    }

    override fun initListener() {

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setDefSelect(position)
            val resMyHomeWorkScreenBean = adapter.getItem(position) as RESMyHomeWorkScreenBean
            // The course is saved before posting, so anything reading courseInfoId or
            // courseInfoName afterwards sees the new choice. Profession id and name are read back
            // from SPUtil, not taken from the row.
            SPUtil.putString(this,"courseInfoId",resMyHomeWorkScreenBean.courseId)
            SPUtil.putString(this,"courseInfoName",resMyHomeWorkScreenBean.courseName)
            Log.e("aaaa", "进入5555" + SPUtil.getProfessionId(this))
            // The first argument is the tag "courseId", the same string
            // ChooseCoursePageActivity.onMoonEvent compares pageTag with.
            EventBus.getDefault().post(
                BaseEvenSelCourseDateBean(
                    "courseId",
                    SPUtil.getProfessionId(this),
                    SPUtil.getProfessionName(this),
                    resMyHomeWorkScreenBean.courseId,
                    resMyHomeWorkScreenBean.courseName
                )
            )
            finish()
        }

        toolbar_left_img.setOnClickListener {
            finish()
        }

    }

    override fun getCourseIDList(list: MutableList<RESMyHomeWorkScreenBean>) {
        mAdapter.setNewData(list)
        // Preselect the course that was passed in
        for (index in list.indices) {
            if (list[index].courseId==courseId){
                mAdapter.setDefSelect(index)
                break
            }
        }
    }
}
