package com.zenbeno.sep.Utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenbeno.sep.Bean.DataBean.AppShopDataBean

/** 应用市场：列出已安装的市场，打开应用详情页 */
object MarketUtils {
    fun getInstalledMarketPkgs(context: Context): ArrayList<AppShopDataBean> {
        val pm = context.packageManager
        val list = ArrayList<AppShopDataBean>()
        for (info in pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=")), 0)) {
            val pkg = info.activityInfo.packageName
            if (list.none { it.packageName == pkg }) list.add(AppShopDataBean(info.loadLabel(pm).toString(), info.loadIcon(pm), pkg))
        }
        return list
    }

    fun launchAppDetail(context: Context, appPkg: String, marketPkg: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPkg"))
            .setPackage(marketPkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
