/*
 * Shows a title and a list of items that come from the activity-scoped GuidationViewModel, and
 * sends a tapped item's name back to that model. initDate attaches the adapter to the
 * baseSringDateBean list and subscribes to the model's title and list data. initClick must run
 * after it, because it dereferences the adapter with !!. An accepted tap marks the row, saves its
 * name in string and posts message 1 to uiHandler, which calls model.AcademicCert 500 ms later;
 * onPause and onDestroy drop any message still waiting.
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
import com.zenbeno.sep.Activity.GuidanceModule.Adapter.EduFragmentListAdapter
import com.zenbeno.sep.Activity.GuidanceModule.ViewModel.GuidationViewModel
import com.zenbeno.sep.R
import java.util.Calendar

/**
 * fragment教务规定的第一个fragment
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class Education1Fragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private val model: GuidationViewModel by activityViewModels()
    var eduFragmentListAdapter: EduFragmentListAdapter? = null
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps the same list reference.
     */
    var baseSringDateBean: MutableList<BaseSringDateBean> = ArrayList()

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
        return inflater.inflate(R.layout.fragment_education, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDate()
        initClick()
    }

    private fun initDate() {
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).layoutManager =
            LinearLayoutManager(context)
        eduFragmentListAdapter =
            EduFragmentListAdapter(R.layout.item_edu_fragment_layout, baseSringDateBean)
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).adapter =
            eduFragmentListAdapter

        // The title observer is bound to this fragment's view lifecycle, so it only receives
        // updates while the view exists; the list observer lasts as long as the activity.
        model.education1titlePage.observe(viewLifecycleOwner, Observer {
            Log.e("第一页收到数据title", "initDate: " + it)
            requireView().findViewById<TextView>(R.id.tv_edu_title).text = it.toString()
        })
        // Observed with the activity as owner, so updates keep arriving while the activity lives.
        // A null list is ignored, and an empty list leaves the current rows in place but still
        // refreshes the adapter.
        model.academicCertList?.observe(requireActivity(), Observer {
            var i = 0
            Log.e("第一页收到数据", "initDate: " + it?.getOrNull(0))
            if (it != null) {
                if (it.size != 0) {
                    baseSringDateBean.clear()
                    for (item in it) {
                        // Each incoming element becomes a row with id "1" and its toString() as
                        // name; i advances with the loop, so it[i] is the current item.
                        baseSringDateBean.add(BaseSringDateBean("1", it[i].toString()))
                        i = i + 1
                    }
                }
                eduFragmentListAdapter!!.notifyDataSetChanged()
            }
        })
    }

    private var currentTime: Long = 0
    private var lastClickTime: Long = 0
    private var string: String = ""
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment. Message 1 reads string when it is handled, not when it was posted.
     */
    private val uiHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    model.AcademicCert(string)
                }
            }
        }
    }

    private fun initClick() {
        eduFragmentListAdapter!!.setOnItemClickListener { adapter, view, position ->
            currentTime = Calendar.getInstance().timeInMillis;
            // lastClickTime starts at 0, so the first tap always passes. Example: with a tap
            // accepted at 10000, a tap at 11500 (difference 1500) is ignored, and one at 12100
            // (difference 2100) is accepted and becomes the new reference.
            if (currentTime - lastClickTime > 2000) {
                lastClickTime = currentTime
                // Setting id to "2" marks the tapped row; rows loaded from the model start with
                // "1".
                baseSringDateBean[position].id = "2"
                eduFragmentListAdapter!!.notifyDataSetChanged()
                string =
                    baseSringDateBean[position].name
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
         * @return A new instance of fragment Education1Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            Education1Fragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
