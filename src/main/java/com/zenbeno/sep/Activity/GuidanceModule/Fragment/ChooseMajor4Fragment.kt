/*
 * Shows a two-column grid of ProfessionVoListData items taken from the activity-scoped
 * GuidationViewModel, lets the user pick one, and on the next button sends the chosen id and name
 * back to that view model. onActivityCreated calls initDate, which builds the grid and its
 * observers, and then initClick, which wires the item and button taps. The adapter wraps datalist
 * itself, so new data is copied into that list in place before the adapter is notified. The
 * current choice lives in professionId and professionName, and the next button does nothing but
 * show a toast until an item has been tapped.
 */
package com.zenbeno.sep.Activity.GuidanceModule.Fragment

import android.os.Bundle
import android.text.TextUtils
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenbeno.sep.Activity.GuidanceModule.Adapter.MajorFragmentListAdapter
import com.zenbeno.sep.Activity.GuidanceModule.ViewModel.GuidationViewModel
import com.zenbeno.sep.Bean.DataBean.UserGuideInfoDataBean.DataData.ProSchoolVoListData.ProfessionVoListData
import com.zenbeno.sep.R
import com.zenbeno.sep.Views.MarginDecoration

/**
 * Bundle keys shared by newInstance and onCreate; both sides must use the same keys for the
 * arguments to be read back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ChooseMajor4Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChooseMajor4Fragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Scratch flag reset at the start of each btnbg call; it ends true when any item in datalist
     * has isclick set to true.
     */
    private var isCheck = false
    /**
     * activityViewModels returns the instance owned by the host activity, so other fragments of
     * that activity share majorPage4, professionListData and the id and name written here.
     */
    private val model: GuidationViewModel by activityViewModels()
    var majorFragmentListAdapter: MajorFragmentListAdapter? = null

    /**
     * The same list object passed to the adapter; it is cleared and refilled rather than
     * reassigned, so the adapter keeps showing its contents.
     */
    var datalist: MutableList<ProfessionVoListData> = ArrayList()
    var num = 0

    /*
    学历id
     */
    private var professionId = ""
    /**
     * Set together with professionId on each item tap and sent together with it when next is
     * pressed.
     */
    private var professionName = ""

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

    /**
     * initDate must run first, because initClick dereferences majorFragmentListAdapter with !! and
     * the adapter is only created in initDate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDate()
        initClick()
    }

    fun initDate() {
        requireView().findViewById<Button>(R.id.btn_next).setVisibility(View.VISIBLE)
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).setLayoutManager(GridLayoutManager(context, 2))
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).addItemDecoration(MarginDecoration(context))
        majorFragmentListAdapter = MajorFragmentListAdapter(R.layout.item_major_fragment_layout, datalist)
        requireView().findViewById<RecyclerView>(R.id.recycler_edu).setAdapter(majorFragmentListAdapter)

        // The title observer is bound to this fragment's view lifecycle, so it only receives
        // updates while the view exists; the list observer is bound to the activity's lifecycle
        // and keeps receiving updates for as long as the activity lives.
        model.majorPage4.observe(viewLifecycleOwner, Observer { s: String? ->
            if (s != null) {
                Log.e("第四页收到数据title", "initDate: $s")
                requireView().findViewById<TextView>(R.id.tv_edu_title).setText(s.toString())
            }
        })
        // A null list is ignored, and so is an empty one, so the grid keeps its previous items; a
        // list of five items replaces the old contents and fills three rows of two cells.
        model.professionListData.observe(requireActivity(), Observer { list: List<ProfessionVoListData>? ->
            if (list == null) {
                return@Observer
            }
            if (list.size != 0) {
                Log.e("第四页收到数据", "initDate: " + list[0])
                datalist.clear()
                datalist.addAll(list)
                majorFragmentListAdapter!!.notifyDataSetChanged()
            }
        })
    }

    private fun initClick() {
        // A tap switches the next button to its active colours, remembers the tapped item's id and
        // name, and hands the position to setDefSelect.
        majorFragmentListAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            requireView().findViewById<Button>(R.id.btn_next).setTextColor(resources.getColor(R.color.white))
            requireView().findViewById<Button>(R.id.btn_next)
                .setBackgroundResource(R.drawable.btn_blue_bg_shape5)
            val data = adapter.getItem(i) as ProfessionVoListData?
            professionId = data!!.professionId
            professionName = data!!.professionName
            majorFragmentListAdapter!!.setDefSelect(i)
        }
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener { v ->
            if(!TextUtils.isEmpty(professionId)){
                model.ProfessionId(professionId)
                model.ProfessionName(professionName)
                Log.e("aaaa",professionName)
            }else{
                Toast.makeText(context, "请选择你想考学历的理由", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Derives the button style from the isclick flags in datalist rather than from professionId.
     * With an empty datalist it returns without changing the button. If one of four items has
     * isclick set to true, the text is white and the background is the blue shape; if none is set,
     * the button gets the other text colour and background.
     */
    fun btnbg() {
        isCheck = false
        if (datalist.size != 0) {
            for (item in datalist) {
                if (item.isclick == true) {
                    isCheck = true
                }
            }
            if (isCheck) {
                requireView().findViewById<Button>(R.id.btn_next)
                    .setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<Button>(R.id.btn_next)
                    .setBackgroundResource(R.drawable.btn_blue_bg_shape5)
            } else {
                requireView().findViewById<Button>(R.id.btn_next)
                    .setTextColor(resources.getColor(R.color.text_three))
                requireView().findViewById<Button>(R.id.btn_next)
                    .setBackgroundResource(R.drawable.btn_blue2_bg_shape5)
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChooseMajor4Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): ChooseMajor4Fragment {
            // The two strings are stored in the fragment's arguments Bundle, and onCreate reads
            // them back under the same keys.
            val fragment = ChooseMajor4Fragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
