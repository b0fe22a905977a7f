package com.zenbeno.sep.Bean.DataBean

import android.graphics.drawable.Drawable

data class AppShopDataBean(val appName: String, val appIcon: Drawable, val packageName: String)
