/*
 * Binds one entry of an app-picker list: each AppShopDataBean row shows its appName as text and
 * its appIcon drawable in the image view, and the adapter registers no click handling.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.DataBean.AppShopDataBean
import com.zenbeno.sep.R
import java.util.ArrayList

class PopAppShopAdapter(layoutResId: Int, data: ArrayList<AppShopDataBean>?) :
    BaseQuickAdapter<AppShopDataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AppShopDataBean) {
        helper.setText(R.id.tv_pop_app_item, item.appName)
        helper.setImageDrawable(R.id.img_pop_app_item, item.appIcon)

    }

}
