/*
 * Runs a timed exam or homework session: it loads a paper through SimulatiQuestionViewModel, shows
 * one ViewPager page per question plus a final answer-sheet page, and counts down the allowed
 * time. Nothing is timed until the user presses btn_n in the entry dialog from showindialog, which
 * starts the countdown (handler message 3), may start the repeating face prompt (message 2), and
 * calls addRecord. Submission is driven by an EventBus BaseSringDateBean with id "answer", which
 * the countdown itself posts at zero; onMoonEvent turns datikalist into the answer list and calls
 * submit. When succ reports "16", message 1 opens the results page and finishes this activity.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExamFramgment.ExamMultipleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ExamFramgment.ExamSingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ExamFramgment.ExamZhuGuanFragment
import com.zenbeno.sep.Activity.QuestionBankModule.Fragment.AnswerSheetFragment
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.Bean.DataBean.ExamPageJsByIdDataBean.DataData.QuestionListData
import com.zenbeno.sep.Bean.RequestBean.ExamRecordSubmit.PaperDetailListData
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.DateUtils
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.MyDialog1
import com.zenbeno.sep.Utils.MyDialog2string
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.StatusBarUtil
import com.zenbeno.sep.event.FaceShowEvent
import com.zenbeno.sep.event.FinishActivityEvent
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Owns the paging UI, the timers in handlers and the EventBus subscriptions; it registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
class ExamQuestionPageActivity : AppCompatActivity() {
    /**
     * Questions from the ViewModel plus one appended answer-sheet item at the end, so its size
     * minus one is the question count shown in the toolbar.
     */
    var questionlist = mutableListOf<QuestionListData>()
    /**
     * Filled from datikaquestionList independently of questionlist; it is the only source of the
     * answers sent on submit and the list handed to AnswerSheetPageActivity.
     */
    var datikalist = ArrayList<QuestionListData>()

    var adapter: MyAdapter? = null

    var simulatiQuestionViewModel: SimulatiQuestionViewModel? = null
    var id = ""
    /**
     * Allowed answering time in minutes, kept as text: taken from sjtime, or "120" when that value
     * is null, and possibly shortened by stopTime when the session starts.
     */
    var time = ""
    var type = ""
    var paperName = ""
    var eid = ""    //考试id
    var pagetags = ""  //判断是否从考试首页进
    var stopTime = ""  //停止考试时间
    var isFaceCheck = ""  //是否需要人脸识别
    /**
     * Counts down from time times 60 when the session starts and drops by one on each message 3.
     */
    var currentTime = 0    //当前答题时间，单位秒


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_question_page)

        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        // onMoonEvent is sticky, so a pending sticky BaseSringDateBean is delivered during this
        // registration, before initView has filled any fields.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this)
        }
        initView()

    }

    fun initView(){
        // The id and tag extras are required, because the !! throws if either is missing; type and
        // paperName instead become the text "null" when absent, since a null String concatenated
        // with "" gives "null".
        id = intent.getStringExtra("id")!!
        type = intent.getStringExtra("type") + ""
        paperName = intent.getStringExtra("paperName") + ""// 作业/考试的名字
        pagetags = intent.getStringExtra("tag")!!// 判断是从哪来 add 考试列表，

        // isFaceCheck stays empty unless the extra holds text, and showindialog schedules the face
        // prompt only while it is empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("isFaceCheck"))){
            isFaceCheck = intent.getStringExtra("isFaceCheck")!!// 判断是不是需要判断

        }
//        初始化 ViewModel
        simulatiQuestionViewModel = ViewModelProvider(this).get(SimulatiQuestionViewModel::class.java)
//        这里我们调用ViewModel的方法来获取数据
        simulatiQuestionViewModel!!.getPaperById(id)
        simulatiQuestionViewModel!!.userinfotoken()
        // A null time falls back to 120 minutes; a non-null value is used as given and must parse
        // as an integer when the session starts.
        simulatiQuestionViewModel!!.sjtime.observe(this, Observer {  it: String? ->

            if (!ObjectUtils.isNull(it)){//时间判断
                time = it!!
                Log.e("aaaa不为空",it)
            }else{
                time = "120" //默认120分钟
                Log.e("aaaa为空",it.toString())
            }
        })
        // 观察LiveData对象
        simulatiQuestionViewModel!!.questionList.observe(this, Observer {
            //在这里更新UI
            if (it != null) {
                questionlist.clear()
                questionlist.addAll(it)
                // The appended dtk item becomes the last ViewPager page; MyAdapter turns it into
                // AnswerSheetFragment and the toolbar counter treats the last position as the
                // answer sheet.
                questionlist.add(QuestionListData("dtk","dtk","allfem","0"))
                // A new adapter is built on each emission, so a repeated questionList value
                // replaces every page.
                adapter = MyAdapter(supportFragmentManager, questionlist)

                findViewById<ViewPager>(R.id.vp_exam).adapter = adapter
                // Setting the off-screen limit to the page count keeps every page's fragment alive
                // while paging.
                findViewById<ViewPager>(R.id.vp_exam).offscreenPageLimit = questionlist.size

                // Listeners are attached only after pages exist; each further emission adds one
                // more page-change listener to the ViewPager.
                initClick()
            }
        })
        simulatiQuestionViewModel!!.datikaquestionList.observe(this, Observer {
            //更新答题卡数据
            if (it != null) {
                datikalist.clear()
                datikalist.addAll(it)
            }
        })

        // 观察LiveData对象
        simulatiQuestionViewModel!!.succ.observe(this, Observer {
            // Only the value "16" triggers message 1, which after 5 ms opens the results page and
            // finishes this activity.
            if (it!=null && it == "16"){
                handlers.sendMessageDelayed(handlers.obtainMessage(1), 5.toLong());
            }
        })
        // Coming from the exam list (tag "add"), the exam id arrives later through the ViewModel's
        // eid LiveData; on every other path the eid extra is required.
        if ("add" == pagetags) {
            simulatiQuestionViewModel!!.eid.observe(
                this@ExamQuestionPageActivity,
                Observer {
                    if (it != null) {
                        eid = it.toString()
                    }
                })
        }else{
            eid = intent.getStringExtra("eid")!!
        }
        // The entry dialog can appear before any question data arrives; nothing is timed until its
        // btn_n is pressed.
        showindialog()

    }


    /**
     * Attached from the questionList observer; wires the draft, answer-sheet and back buttons and
     * keeps the toolbar question counter in step with the ViewPager.
     */
    fun initClick() {
        findViewById<ImageView>(R.id.toolbar_right_img3).setOnClickListener {
            startActivity(Intent(this, CaoGaoPageActivity::class.java))
        }
//        打开答题卡
        findViewById<ImageView>(R.id.toolbar_right_img2).setOnClickListener {
            val it1 = Intent(this, AnswerSheetPageActivity::class.java)
            // ArrayList is Serializable, so datikalist can be passed as an extra as it stands at
            // the moment of the click.
            it1.putExtra("list", datikalist as Serializable)
            it1.putExtra("type", type)
            startActivity(it1)
        }
//        返回键
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener {
            showexitdialog()
        }

        findViewById<ViewPager>(R.id.vp_exam)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // With 10 questions plus the sheet (size 11), position 3 shows "4/10";
                    // position 10, the sheet, shows "10/10" instead of "11/10".
                    val nn = position + 1
                    try {
                        if (nn == questionlist.size) { //最后一页为答题卡
                            findViewById<TextView>(R.id.toolbar_right_tv).text =
                                "${questionlist.size - 1}/${questionlist.size - 1}"
                        } else {
                            findViewById<TextView>(R.id.toolbar_right_tv).text =
                                "$nn/${questionlist.size - 1}"
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

    }
//显示对话框，判断是什么类型，测试/考试
    private fun showindialog() {
        // Once the dialog exists, a call hides it if it is showing and shows it otherwise; only
        // the first call creates it and attaches its listeners.
        if (myDialog1 != null) {
            if (myDialog1!!.isShowing) {
                myDialog1!!.dismiss()
            } else {
                myDialog1!!.show()
            }
        } else {
            // Type "2" uses the homework entry layout; every other type uses the exam entry
            // layout.
            if ("2" == type) {
                myDialog1 = MyDialog1(
                    this, R.layout.dialog_zuoye_in,
                    intArrayOf(R.id.btn_p, R.id.btn_n)
                )
            } else {
                myDialog1 = MyDialog1(
                    this, R.layout.dialog_exam_in,
                    intArrayOf(R.id.btn_p, R.id.btn_n)
                )
            }
            //设置按键监听器
            myDialog1!!.setOnKeyListener(keylistener)
            myDialog1!!.show()
            //点击监听回调事件
            myDialog1!!.setOnCenterItemClickListener { dialog, view ->
                when (view.id) {
                    // btn_p leaves the activity without starting timers or adding a record.
                    R.id.btn_p -> finish()
                    R.id.btn_n -> {
                        tag = 1
                        if(TextUtils.isEmpty(isFaceCheck)){
                            // The face prompt starts only when isFaceCheck is empty and, once
                            // started, repeats itself through message 2.
                            handlers.sendMessageDelayed(handlers.obtainMessage(2), Constant.REN_ZHENG_FACE_TIME.toLong());
                        }
                        handlers.sendMessageDelayed(handlers.obtainMessage(3), Constant.JI_SHI_TIME.toLong());

                        // If DateUtils.getMinuteByDateAndNow(stopTime) gives fewer minutes than
                        // time, the session is shortened; for example time "120" and a result of
                        // 45 give time "45" and currentTime 2700.
                        if (!TextUtils.isEmpty(intent.getStringExtra("stopTime"))) {
                            stopTime = intent.getStringExtra("stopTime")!!
                            // 这是时间的差值
                            if (DateUtils.getMinuteByDateAndNow(stopTime) < time.toInt()) {
                                time = DateUtils.getMinuteByDateAndNow(stopTime).toString()  //答题时间单位分钟
                            }
                        }
                        // time must hold an integer here, from the sjtime observer or the
                        // shortening above.
                        currentTime = time.toInt() * 60
                        myDialog1!!.dismiss()
                        // The record is added with the eid known at this moment; on the "add" path
                        // that is whatever the eid LiveData has delivered so far.
                        simulatiQuestionViewModel!!.addRecord(eid,id,paperName,type)
                    }
                }
            }

        }
    }

    /**
     * Builds a new dialog on each call, showing the toolbar counter text and currentTime, which is
     * the remaining countdown seconds, formatted by DateUtils.changeSecondToMin3.
     */
    private fun showexitdialog(){
        if ("2" == type) {
            myDialog2 = MyDialog2string(
                this, R.layout.dialog_zuoye_exit,
                intArrayOf(R.id.btn_p, R.id.btn_n), R.id.tishi1, R.id.tishi2,
                "当前答题进度" + findViewById<TextView>(R.id.toolbar_right_tv).text + "题",
                "做题时间" + DateUtils.changeSecondToMin3((currentTime))
            )
        } else {
            myDialog2 = MyDialog2string(
                this, R.layout.dialog_exam_exit,
                intArrayOf(R.id.btn_p, R.id.btn_n), R.id.tishi1, R.id.tishi2,
                "当前做题进度" + findViewById<TextView>(R.id.toolbar_right_tv).text + "题",
                "做题时间" + DateUtils.changeSecondToMin3((currentTime))
            )
        }

        //设置按键监听器
        myDialog2!!.setOnKeyListener(keylistener)
        myDialog2!!.show()
        myDialog2!!.setOnCenterItemClickListener { dialog2string, view ->
            when (view.id) {
                // btn_p finishes without submitting; onDestroy then clears the pending timer
                // messages.
                R.id.btn_p -> finish()

                R.id.btn_n -> {
                    myDialog2!!.dismiss()
                }
            }
        }
    }

    //    把返回键禁用
    private val keylistener =
        DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }

    //    设置返回键的行为
    override fun onBackPressed() {
        // Back never leaves directly; it always goes through the exit dialog.
        showexitdialog()
    }

    //    设置返回键的行为
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true for BACK consumes the key here, so the default back handling does not run
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showexitdialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds all pages up front from the list, one fragment per recognised item type, each told
     * its question id through its arguments.
     */
    class MyAdapter(fm: FragmentManager, beans: List<QuestionListData>) :
        FragmentPagerAdapter(fm) {
        var fragments: MutableList<Fragment> = ArrayList()
        var beans: List<QuestionListData> = ArrayList()
        /**
         * Returns the prebuilt instances, so position maps straight to the order in which
         * fragments were added.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        init {
            this.beans = beans
            try {
                if (beans.size != 0) {
                    for (i in beans.indices) {
                        // Types "1", "3" and "4" share the single-choice page, "2" gets the
                        // multiple-choice page and "5" gets ExamZhuGuanFragment; an item of any
                        // other type adds no page, so getCount can be smaller than the list passed
                        // in.
                        if ("1" == beans[i].type || "3" == beans[i].type || "4" == beans[i].type) {
                            val singleChoiceFragment =
                                ExamSingleChoiceFragment()
                            val extras = Bundle()
                            extras.putString("index", beans[i].type)
                            extras.putString("id", beans[i].questId)
                            singleChoiceFragment.arguments = extras
                            fragments.add(singleChoiceFragment)
                        }
                        if ("2" == beans[i].type) {
                            val multipleChoiceFragment =
                                ExamMultipleChoiceFragment()

                            val extras = Bundle()
                            extras.putString("index", beans[i].type)
                            extras.putString("id", beans[i].questId)
                            multipleChoiceFragment.arguments = extras
                            fragments.add(multipleChoiceFragment)
                        }
                        if ("5" == beans[i].type) {
                            val zhuGuanFragment =
                                ExamZhuGuanFragment()

                            val extras = Bundle()
                            extras.putString("index", beans[i].type)
                            extras.putString("id", beans[i].questId)
                            zhuGuanFragment.arguments = extras
                            fragments.add(zhuGuanFragment)
                        }
                        if ("dtk" == beans[i].type) {
                            val answersheetFragment =
                                AnswerSheetFragment()

                            val extras = Bundle()
                            // The answer-sheet page receives the item's score, not its type, under
                            // "index".
                            extras.putString("index", beans[i].score)
                            extras.putString("id", beans[i].questId)
                            answersheetFragment.arguments = extras
                            fragments.add(answersheetFragment)

                        }
                    }
                }

            } catch (e: Exception) {
                // A failure while building is only logged; fragments added before it stay and
                // become the pages.
                Log.e("报错", ":$e")
            }

            Log.e("ss", "fragments:传入碎片的页码 " + fragments.size)
        }
    }

    /**
     * Kept as a field so listener objects below can refer to the activity directly.
     */
    private var mActivity: ExamQuestionPageActivity = this
    private var faceDialog: FaceDialog? = null
    var tag = 0

    /**
     * True only between onResume and onPause; onFaceMessage ignores face prompts while it is
     * false.
     */
    private var windowIsVisible = false //可见标志

    /**
     * 处理定时任务
     */
    val handlers: Handler = object : Handler() {
        // Message codes: 1 opens the results page, 2 raises the face prompt and reschedules
        // itself, 3 is one countdown tick; the handler is created on the main thread, so all of
        // them run there.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {run {
                        //跳转到结果页
                        val it = Intent(this@ExamQuestionPageActivity,
                            ExaminationResultsPageActivity::class.java)
                        it.putExtra("id", id)
                        it.putExtra("eid", eid)
                        it.putExtra("type", type)
                        // Type "3" gets the exam-result title and every other type the test-result
                        // title.
                        if (type == "3") {
                        it.putExtra("title", "考试结果")
                        } else {
                        it.putExtra("title", "测验结果")
                    }
                        startActivity(it)
                        tag = 0
                        finish()
                    }
                }
                2 -> {
//                    显示人脸识别拍照弹窗
                    sendMessageDelayed(obtainMessage(2), Constant.REN_ZHENG_FACE_TIME.toLong());
                    EventBus.getDefault().post(FaceShowEvent("faceShow"))
                }
                // Each tick first decrements then shows the value; with currentTime at 2, one tick
                // shows 1, the next shows 0, posts the "answer" event and stops rescheduling.
                3 -> {
//                    考试计时，当记时为0时，自动提交
                    currentTime--
                    findViewById<TextView>(R.id.tv_ji_shi_time).text = DateUtils.changeSecondToMin3(currentTime)
                    if (currentTime <= 0) {
                        ToastUtils.show("考试时间到，已自动交卷")
                        // onMoonEvent receives this on the posting thread, here the main thread,
                        // and performs the submission.
                        EventBus.getDefault().post(BaseSringDateBean("answer","end"))
                    }else
                        sendMessageDelayed(obtainMessage(3), Constant.JI_SHI_TIME.toLong());

                }
            }
            super.handleMessage(msg)
        }
    }

    var myDialog2: MyDialog2string? = null
    var myDialog1: MyDialog1? = null

    override fun onPause() {
        super.onPause()
        windowIsVisible = false
    }

    override fun onResume() {
        super.onResume()
        windowIsVisible = true
    }
    /**
     * Dismisses both dialogs, clears every pending handler message so neither countdown nor face
     * prompt fires after destruction, and unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (myDialog2 != null) {
            myDialog2!!.dismiss()
        }
        if ((myDialog1 != null)) {
            myDialog1!!.dismiss()
        }
        //        删除callback 防止内存泄漏
        handlers.removeCallbacksAndMessages(null)
        handlers.removeMessages(2)
        handlers.removeMessages(3)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取Event事件
     *
     * @param messageEvent
     */
    @Subscribe(
//            指定方法在哪个线程执行，MAIN、POSTING、ASYNC、BACKGROUND
        threadMode = ThreadMode.POSTING,

//            是否接收【粘性事件】，粘性事件：发送事件后，才注册的事件，是否能接收
        sticky = true
    )
    /**
     * Handles two ids: "answer" stops the timers and submits, and "vp_ks" jumps to the page whose
     * index is carried in name.
     */
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
        if ((messageEvent.id == "answer")) {
            // Homework (type "2") additionally posts a course refresh event before submitting.
            if ((type == "2")) {
                //通过EventBus发送刷新课程事件
                EventBus.getDefault().post(BaseSringDateBean("refcourseId", "refcourseId"))
            }
            // Stopping messages 2 and 3 first prevents further ticks or face prompts after the
            // answers are sent.
            handlers.removeMessages(2)
            handlers.removeMessages(3)
            if (!ObjectUtils.isNull(faceDialog)) {
                if (faceDialog!!.isShow) {
                    faceDialog!!.smartDismiss()
                }
            }
            // One PaperDetailListData per answer-sheet entry, in datikalist order; an empty list
            // is still submitted.
            val stringList: MutableList<PaperDetailListData> = ArrayList<PaperDetailListData>()
            if (datikalist.size != 0) {
                for (i in datikalist.indices) {
                    stringList.add(
                        PaperDetailListData(
                            datikalist[i].answer, datikalist[i].questId, datikalist[i].type
                        )
                    )
                }
            }
            // The results page opens only once succ later reports "16".
            simulatiQuestionViewModel!!.submit(eid, stringList)
            // Removing the sticky copy stops it from being delivered again to this or any later
            // registration.
            EventBus.getDefault().removeStickyEvent(messageEvent)
        }
        if (messageEvent.id == "vp_ks") {
            try {
                // A non-numeric name is ignored, leaving the current page unchanged.
                findViewById<ViewPager>(R.id.vp_exam).setCurrentItem(Integer.parseInt(messageEvent.name))
            } catch (e: Exception) {
            }
            EventBus.getDefault().removeStickyEvent(messageEvent)
        }
    }

    /**
     * The FaceActivity result (request 0) gets only the default handling here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Any FinishActivityEvent closes this activity, whether or not the answers were submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: FinishActivityEvent) {
        Log.e("aaaa", "关闭activity")
        finish()
    }

    /**
     * 获取Event事件
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFaceMessage(message: FaceShowEvent) {
        Log.e("aaaa考试页面", "是否可见" + windowIsVisible)
        // While the activity is not visible, the prompt is skipped; message 2 keeps firing, so a
        // later prompt arrives on the next interval.
        if (windowIsVisible) {
            //一开始是null，所以进入if，之后会执行else
            if (ObjectUtils.isNull(faceDialog)) {
                //                        也可以直接new出来，在show
                faceDialog = FaceDialog(mActivity, 2)

                // The popup cannot be closed by touching outside or by back, so the user must
                // confirm.
                XPopup.Builder(mActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(faceDialog)
                    .show()
                // The listener is set once, when the dialog is first created, and stays with the
                // reused instance.
                faceDialog!!.setListener(object : FaceDialog.OnConfirmClick {
                    override fun onConfirm() {
                        val it = Intent(mActivity, FaceActivity::class.java)
                        startActivityForResult(it, 0)
                        faceDialog!!.smartDismiss()
                    }
                })
            } else {
                // The existing dialog is shown again only when it is not already on screen, so
                // repeated events never stack popups.
                if (!faceDialog!!.isShow) {
                    faceDialog!!.show()
                }
            }
        }
    }
}
