/*
 * Shows the model's exam-preparation data with the same pattern as the education fragment: the
 * title comes from examPrepPage, the rows come from examPrepList, and a tapped row's name is
 * passed to model.ExamPrep. It inflates the same fragment_education layout, so it uses the view
 * ids recycler_edu and tv_edu_title. initDate must run before initClick, because the click setup
 * dereferences testFragmentListAdapter with !!. A tap marks the row, stores its name in string and
 * posts message 1 to uiHandler for 500 ms later; onPause and onDestroy remove any message still
 * waiting.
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
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.GuidanceModule.Adapter.TestFragmentListAdapter
import com.zenbeno.sep.Activity.GuidanceModule.ViewModel.GuidationViewModel
import com.zenbeno.sep.R
import java.util.Calendar

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [TestPreparation2Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */
/**
 * fragment考试准备页面，页面和教务规定一样
 */
class TestPreparation2Fragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private val model: GuidationViewModel by activityViewModels()
    var testFragmentListAdapter: TestFragmentListAdapter? = null
    /**
     * Backing list given to the adapter; clear and add change it in place, so the list the adapter
     * was built with is the one that gets updated.
     */
    var baseSringDateBean: MutableList<BaseSringDateBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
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

    fun initDate() {
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).layoutManager =
            LinearLayoutManager(context)
        testFragmentListAdapter =
            if (baseSringDateBean == null) {
                null
            } else {
                TestFragmentListAdapter(R.layout.item_edu_fragment_layout, baseSringDateBean)
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).adapter = testFragmentListAdapter
        // Observed with this fragment's view as owner, so updates arrive only while the view
        // exists, and a null title is skipped.
        model.examPrepPage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Log.e("第二页收到数据title", "initDate: " + it)
                requireView().findViewById<TextView>(R.id.tv_edu_title).text = it.toString()
            }

        })
        // Activity-scoped observer: null lists are skipped, and an empty list keeps the current
        // rows but still triggers a refresh.
        model.examPrepList?.observe(requireActivity(), Observer {
            var i = 0
            Log.e("第二页收到数据", "initDate: " + it?.getOrNull(0))
            if (it != null) {
                if (it.size != 0) {
                    baseSringDateBean.clear()
                    for (item in it) {
                        // Rebuilds each row with id "1" and the element's toString() as name; i
                        // tracks the loop position, so it[i] is the current item.
                        baseSringDateBean.add(BaseSringDateBean("1", it[i].toString()))
                        i = i + 1
                    }
                }
                testFragmentListAdapter!!.notifyDataSetChanged()
            }
        })
    }

    private var currentTime: Long = 0
    private var lastClickTime: Long = 0
    private var string: String = ""

    /**
     * The no-argument Handler runs on the looper of the thread that creates the fragment. Because
     * string is read only when message 1 is handled, several pending messages would each call
     * ExamPrep with the most recently stored name.
     */
    private val uiHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    model.ExamPrep(string)
                }
            }
        }
    }

    private fun initClick() {
        testFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            currentTime = Calendar.getInstance().timeInMillis;
            if (currentTime - lastClickTime > 2000) {
                // Marks the tapped row with id "2"; rows loaded from the model carry "1".
                baseSringDateBean[position].id = "2"
                testFragmentListAdapter!!.notifyDataSetChanged()
                string =
                    baseSringDateBean[position].name
                // Delays the ExamPrep call by 500 ms; the call is cancelled if the fragment pauses
                // or is destroyed first.
                uiHandler.sendEmptyMessageDelayed(1, 500)
            }


        }
    }

    override fun onPause() {
        super.onPause()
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
         * @return A new instance of fragment TestPreparation2Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TestPreparation2Fragment().apply {
                // Stores the values under the same "param1" and "param2" keys that onCreate reads
                // back.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
