/*
 * Transparent scratch-pad screen whose toolbar icons clear, redo and undo strokes on a DrawView.
 * It registers with the default EventBus in `onCreate` and unregisters in `onDestroy`. While
 * registered, it closes itself on a `FinishActivityEvent` or on a `BaseSringDateBean` whose id is
 * "answer". On a `FaceShowEvent` it shows a `FaceDialog` that leads to `FaceActivity`.
 */
package com.zenbeno.sep.Activity.QuestionBankModule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.XPopup
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Views.DrawView
import com.zenbeno.sep.event.FaceShowEvent
import com.zenbeno.sep.event.FinishActivityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaoGaoPageActivity : Activity() {
    private var mActivity: CaoGaoPageActivity = this
    private var faceDialog: FaceDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before `setContentView` so the transparent style applies to the
        // inflated layout.
        setTheme(R.style.Transparent)
        setContentView(R.layout.activity_cao_gao_page)
        initClick()
        // The guard avoids registering twice, because EventBus throws when the same subscriber is
        // registered again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    fun initClick(){
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_right_img2).setOnClickListener {  //清空
            findViewById<DrawView>(R.id.drawview_cg).clear()
        }
        findViewById<ImageView>(R.id.iv_right_tv).setOnClickListener {  //重做
            findViewById<DrawView>(R.id.drawview_cg).redo()
        }
        findViewById<ImageView>(R.id.iv_right_img3).setOnClickListener {  //撤销
            findViewById<DrawView>(R.id.drawview_cg).undo()
        }
    }

    /**
     * 关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: FinishActivityEvent) {
        // Runs on the main thread for every `FinishActivityEvent`, whatever its contents.
        Log.e("aaaa","关闭activity")
        finish()
    }

    /**
     * 关闭当前页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {
            // Because the subscription is sticky, the last posted `BaseSringDateBean` is delivered
            // at registration. An "answer" event posted before this page opened therefore closes
            // it right after creation. POSTING runs this handler on the poster's thread.
            if (messageEvent.id.equals("answer")) {
                Log.e("aaaa","face页面关闭")
                finish()
            }
    }

    /**
     * 弹出人脸识别
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFaceMessage(message: FaceShowEvent) {
        // The dialog appears only while the window's decor view is visible.
        val visible_flag = mActivity.window.decorView.visibility == View.VISIBLE
        Log.e("aaaacaogao","是否可见"+visible_flag)
        if (visible_flag) {
            // The first event creates the dialog, which neither an outside touch nor back can
            // dismiss. Later events reuse that instance and show it only if it is not already
            // showing.
            if (ObjectUtils.isNull(faceDialog)) {
                faceDialog = FaceDialog(mActivity, 2)
                XPopup.Builder(mActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(faceDialog!!)
                    .show()
                faceDialog!!.setListener(object : FaceDialog.OnConfirmClick{
                    override  fun onConfirm() {
                        // Confirming starts `FaceActivity` with request code 0 and then dismisses
                        // the dialog.
                        val intent_face = Intent(mActivity, FaceActivity::class.java)
                        this@CaoGaoPageActivity.startActivityForResult(intent_face, 0)
                        faceDialog!!.smartDismiss()
                    }
                })
            } else {
                if (!faceDialog!!.isShow()) faceDialog!!.show()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the guarded registration in `onCreate`, so a destroyed
        // page receives no further events.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
