/*
 * Shows a list of schools from the activity-scoped GuidationViewModel, with a title taken from its
 * shcoolPage value. Schools come from professionInfoList and are copied into datalists, which the
 * adapter reads. A tap that passes a 2-second debounce and hits a school with professions flags
 * that school. It also publishes the school's professions to professionListData and saves the
 * school name in SPUtil. It then queues a handler message that, 500 ms later, passes the school id
 * and name to the view model; onPause and onDestroy drop that message if it is still pending.
 */
package com.zenbeno.sep.Activity.GuidanceModule.Fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenbeno.sep.Activity.GuidanceModule.Adapter.SchoolFragmentListAdapter
import com.zenbeno.sep.Activity.GuidanceModule.ViewModel.GuidationViewModel
import com.zenbeno.sep.Bean.DataBean.UserGuideInfoDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.SPUtil

import java.util.ArrayList
import java.util.Calendar

import com.hjq.toast.ToastUtils

/**
 * A simple [Fragment] subclass.
 * Use the [ChooseSchool3Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */


private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ChooseSchool3Fragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    var schoolFragmentListAdapter: SchoolFragmentListAdapter? = null
    /**
     * Holds the id from the last accepted tap until the delayed handler message reads it.
     */
    private var selectedSchoolId: Long = 0


    /**
     * This same list instance is handed to the adapter, so updates mutate it in place and then
     * notify the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    var datalists: MutableList<UserGuideInfoDataBean.DataData.ProSchoolVoListData> = ArrayList()


    private val model: GuidationViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_education, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDate()
        initClick()
    }

    /**
     * Must run before initClick, which dereferences schoolFragmentListAdapter with !! and would
     * throw if the adapter were not yet created.
     */
    fun initDate(){
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).layoutManager = LinearLayoutManager(context)
        schoolFragmentListAdapter = SchoolFragmentListAdapter(R.layout.item_school_fragment_layout,datalists)
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).adapter =schoolFragmentListAdapter

        // Observing with the view lifecycle as owner removes these observers when this
        // fragment's view is destroyed.
        model.shcoolPage.observe(viewLifecycleOwner, Observer {
            it?.let {
                Log.e("第三页收到数据title", "initDate: $it")
                requireView().findViewById<TextView>(R.id.tv_edu_title).text = it.toString()
            }
        })

        model.professionInfoList?.observe(viewLifecycleOwner, Observer {
            it?.let {
                // An empty list is ignored, so the previously shown schools stay on screen instead
                // of being cleared.
                if (it == null || it.size == 0) {
                    return@let
                }
                datalists.clear()
                datalists.addAll(it)
                schoolFragmentListAdapter!!.notifyDataSetChanged()

            }
        })
    }

    private fun initClick() {
        schoolFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->

            // 获取当前系统的毫秒数
            currentTime = Calendar.getInstance().timeInMillis
            // 判断两次点击的时间间隔（设置为2秒）
            if (currentTime - lastClickTime > 2000) {
                // lastClickTime starts at 0, so the first tap always passes; with taps at 1000 ms
                // and 2500 ms the gap of 1500 is not above 2000, so the second is dropped, while a
                // tap at 3100 ms passes.
                lastClickTime = currentTime
                try {
                    // A school with a null or empty professionVoList is not selected; the toast is
                    // shown instead and no model value changes.
                    if (datalists[i].professionVoList != null && datalists[i].professionVoList.size != 0) {
                        datalists[i].isclick = true
                        model.professionListData.value = datalists[i].professionVoList
                        selectedSchoolId = datalists[i].schoolId.toLong()
                        selectedSchoolName = datalists[i].schoolName
                        SPUtil.putString(context,"schoolname",selectedSchoolName)

                        schoolFragmentListAdapter!!.notifyDataSetChanged()
                        // The school id and name reach the view model only when this message is
                        // handled, 500 ms after the profession list was already published.
                        uiHandler.sendEmptyMessageDelayed(1,500)
                    } else {
                        ToastUtils.show("该学校下专业数据为空,请选择其他学校")
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
    private var lastClickTime: Long = 0
    private var currentTime: Long = 0
    private var selectedSchoolName = ""
    /**
     * Built during fragment construction, so it is bound to the looper of the thread that creates
     * the fragment.
     */
    private val uiHandler: Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            // Code 1 is the only message sent, from the item click above.
            if (msg.what == 1) {
                model.SchoolId(selectedSchoolId)
                model.SchoolName(selectedSchoolName)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // If the fragment pauses within 500 ms of a tap, the id and name are never passed to the
        // model, though professionListData and the saved name are already updated.
        uiHandler.removeMessages(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        uiHandler.removeMessages(1)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChooseSchool3Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ChooseSchool3Fragment().apply {
                // Values kept in the arguments Bundle are read back in onCreate, including when
                // the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
