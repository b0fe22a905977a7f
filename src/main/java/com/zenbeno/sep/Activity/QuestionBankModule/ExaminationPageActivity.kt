/*
 * Shows a paper's summary screen. It reads the paper id, type and name from the launching intent,
 * asks a shared view model for the paper's details, and fills four text views as their values
 * arrive. Two buttons then pass the same id, type and name on to either a timed exam screen or a
 * practice screen, but only while the device reports a network connection.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.ToastUtils
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ViewModel.SimulatiQuestionViewModel
import com.zenbeno.sep.R

//考试页面
class ExaminationPageActivity : BaseActivity() {
    /**
     * Null until initView assigns it from ViewModelProvider, which returns the same instance
     * across configuration changes of this activity.
     */
    var simulatiQuestionViewModel: SimulatiQuestionViewModel? = null
    var id:String = ""
    var type:String = ""
    var paperName:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examination_page)
    }

    override fun initView() {
        // A missing "id" extra throws a NullPointerException here. A missing type or paperName
        // below instead becomes the text "null" through toString().
        id= intent.getStringExtra("id")!!//拿到试卷id

        type = intent.getStringExtra("type").toString()
        paperName = intent.getStringExtra("paperName").toString()

        //viewmodel
        simulatiQuestionViewModel=ViewModelProvider(this).get(SimulatiQuestionViewModel::class.java)
        simulatiQuestionViewModel!!.getExamInfo(id)
        simulatiQuestionViewModel!!.sjname1(paperName)
        // Each observer skips null values and shows any other value as text through toString().
        simulatiQuestionViewModel!!.sjname.observe(this){
            it?.let {
                findViewById<TextView>(R.id.tv_ksmn_title).text=it.toString()
            }
        }
        simulatiQuestionViewModel!!.sjrenshu.observe(this) {
            it?.let {
                findViewById<TextView>(R.id.tv_ksmn_ksrs_num).text=it.toString()
            }
        }
        simulatiQuestionViewModel!!.sjtime.observe(this){
            it?.let {
                findViewById<TextView>(R.id.tv_ksmn_kstime_num).text=it.toString()
            }
        }
        simulatiQuestionViewModel!!.jigefenshu.observe(this){
            it?.let {
                findViewById<TextView>(R.id.tv_ksmn_jgbz_num).text=it.toString()
            }
        }

    }

    override fun iniToolBar() {
        findViewById<TextView>(R.id.toolbar_center_tv).text="考试模拟"
        findViewById<ImageView>(R.id.toolbar_center_img1).visibility=View.GONE
    }

    override fun initClick() {
        findViewById<Button>(R.id.btn_ksmn_mnks).setOnClickListener {
            // Connectivity is checked only when a button is tapped. Without it, nothing is started
            // and a toast asks the user to check the connection.
            if(NetworkUtils.isConnected()){
                val intent=Intent(this, ExamQuestionPageActivity::class.java)
                intent.putExtra("tag","add")
                intent.putExtra("type",type)
                Log.e("aaaa",type)
                intent.putExtra("paperName",paperName+"")
                intent.putExtra("id",id)
                // The time is read from the on-screen text at click time. If sjtime has not
                // emitted yet, the layout's initial text is sent instead.
                intent.putExtra("time",findViewById<TextView>(R.id.tv_ksmn_kstime_num).text.toString())
                intent.putExtra("isFaceCheck", "no")
                startActivity(intent)
            }else{
                ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
            }

        }
        findViewById<Button>(R.id.btn_ksmn_lxms).setOnClickListener {
            if(NetworkUtils.isConnected()){
                val intent= Intent(this, PracticeModePageActivity::class.java)
                intent.putExtra("type",type)
                intent.putExtra("id",id)
                intent.putExtra("paperName",paperName+"")
                startActivity(intent)
            }else{
                ToastUtils.show("暂无网络，请检查网络连接后再尝试提交")
            }

        }

    }
}
