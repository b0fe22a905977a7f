/*
 * Shows an answer sheet for a list of questions passed in by intent, and lets the user jump to a
 * question or submit. initView reads the "list" and "type" extras. setDatas sorts the questions by
 * type code into five lists, each backing a seven-column grid, and hides sections that have no
 * questions. Tapping a cell maps its question id back to its index in the full list, posts that
 * index on EventBus as "vp_ks" and closes the sheet. Submitting posts "answer"/"end" after a
 * confirm dialog. The activity stays registered on EventBus from onCreate to onDestroy, closes
 * itself on finish events and shows a face-check dialog on FaceShowEvent.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSring2DateBean
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.Adapter.AnswerSingleFragmentListAdapter
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean.DataData.QuestionListData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.MyDialog2string
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.event.FaceShowEvent
import com.zenbeno.sep.event.FinishActivityEvent

import kotlinx.android.synthetic.main.activity_answer_sheet_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnswerSheetPageActivity : BaseActivity() {

    /**
     * Kept so the listener and dialog code below can refer to the activity without a qualified
     * this.
     */
    private var mActivity: AnswerSheetPageActivity = this
    /**
     * The five lists hold one cell per question of type codes "1" to "5" in that order. setDatas
     * refills them in place, so each adapter keeps pointing at the same list object.
     */
    var danxlist: MutableList<BaseSring2DateBean> = ArrayList()
    var duoxlist: MutableList<BaseSring2DateBean> = ArrayList()
    var pdlist: MutableList<BaseSring2DateBean> = ArrayList()
    var tklist: MutableList<BaseSring2DateBean> = ArrayList()
    var jdlist: MutableList<BaseSring2DateBean> = ArrayList()

    /**
     * Assigned in initView. setDatas and initClick use these adapters, so both must run after
     * initView assigns them or a lateinit access throws.
     */
    lateinit var answerSingleFragmentListAdapter: AnswerSingleFragmentListAdapter
    lateinit var duoxuanFragmentListAdapter: AnswerSingleFragmentListAdapter
    lateinit var pdFragmentListAdapter: AnswerSingleFragmentListAdapter
    lateinit var tkFragmentListAdapter: AnswerSingleFragmentListAdapter
    lateinit var jdFragmentListAdapter: AnswerSingleFragmentListAdapter

    /**
     * Cleared by the submit handler when any question's isCilck is "0" or null. It picks the
     * wording of the confirm dialog.
     */
    var isalltrue = true
    /**
     * The full question list from the intent. setVp indexes into this list, not the per-type
     * lists, and the submit check walks it, so questions with a type outside "1".."5" count there
     * even though they get no cell.
     */
    var lianxidatikaquestionList: ArrayList<QuestionListData> = ArrayList()

    /**
     * Id of the last tapped cell.
     */
    var selid: String = ""

    private var faceDialog: FaceDialog? = null

    /**
     * The "type" extra. A value of "2" makes submit also post a "refcourseId" event.
     */
    var types: String = ""


    /**
     * Back key events with repeatCount 0 are consumed, so the submit dialog cannot be closed with
     * back. Other keys pass through by returning false.
     */
    private val keylistener: DialogInterface.OnKeyListener =
        DialogInterface.OnKeyListener { dialog, keyCode, event ->
            // 禁用返回按钮功能
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                return@OnKeyListener true
            }
            false
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_sheet_page)
        // EventBus throws when the same subscriber registers twice, hence the check. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView() {
        recycler_single.layoutManager = GridLayoutManager(this@AnswerSheetPageActivity, 7)
        answerSingleFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, danxlist)
        recycler_single.adapter = answerSingleFragmentListAdapter

        recycler_multiple.layoutManager = GridLayoutManager(this@AnswerSheetPageActivity, 7)
        duoxuanFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, duoxlist)
        recycler_multiple.adapter = duoxuanFragmentListAdapter

        recycler_pd.layoutManager = GridLayoutManager(this@AnswerSheetPageActivity, 7)
        pdFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, pdlist)
        recycler_pd.adapter = pdFragmentListAdapter

        recycler_tk.layoutManager = GridLayoutManager(this@AnswerSheetPageActivity, 7)
        tkFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, tklist)
        recycler_tk.adapter = tkFragmentListAdapter

        recycler_jd.layoutManager = GridLayoutManager(this@AnswerSheetPageActivity, 7)
        jdFragmentListAdapter =
            AnswerSingleFragmentListAdapter(R.layout.item_answer_single_layout, jdlist)
        recycler_jd.adapter = jdFragmentListAdapter
        // setDatas runs only after all five adapters exist, since it calls notifyDataSetChanged on
        // each of them.
        try {
            val intent: Intent = intent
            // If "list" is missing or is not a list, the cast throws and the error is logged.
            // setDatas is then skipped and types stays empty.
            lianxidatikaquestionList =
                intent.getSerializableExtra("list") as ArrayList<QuestionListData>
            setDatas(lianxidatikaquestionList)
            // Read after setDatas, so a missing "type" only leaves types empty; the grids are
            // already filled by then.
            types = intent.getStringExtra("type")!!
        } catch (e: Exception) {
            Log.e("练习题答题卡", "initView: " + e)
        }
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "答题卡"
        toolbar_center_img1.visibility = View.INVISIBLE
        toolbar_left_img.setImageResource(R.mipmap.img_close)
    }

    override fun initClick() {
        toolbar_left_img.setOnClickListener {
            finish()
        }
        btn_tijiao.setOnClickListener {
            // Every question is checked, including those that have no cell in the grids.
            for (i in lianxidatikaquestionList.indices) {
                if ("0".equals(
                        lianxidatikaquestionList.get(
                            i
                        ).isCilck
                    ) || lianxidatikaquestionList.get(i).isCilck == null
                ) {
                    isalltrue = false
                }
            }

            if (isalltrue) {
                showindialog("你题目全部完成，是否交卷吗？")
            } else {
                showindialog("你还有题目未完成，确定交卷吗？")
            }
        }
        // Each grid click reads the id of the tapped cell from its own list and hands it to setVp.
        // A position outside the list throws and is only logged.
        answerSingleFragmentListAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                selid = danxlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择单选题", "iniToolBar: " + e)
            }
        }
        duoxuanFragmentListAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                selid = duoxlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择多选题", "iniToolBar: " + e)
            }
        }
        pdFragmentListAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                selid = pdlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择判断题选项", "iniToolBar: " + e)
            }
        }
        tkFragmentListAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                selid = tklist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择填空题选项", "iniToolBar: " + e)
            }
        }
        jdFragmentListAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                selid = jdlist.get(position).id
                setVp(selid)
            } catch (e: Exception) {
                Log.e("答题卡选择简答题选项", "iniToolBar: " + e)
            }
        }
    }

    //设置数据
    fun setDatas(list: List<QuestionListData>) {
        // All five lists are emptied first, so repeated calls replace the cells rather than append
        // to them.
        danxlist.clear()
        duoxlist.clear()
        pdlist.clear()
        tklist.clear()
        jdlist.clear()

        // Each question lands in at most one list by its type code, and a null isCilck is stored
        // as "0". For example, types ["1","2","1"] give danxlist two cells and duoxlist one; any
        // other code is skipped.
        for (data in list) {
            if ("1".equals(data.type)) {
                if (data.isCilck != null) {
                    danxlist.add(BaseSring2DateBean(data.questId, data.score, data.isCilck))
                } else {
                    danxlist.add(BaseSring2DateBean(data.questId, data.score, "0"))

                }
            }
            if ("2".equals(data.type)) {
                if (data.isCilck != null) {
                    duoxlist.add(BaseSring2DateBean(data.questId, data.score, data.isCilck))
                } else {
                    duoxlist.add(BaseSring2DateBean(data.questId, data.score, "0"))
                }
            }
            if ("3".equals(data.type)) {
                if (data.isCilck != null) {
                    pdlist.add(BaseSring2DateBean(data.questId, data.score, data.isCilck))
                } else {
                    pdlist.add(BaseSring2DateBean(data.questId, data.score, "0"))
                }
            }
            if ("4".equals(data.type)) {
                if (data.isCilck != null) {
                    tklist.add(BaseSring2DateBean(data.questId, data.score, data.isCilck))
                } else {
                    tklist.add(BaseSring2DateBean(data.questId, data.score, "0"))
                }
            }
            if ("5".equals(data.type)) {
                if (data.isCilck != null) {
                    jdlist.add(BaseSring2DateBean(data.questId, data.score, data.isCilck))
                } else {
                    jdlist.add(BaseSring2DateBean(data.questId, data.score, "0"))
                }
            }
        }

        // Each section shows "共N题" with its header and grid when its list is non-empty, and sets
        // all three views to GONE otherwise. For example, a sheet with no type "5" questions shows
        // no short-answer block.
        answerSingleFragmentListAdapter.notifyDataSetChanged()
        if(danxlist.size != 0){
            tv_danxuan_num.text = "共" + danxlist.size + "题"
            tv_tilte_danxuan.visibility = View.VISIBLE
            tv_danxuan_num.visibility = View.VISIBLE
            recycler_single.visibility = View.VISIBLE
        }else{
            tv_tilte_danxuan.visibility = View.GONE
            tv_danxuan_num.visibility = View.GONE
            recycler_single.visibility = View.GONE
        }

        duoxuanFragmentListAdapter.notifyDataSetChanged()
        if(duoxlist.size != 0){
            tv_duoxuan_num.text = "共" + duoxlist.size + "题"
            tv_tilte_duoxuan.visibility = View.VISIBLE
            tv_duoxuan_num.visibility = View.VISIBLE
            recycler_multiple.visibility = View.VISIBLE
        }else{
            tv_tilte_duoxuan.visibility = View.GONE
            tv_duoxuan_num.visibility = View.GONE
            recycler_multiple.visibility = View.GONE
        }
        pdFragmentListAdapter.notifyDataSetChanged()
        if(pdlist.size != 0 ){
            tv_pd_num.text = "共" + pdlist.size + "题"
            tv_tilte_pd.visibility = View.VISIBLE
            tv_pd_num.visibility = View.VISIBLE
            recycler_pd.visibility = View.VISIBLE
        }else{
            tv_tilte_pd.visibility = View.GONE
            tv_pd_num.visibility = View.GONE
            recycler_pd.visibility = View.GONE
        }
        tkFragmentListAdapter.notifyDataSetChanged()
        if(tklist.size != 0){
            tv_tk_num.text = "共" + tklist.size + "题"
            tv_tilte_tk.visibility = View.VISIBLE
            tv_tk_num.visibility = View.VISIBLE
            recycler_tk.visibility = View.VISIBLE
        }else{
            tv_tilte_tk.visibility = View.GONE
            tv_tk_num.visibility = View.GONE
            recycler_tk.visibility = View.GONE

        }
        jdFragmentListAdapter.notifyDataSetChanged()
        if(jdlist.size != 0){
            tv_jd_num.text = "共" + jdlist.size + "题"
            tv_tilte_jd.visibility = View.VISIBLE
            tv_jd_num.visibility = View.VISIBLE
            recycler_jd.visibility = View.VISIBLE
        }else{
            tv_tilte_jd.visibility = View.GONE
            tv_jd_num.visibility = View.GONE
            recycler_jd.visibility = View.GONE

        }


    }

    /**
     * Builds the submit confirmation from dialog_exam_tijiao, with btn_p as confirm and btn_n as
     * cancel, and shows str as the prompt.
     */
    private fun showindialog(str: String) {
        val myDialog = MyDialog2string(
            this@AnswerSheetPageActivity,
            R.layout.dialog_exam_tijiao,
            intArrayOf(R.id.btn_p, R.id.btn_n),
            R.id.tishi1, R.id.tishi2, str, ""
        )
        myDialog.setOnKeyListener(keylistener)
        myDialog.show()
        // The click listener is attached after show(). Clicks arrive only from the two ids passed
        // in above.
        myDialog.setOnCenterItemClickListener { dialog, view ->
            when (view!!.id) {
                R.id.btn_n -> myDialog.dismiss()
                R.id.btn_p -> {
                    // Submission needs a connection. Without one a toast is shown and the dialog
                    // stays open.
                    if (NetworkUtils.isConnected()) {
                        // onMoonEvent in this same activity also receives this event and calls
                        // finish; finish is called again below.
                        EventBus.getDefault().post(BaseSringDateBean("answer", "end"))
                        if(types == "2"){
                            EventBus.getDefault().post(BaseSringDateBean("refcourseId","refcourseId"))
                        }
                        finish()

                    } else {
                        ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
                    }
                }
            }
        }
    }
    /**
     * Finds the question with id str in the full list and posts its index as "vp_ks". Example:
     * with full-list types ["1","1","2"], tapping the only multiple-choice cell gives the third
     * questId, so "2" is posted. An empty id does nothing, and when no id matches nothing is
     * posted and the sheet stays open.
     */
    fun setVp(str:String){
        if (str.length != 0) {
            for ((index, question) in lianxidatikaquestionList.withIndex()) {
                if (str.equals(question.questId)) {
                    EventBus.getDefault().post(BaseSringDateBean("vp_ks", index.toString()))
                    // finish does not stop the loop, so a repeated questId posts one "vp_ks" per
                    // match.
                    finish()
                }
            }
        }
    }

    /**
     * Any FinishActivityEvent closes the sheet on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(messageEvent: FinishActivityEvent) {
        Log.e("aaaa","关闭activity")
        finish()
    }
    //接收EventBus消息，关闭当前页面
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        // With sticky = true, a sticky BaseSringDateBean that was already posted when onCreate
        // registers is delivered at once, so a leftover "answer" event closes the sheet right
        // away. POSTING runs this handler on the poster's thread.
        if (messageEvent.id == "answer") {
            Log.e("aaaa", "face页面关闭")
            finish()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFaceMessage(messageEvent: FaceShowEvent) {
        // The face dialog is shown only while the window's decor view is visible.
        var isVisibility = mActivity.window.decorView.visibility == View.VISIBLE
        Log.e("aaaacaogao", "是否可见" + isVisibility)
        if (isVisibility) {
            // The dialog is built once and reused, and later events only show it again if it is
            // not already showing. Outside taps and back cannot dismiss it.
            if (ObjectUtils.isNull(faceDialog)) {
                faceDialog = FaceDialog(mActivity, 2)
                XPopup.Builder(mActivity)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(faceDialog)
                        .show()
                faceDialog!!.setListener(object : FaceDialog.OnConfirmClick {
                    override fun onConfirm() {
                        val intent = Intent(mActivity, FaceActivity::class.java)
                        // On confirm, FaceActivity is started with request code 0 and the dialog
                        // is dismissed.
                        startActivityForResult(intent, 0)
                        faceDialog!!.smartDismiss()
                    }
                })
            } else {
                if (!faceDialog!!.isShow) {
                    faceDialog!!.show()
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
