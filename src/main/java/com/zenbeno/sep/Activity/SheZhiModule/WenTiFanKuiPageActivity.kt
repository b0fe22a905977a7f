package com.zenbeno.sep.Activity.SheZhiModule

import android.os.Bundle
import android.view.View
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import kotlinx.android.synthetic.main.activity_my_message_page.*

/** 问题反馈 */
class WenTiFanKuiPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        activity_jsbridge_bridgewebview.apply {
            loadUrl(Constant.baseUrl_h5 + Constant.problemBack + "?token=" + SPUtil.getToken(this@WenTiFanKuiPageActivity))
        }.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_tv.text = "问题反馈"
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
    }
}
