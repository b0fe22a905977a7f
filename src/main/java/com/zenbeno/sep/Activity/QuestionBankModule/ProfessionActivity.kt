/*
 * Shows a list of professions, preselects the one whose id came in the launching intent, and
 * closes on a tap. On that tap it saves the chosen id and name to SPUtil and posts a
 * BaseEvenSelCourseDateBean on the default EventBus. ProfessionPresenter loads the list and hands
 * it back through getProfessionList, which fills ProfessionAdapter.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zenbeno.aep.tyut.Bean.BaseBean.BaseEvenSelCourseDateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.ProfessionAdapter
import com.zenbeno.sep.Activity.QuestionBankModule.presenter.ProfessionPresenter
import com.zenbeno.sep.Activity.QuestionBankModule.view.IProfessionView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESProfessionBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.SPUtil

import kotlinx.android.synthetic.main.activity_choose_course_page2.*

import org.greenrobot.eventbus.EventBus

class ProfessionActivity : BaseActivity(), IProfessionView {
    private lateinit var mAdapter: ProfessionAdapter
    private lateinit var presenter: ProfessionPresenter
    private var professionId: String = ""
    override fun getLayoutId(): Int {
            // The presenter is built and attached here rather than in initView, so initData
            // depends on getLayoutId having run first; otherwise the lateinit access throws.
            presenter = ProfessionPresenter(this)
            presenter.attachView(this as IBaseView)
            return R.layout.activity_choose_course_page2
        }

    override fun initView() {
        toolbar_center_tv.text = "选择课程"
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = ProfessionAdapter(ArrayList())
        recycler.adapter = mAdapter
        // Appending an empty string turns a missing extra into the text "null", so professionId is
        // never null and then simply matches no item.
        professionId = intent.getStringExtra("professionId") + ""
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.getDataList()
        }
    }

    override fun initListener() {
        // A tapped item is marked, persisted and broadcast before finish(); bean!! throws if the
        // adapter returns no item at that position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setDefSelect(position)
            val bean = adapter.getItem(position) as RESProfessionBean?
            SPUtil.putString(
                this@ProfessionActivity,
                "professionId",
                bean!!.professionId
            )
            SPUtil.putString(
                this@ProfessionActivity,
                "professionName",
                bean!!.professionName
            )
            EventBus.getDefault().post(
                BaseEvenSelCourseDateBean(
                    "courseId",
                    bean!!.professionId,
                    bean!!.professionName,
                    "",
                    ""
                )
            )
            finish()
        }
        toolbar_left_img.setOnClickListener { v: View? -> finish() }
    }

    override fun getProfessionList(list: MutableList<RESProfessionBean>) {
        mAdapter.setNewData(list)
        // preselect the profession passed in by the caller
        for (i in list.indices) {
            // Only the first item with a matching id is selected; with no match nothing is
            // preselected.
            if (list.get(i).professionId == professionId) {
                mAdapter.setDefSelect(i)
                break
            }
        }
    }
}
