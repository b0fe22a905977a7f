/*
 * Robolectric tests of the five-step guidance pager for a user whose profile is not filled. Each
 * step is a fragment with a choice list and a next button, reached through the pager adapter's
 * fragments list.
 */
package com.zenbeno.sep.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.GuidanceModule.GuidancePageActivity
import com.zenbeno.sep.Activity.MainPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.login.Ui.click
import com.zenbeno.sep.login.Ui.count
import com.zenbeno.sep.login.Ui.ctx
import com.zenbeno.sep.login.Ui.idle
import com.zenbeno.sep.login.Ui.next
import com.zenbeno.sep.login.Ui.open
import com.zenbeno.sep.login.Ui.tap
import com.zenbeno.sep.login.Ui.text
import com.zenbeno.sep.login.Ui.toast
import com.zenbeno.sep.login.Ui.user
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuidanceTest {
    @Test
    fun fiveStepsThenMainPage() {
        user(filled = false)
        val a = open<GuidancePageActivity>()
        val vp = a.findViewById<ViewPager>(R.id.vp_guidance)
        val step = { i: Int -> (vp.adapter as GuidancePageActivity.MyAdapter).fragments[i].requireView() }
        val list = { i: Int -> step(i).findViewById<RecyclerView>(R.id.recycler_edu) }
        // List 3 is not awaited here; the test checks it has rows only after the first three
        // choices.
        TestServer.until { count(list(0)) > 0 && count(list(1)) > 0 && count(list(2)) > 0 && count(list(4)) > 0 }
        assertEquals("请选择你当前的最高学历", step(0).text(R.id.tv_edu_title))
        // On the first three steps one tap is enough: after idle(600) the pager has moved to the
        // next page.
        for (i in 0..2) {
            list(i).tap(0)
            idle(600)
            assertEquals(i + 1, vp.currentItem)
        }
        assertTrue(SPUtil.getSchoolName(ctx).isNotEmpty())
        assertTrue(count(list(3)) > 0)
        // major and reasons left empty: each step says so and stays
        step(3).click(R.id.btn_next)
        toast("请选择你想考学历的理由")
        assertEquals(3, vp.currentItem)
        list(3).tap(0)
        step(3).click(R.id.btn_next)
        idle()
        assertEquals(4, vp.currentItem)
        assertEquals(View.VISIBLE, step(4).findViewById<View>(R.id.btn_next).visibility)
        step(4).click(R.id.btn_next)
        toast("请选择你想考学历的理由")
        list(4).tap(0)
        list(4).tap(1)
        // With two reasons chosen, the submit succeeds, guidance finishes, and MainPageActivity
        // follows with an empty workDescribe.
        step(4).click(R.id.btn_next)
        toast("提交信息成功")
        assertTrue(a.isFinishing)
        assertEquals(MainPageActivity::class.java.name, next(a))
        assertEquals("", SPUtil.getworkDescribe(ctx))
    }

    @Test
    fun reasonsSentAgainStartUnselected() {
        user(filled = false)
        val a = open<GuidancePageActivity>()
        val reasons = (a.findViewById<ViewPager>(R.id.vp_guidance).adapter as GuidancePageActivity.MyAdapter).fragments[4].requireView()
        val list = reasons.findViewById<RecyclerView>(R.id.recycler_edu)
        // picked counts rows whose id is "2". Three taps later give three, so a tap marks a row
        // that way.
        val picked = { (list.adapter as BaseQuickAdapter<*, *>).data.count { (it as BaseSringDateBean).id == "2" } }
        TestServer.until { count(list) == 4 }
        list.tap(0)
        list.tap(1)
        // a refreshed token asks for the guide info again: the reasons come back unselected
        EventBus.getDefault().post(BaseSringDateBean("tokenSuccess", "refreshToken"))
        // Waits until no row is picked, meaning the reload has replaced the earlier choices.
        TestServer.until { picked() == 0 }
        // With nothing picked, next refuses with the reasons toast again.
        reasons.click(R.id.btn_next)
        toast("请选择你想考学历的理由")
        for (i in 0..2) list.tap(i)
        assertEquals(3, picked())
    }
}
