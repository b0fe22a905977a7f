/*
 * Centered XPopup prompt asking for face recognition. The type passed in picks the title text and
 * whether a cancel button is shown, and the caller attaches callbacks through the chainable
 * setters.
 */
package com.zenbeno.sep.Utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbeno.sep.R

class FaceDialog(context: Context,val type: Int) :  CenterPopupView(context) {

    var listener:OnConfirmClick?=null
    private var cancelListener:OnCancelClick?=null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_face
    }

    override fun onCreate() {
        super.onCreate()
        // Type 1 shows the cancel button, while 2 and 3 hide it, so the user can only confirm. Any
        // other value keeps the layout's default title and cancel visibility.
        when(type){
            1->{
                findViewById<TextView>(R.id.rl_title).text="请进行人脸识别！"
                findViewById<TextView>(R.id.tv_cancel).visibility= View.VISIBLE
            }
            2->{
                findViewById<TextView>(R.id.rl_title).text="请进行人脸识别!"
                findViewById<TextView>(R.id.tv_cancel).visibility= View.GONE
            }

            3->{
                findViewById<TextView>(R.id.rl_title).text="请进行人脸识别！"
                findViewById<TextView>(R.id.tv_cancel).visibility= View.GONE
            }
        }

        // Confirm never dismisses the dialog itself, so the listener has to close it if needed.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.onConfirm()
        }
        // Cancel runs its callback first and then dismisses. It is only reachable when the type
        // left the button visible.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancelListener?.onCancel()
            smartDismiss()
        }
    }

    /**
     * Returns this so calls can be chained after construction, before the popup is shown.
     */
    fun setListener(listener: OnConfirmClick):FaceDialog{
        this.listener=listener
        return this
    }
    fun setCancelListener(listener: OnCancelClick):FaceDialog{
        this.cancelListener=listener
        return this
    }
    fun interface OnConfirmClick{
        fun onConfirm()
    }
    fun interface OnCancelClick{
        fun onCancel()
    }
}
