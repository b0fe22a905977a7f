package com.zenbeno.sep.Activity.BaoKaoZhiNanModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.zenbeno.aep.tyut.Base.BaseActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import kotlinx.android.synthetic.main.activity_my_message_page.*

/** 报考指南：列表（无 id）与详情（带 id） */
class BaoKaoZhiNanListPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_page)
    }

    override fun initView() {
        val token = SPUtil.getToken(this)
        val id = intent.getStringExtra("id")
        if (id == null) {
            toolbar_center_tv.text = "报考指南"
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.examGuide + "?token=$token")
            activity_jsbridge_bridgewebview.registerHandler("guide_detail", BridgeHandler { data, function ->
                startActivity(Intent(this, BaoKaoZhiNanListPageActivity::class.java).putExtra("id", data))
            })
        } else {
            toolbar_center_tv.text = "报考指南详情"
            activity_jsbridge_bridgewebview.loadUrl(Constant.baseUrl_h5 + Constant.examGuideDetail + "?id=$id&token=$token")
        }
        activity_jsbridge_bridgewebview.clearCache(true)
    }

    override fun iniToolBar() {
        toolbar_center_img1.visibility = View.INVISIBLE
    }

    override fun initClick() {
    }
}
