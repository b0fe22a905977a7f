/*
 * Centered XPopup dialog that lists exam records. The caller's list is handed straight to
 * MyExamRecordDialogAdapter in a vertical RecyclerView when the popup is created, and the confirm
 * button closes it.
 */
package com.zenbeno.sep.Utils

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbeno.sep.Activity.MyMessageModule.adapter.MyExamRecordDialogAdapter
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean
import com.zenbeno.sep.R

class ExamRecordDialog(context: Context,val list:MutableList<RESMyExamPageBean.ExamRecordList>) :  CenterPopupView(context) {
    private lateinit var mAdapter: MyExamRecordDialogAdapter
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_exam_record
    }

    override fun onCreate() {
        super.onCreate()
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as it has data.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        mAdapter = MyExamRecordDialogAdapter(list)
        val recyclerView=findViewById<RecyclerView>(R.id.recycler)
        recyclerView.adapter=mAdapter
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            smartDismiss()
        }
    }
}
