/*
 * Robolectric tests of the three-tab live list. Setup logs in a new user, opens the list activity
 * and waits until each tab's adapter holds ten rows. The helpers reach a tab's fragment view by
 * its fragment class and read rows, cells and the refresh layout from it. Tests then tap buttons,
 * trigger refresh or load-more, and check toasts, counts and the intents for the live and replay
 * players.
 */
package com.zenbeno.sep.live

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LvieList2Fragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LvieList3Fragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.LvieListFragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveBroadcastListPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveHorizontalScreenPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LiveListTest {
    private lateinit var a: LiveBroadcastListPageActivity

    @Before
    fun open() {
        // Touching the stub first starts it and sets its system properties before the activity is
        // built.
        TestServer.stub
        login()
        a = Robolectric.buildActivity(LiveBroadcastListPageActivity::class.java).setup().get()
        TestServer.until { (0..2).all { data(it).size == 10 } }
    }

    /**
     * The tab index selects the fragment class: 0 LvieListFragment, 1 LvieList2Fragment, 2
     * LvieList3Fragment. first throws if no such fragment is attached, and requireView throws if
     * it has no view.
     */
    private fun page(tab: Int) = a.supportFragmentManager.fragments.first {
        it.javaClass == listOf(LvieListFragment::class.java, LvieList2Fragment::class.java, LvieList3Fragment::class.java)[tab] }.requireView()
    private fun list(tab: Int) = page(tab).findViewById<RecyclerView>(R.id.recycler_live)
    /**
     * Read anew on each call, so polling in until sees rows that arrive later.
     */
    private fun data(tab: Int) = (list(tab).adapter as BaseQuickAdapter<*, *>).data
    private fun refresh(tab: Int) = page(tab).findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    private fun cell(tab: Int, pos: Int, id: Int) = list(tab).row(pos).findViewById<TextView>(id)

    @Test
    fun tabsRefreshAndPaging() {
        a.v<View>(R.id.ll_tab2).performClick()
        assertEquals(1, a.v<ViewPager>(R.id.vp_live).currentItem)
        assertEquals(View.VISIBLE, a.v<View>(R.id.tv_live_tab2_view).visibility)
        a.v<ViewPager>(R.id.vp_live).currentItem = 2
        assertEquals(View.VISIBLE, a.v<View>(R.id.tv_live_tab3_view).visibility)
        assertEquals(View.INVISIBLE, a.v<View>(R.id.tv_live_tab2_view).visibility)
        // The first load-more adds one row (10 to 11); the second finds nothing and toasts.
        refresh(0).autoLoadMore()
        TestServer.until { data(0).size == 11 }
        refresh(0).autoLoadMore()
        expectToast("没有更多数据了！")
        refresh(0).autoRefresh()
        // Refresh reloads the first page, so the count falls back to 10.
        TestServer.until { data(0).size == 10 }
        assertTrue(cell(0, 0, R.id.tv_peoplenum_zb).text.endsWith("人在观看"))
    }

    @Test
    fun reserveThenCancelRestoresButtonAndCount() {
        // The count reads like "5人已预约". After reserving, the expected text is rebuilt from the
        // parsed number plus one, giving "6人已预约".
        val count = cell(2, 0, R.id.tv_peoplenum_zb).text.toString()
        assertEquals("开播预约", cell(2, 0, R.id.btn_yuyue).text)
        cell(2, 0, R.id.btn_yuyue).performClick()
        expectToast("预约成功")
        TestServer.until { cell(2, 0, R.id.btn_yuyue).text == "取消预约" }
        assertEquals("${count.removeSuffix("人已预约").toInt() + 1}人已预约", cell(2, 0, R.id.tv_peoplenum_zb).text)
        // Real time passes before the second tap on the same button.
        Thread.sleep(1100)
        cell(2, 0, R.id.btn_yuyue).performClick()
        TestServer.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // btn_n confirms the cancellation; the button text and count must return to their starting
        // values.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_n).performClick()
        expectToast("取消预约成功")
        TestServer.until { cell(2, 0, R.id.btn_yuyue).text == "开播预约" }
        assertEquals(count, cell(2, 0, R.id.tv_peoplenum_zb).text)
    }

    @Test
    fun watchLiveAndReplay() {
        val viewers = cell(0, 0, R.id.tv_peoplenum_zb).text.toString().removeSuffix("人在观看").toInt()
        cell(0, 0, R.id.btn_live).performClick()
        val live = shadowOf(a).nextStartedActivity
        // Judging by their query strings, the live intent carries a play URL in source1 and a push
        // URL in source2.
        assertTrue(live.getStringExtra("source1")!!.contains("?play=1&aliyun_uuid="))
        assertTrue(live.getStringExtra("source2")!!.contains("?push=1&aliyun_uuid="))
        // Waits half a second of real time, then refreshes until the viewer count shows one more.
        Thread.sleep(500)
        refresh(0).autoRefresh()
        TestServer.until { cell(0, 0, R.id.tv_peoplenum_zb).text == "${viewers + 1}人在观看" }
        // The same intent opens the landscape player, which must already be playing and show the
        // title extra.
        val player = Robolectric.buildActivity(LiveHorizontalScreenPageActivity::class.java, live).setup().get()
            .v<StandardGSYVideoPlayer>(R.id.videoPlayer)
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        assertEquals(live.getStringExtra("title"), player.titleTextView.text)

        cell(1, 0, R.id.btn_huifang).performClick()
        // Tab 1's first row only toasts. The second row starts the replay with two mp4 sources.
        expectToast("直播链接异常，请联系客服人员反馈")
        cell(1, 1, R.id.btn_huifang).performClick()
        val replay = shadowOf(a).nextStartedActivity
        assertTrue(replay.getStringExtra("source1")!!.endsWith("-1.mp4"))
        assertTrue(replay.getStringExtra("source2")!!.endsWith("-2.mp4"))
    }
}
