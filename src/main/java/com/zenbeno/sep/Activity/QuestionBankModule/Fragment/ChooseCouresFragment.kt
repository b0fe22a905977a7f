/*
 * Shows the courses of one profession, marks the course chosen beforehand, and reports a tapped
 * course to the rest of the app. newInstance packs the preselected course id, the profession id
 * and name, and the course list into the arguments, and onCreate unpacks them. onActivityCreated
 * registers with EventBus, builds the adapter, then attaches the click listener. A sticky event
 * may replace the profession id and name, so a later tap posts and saves whichever values were set
 * last.
 */
package com.zenbeno.sep.Activity.QuestionBankModule.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenbeno.aep.tyut.Bean.BaseBean.BaseEvenSelCourseDateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.ChooseCourseFragmentListAdapter
import com.zenbeno.sep.Bean.DataBean.SelectAllProCourseDataBean
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.SPUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_education.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用于题库模块-课程选择的fragment
 */
class ChooseCouresFragment : Fragment() {

    /**
     * Id of the course chosen beforehand; setVpMoren compares it with each course's courseInfoId
     * to pick the default selection.
     */
    private var courseIds: String? = null
    private var professionId: String = ""
    private var professionName = ""
    /**
     * Starts empty and is replaced in onCreate; the adapter is built from it, and the click
     * handler reads from it by position.
     */
    private var param3 : MutableList<SelectAllProCourseDataBean.DataData.CourseVosData> = ArrayList()

    //课程fragment的适配器
    var chooseCourseFragmentListAdapter: ChooseCourseFragmentListAdapter? = null


    companion object {
        /**
         * courseId  事先选择的课程id
         * id   专业id
         * name 专业名称
         * param3  专业下的课程集合
         */
        @JvmStatic
        fun newInstance(
            courseId: String,
            param1: String,
            param2: String,
            param3: ArrayList<SelectAllProCourseDataBean.DataData.CourseVosData>) = ChooseCouresFragment().apply {
                arguments = Bundle().apply {
                    putString("courseId", courseId)
                    putString("id", param1)
                    putString("name", param2)
                    // The list is stored as Serializable, so onCreate has to cast it back to a
                    // MutableList of the same element type.
                    putSerializable("list", param3 as Serializable)
                }
            }
    }

    //获取传递过来的数据
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.courseIds = it.getString("courseId")
            // If the key is absent, getString gives null and toString turns it into the text
            // "null" instead of failing.
            this.professionId = it.getString("id").toString()
            this.professionName = it.getString("name").toString()
            this.param3 = it.getSerializable("list") as MutableList<SelectAllProCourseDataBean.DataData.CourseVosData>
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_education, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //注册粘性事件，接收传递的粘性数据
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Must run before initClick, because initClick uses the adapter created here through a
        // non-null assertion.
        initDate()
        //fragment的点击事件监听
        initClick()

    }

    fun initDate(){
        //隐藏头部的标题
        tv_edu_title.visibility = View.GONE

        //-----------------课程选择的recycleview-----------------------
        recycler_edu.layoutManager = LinearLayoutManager(context)
        chooseCourseFragmentListAdapter = ChooseCourseFragmentListAdapter(R.layout.item_choose_coures2_layout,param3)
        recycler_edu.adapter = chooseCourseFragmentListAdapter


        //设置默认选中
        setVpMoren()

    }

    /**
     * On a tap, posts an event tagged "courseId" with the current profession id and name and the
     * tapped course's id and name. It then saves the same four values as strings in shared
     * preferences.
     */
    private fun initClick(){
        //课程选择的recycleview点击事件
        chooseCourseFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->

            //将课程id、标题 发送出去
            EventBus.getDefault().post(BaseEvenSelCourseDateBean("courseId", professionId,
                professionName,param3!![position].courseInfoId, param3!![position].courseInfoName))

            // 将数据存入默认缓存中
            SPUtil.putString(MyApplication.getInstance() as Context?, "professionId", "$professionId"); //专业id
            SPUtil.putString(MyApplication.getInstance() as Context?, "professionName", "$professionName");//专业名字
            // Appending an empty string yields a String; a null id is stored as the text "null".
            SPUtil.putString(MyApplication.getInstance() as Context?, "courseInfoId", param3!![position].courseInfoId.toString() + ""); //课程id
            SPUtil.putString(MyApplication.getInstance() as Context?, "courseInfoName", param3!![position].courseInfoName.toString() + ""); //课程名字


        }
    }

    /**
     * 设置默认选中
     */
    fun setVpMoren(){
        // Skips the scan when the list is empty.
        if (param3?.size!! != 0){
            param3?.forEachIndexed { index, courseVosData ->
                if (courseIds!!.isNotEmpty() && courseIds.equals(param3!![index].courseInfoId)){
                    // Example: if courseIds is "7" and the list holds courses 5 and 7, only index
                    // 1 gets isclick "2", and the adapter is refreshed after each match.
                    param3!![index].isclick = "2"
                    chooseCourseFragmentListAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销粘性事件
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in onActivityCreated; the isRegistered check avoids
            // unregistering twice.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 改变已经保存的专业id和专业名称
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSring2DateBean) {
        // Only events tagged "professionId" change the fields: name carries the profession id and
        // nametag carries its name. Other events are still removed below.
        if (messageEvent.id == "professionId"){
            professionId = messageEvent.name
            professionName = messageEvent.nametag
        }

        // 处理完毕后如果不移除的话，下次注册时还会收到该事件
        EventBus.getDefault().removeStickyEvent(messageEvent)//移除粘性事件
    }

}
