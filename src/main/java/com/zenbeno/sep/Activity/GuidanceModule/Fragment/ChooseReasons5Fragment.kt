/*
 * Shows a three-column grid of reasons that arrive through a view model shared with the host
 * activity, lets the user select at most three, and then passes the selection on as one
 * comma-joined string. onActivityCreated runs initDate, which sets up the list and its observers,
 * and then initClick, which attaches the tap handlers. The handlers and btnbg share three pieces
 * of state: the bean list, whose id "2" marks a selected item and "1" an unselected one, the num
 * counter and the isCheck flag.
 */
package com.zenbeno.sep.Activity.GuidanceModule.Fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.GuidanceModule.Adapter.ReasonFragmentListAdapter
import com.zenbeno.sep.Activity.GuidanceModule.ViewModel.GuidationViewModel
import com.zenbeno.sep.R
import com.zenbeno.sep.Views.ThreeDecoration

/**
 * 选择学习计划 用户选择理由 第五页
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ChooseReasons5Fragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    var reasonFragmentListAdapter: ReasonFragmentListAdapter? = null
    /**
     * activityViewModels gives this fragment the same instance as any other fragment of the host
     * activity that asks for it.
     */
    private val model: GuidationViewModel by activityViewModels()
    /**
     * Always changed in place with clear and add and never reassigned, because the adapter is
     * built over this list.
     */
    var baseSringDateBean: MutableList<BaseSringDateBean> = mutableListOf<BaseSringDateBean>()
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
        return inflater.inflate(R.layout.fragment_education, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initDate must come first, because initClick dereferences the adapter with !! and
        // initDate is what creates it.
        initDate()
        initClick()
    }

    fun initDate() {
        requireView().findViewById<Button>(R.id.btn_next).text = "开启学习之旅"
        requireView().findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_edu)
            .addItemDecoration(ThreeDecoration(context))
        reasonFragmentListAdapter = if (baseSringDateBean == null) {
            null
        } else {
            ReasonFragmentListAdapter(R.layout.item_major_fragment_layout, baseSringDateBean)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).adapter =
            reasonFragmentListAdapter
        // Both observers are bound to the fragment's view lifecycle, so they end with the view.
        model.applyReasonList5Page.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Log.e("第五页收到数据title", "initDate: $it")
                requireView().findViewById<TextView>(R.id.tv_edu_title).text = it.toString()
            }
        })
        // applyReasonList can be null, and in that case no observer is attached and the grid stays
        // empty.
        var s = model.applyReasonList
        s?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                var i = 0
                Log.e("第五页收到数据", "initDate: ${it.getOrNull(0)}")
                // An empty list keeps the previous beans, but the adapter is still notified below.
                if (it.size != 0) {
                    baseSringDateBean.clear()
                    // num is reset to 0 together with the list so that the counter matches the
                    // freshly unselected items. For example, ["a","b"] becomes two beans with id
                    // "1" and num 0.
                    num = 0
                    // every reason starts unselected ("1")
                    for (string in it) {
                        baseSringDateBean.add(
                            BaseSringDateBean("1", it[i].toString())

                        )
                        i++
                    }
                }
                reasonFragmentListAdapter!!.notifyDataSetChanged()
            }

        })
    }

    private fun initClick() {
        // id "2" marks a selected reason, "1" an unselected one; at most three can be selected
        reasonFragmentListAdapter!!.setOnItemClickListener { adapter, view, i ->
            if ("2" == baseSringDateBean.get(i).id) {
                // Deselecting frees a slot, so num always equals the number of beans with id "2".
                num--
                baseSringDateBean.get(i).id = "1"
            } else {
                // With three items already selected, a fourth tap only shows the toast and leaves
                // that item's id unchanged.
                if (num < 3) {
                    num++
                    baseSringDateBean.get(i).id = "2"
                } else {
                    Toast.makeText(context, "最多选三项", Toast.LENGTH_SHORT).show()
                }
            }
            // The button style is recomputed after every tap, including taps that were rejected.
            btnbg()
            reasonFragmentListAdapter!!.notifyDataSetChanged()
        }

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Each selected name is appended with a trailing comma. For example, selecting "A" and
            // "C" builds "A,C,".
            var selected = ""
            var i = 0
            isCheck = false
            for (bean in baseSringDateBean) {
                if ("2" == baseSringDateBean.get(i).id) {
                    isCheck = true
                    selected += baseSringDateBean.get(i).name + ","
                }
                i++
            }
            // isCheck is true only when at least one name was appended, so the substring below
            // always has a comma to drop. "A,C," becomes "A,C".
            if (isCheck) {
                model.ApplyReason(selected.substring(0, selected.length - 1))

                // The same joined string goes to both view model calls, ApplyReason first.
                model.setupdateUserInfo(selected.substring(0,selected.length-1))
            } else {
                Toast.makeText(context, "请选择你想考学历的理由", Toast.LENGTH_SHORT).show()
            }

        }
    }
    /**
     * Holds the count of currently selected beans, which the click handler limits to 3.
     */
    var num=0
    /**
     * Scans the list for any id "2". If one is found, the button gets white text and the blue
     * background, otherwise text_three and the second background. An empty list leaves the button
     * unchanged.
     */
    fun btnbg() {
        isCheck = false
        if (baseSringDateBean.size != 0) {
            for (bean in baseSringDateBean) {
                if ("2" == bean.id) {
                    isCheck = true

                }
            }

            if (isCheck) {
                requireView().findViewById<Button>(R.id.btn_next)
                    .setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<Button>(R.id.btn_next).setBackgroundResource(R.drawable.btn_blue_bg_shape5)
            } else {
                requireView().findViewById<Button>(R.id.btn_next)
                    .setTextColor(resources.getColor(R.color.text_three))
                requireView().findViewById<Button>(R.id.btn_next).setBackgroundResource(R.drawable.btn_blue2_bg_shape5)
            }

        }
    }

    /**
     * Shared by btnbg and the next-button handler, and each of them resets it to false before
     * scanning.
     */
    private var isCheck = false

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChooseReasons5Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ChooseReasons5Fragment().apply {
                // These keys are read back into param1 and param2 in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
