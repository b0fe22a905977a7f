/*
 * Shows a centered popup with three result strings passed in by the caller; onCreate fills the
 * text views from the layout that getImplLayoutId returns, and the confirm view closes the popup.
 */
package com.zenbeno.sep.Utils

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbeno.sep.R

class GetScoreDialog(context: Context,val avgCorrectRate:String,
                     val scoreRate:String,
                     val score:String):
    CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // The rates are used as given, with only a percent sign added: "85" shows as "85%".
        findViewById<TextView>(R.id.tv_avgCorrectRate).text = "${avgCorrectRate}%"
        findViewById<TextView>(R.id.tv_scoreRate).text = "${scoreRate}%"
        findViewById<TextView>(R.id.tv_score).text = "${score}"
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            smartDismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_get_score
    }

}
