/*
 * One BoxStore per process, built on first access with the application instance as context.
 */
package com.zenbeno.sep.objectbox

import com.zenbeno.sep.Bean.ObjectBean.MyObjectBox
import com.zenbeno.sep.MyApplication
import io.objectbox.BoxStore

object ObjectBox {
    val boxStore: BoxStore by lazy { MyObjectBox.builder().androidContext(MyApplication.getInstance()).build() }
}
