/*
 * Exercises the main screen's four tabs, the open-classes grid and the timed-out dialog against
 * TestServer's stub, with a user made by user() and waited on by main(). Tab content is reached
 * through the main pager's adapter, which is xuexiPageFragment's myFragmentPagerAdapter, so tab(i)
 * gives the view of the i-th page fragment. Course lists are read back as courseIds from the
 * BaseQuickAdapter data, and find walks the window's view tree to reach dialogs built as views.
 * Most steps start a request and then poll with TestServer.until for the rendered result rather
 * than assume the reply has arrived.
 */
package com.zenbeno.sep.main

import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveBroadcastListPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.LoginModule.LoginPageActivity
import com.zenbeno.sep.Activity.MainPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.*
import com.zenbeno.sep.Activity.OpenClassModule.OpenClassPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ProfessionActivity
import com.zenbeno.sep.Activity.QuestionBankModule.QuestionBankPageActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.RealNameHomePageActivity
import com.zenbeno.sep.Activity.SearchMode.SearchPageActivity
import com.zenbeno.sep.Activity.SheZhiModule.SheZhiPageActivity
import com.zenbeno.sep.Fragment.xuexiPageFragment
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Activity.XuexiModule.Fragment.MyTestPageFragment
import com.zenbeno.sep.Utils.CertificationDialog
import com.zenbeno.sep.Utils.HuTiDialog
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.WeChatShareUtil
import com.zenbeno.sep.login.Ui.click
import com.zenbeno.sep.login.Ui.count
import com.zenbeno.sep.login.Ui.ctx
import com.zenbeno.sep.login.Ui.idle
import com.zenbeno.sep.login.Ui.lastToast
import com.zenbeno.sep.login.Ui.next
import com.zenbeno.sep.login.Ui.open
import com.zenbeno.sep.login.Ui.tap
import com.zenbeno.sep.login.Ui.text
import com.zenbeno.sep.login.Ui.toast
import com.zenbeno.sep.login.Ui.user
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainPageTest {
    /**
     * Relies on the main pager using xuexiPageFragment.myFragmentPagerAdapter; i must be below the
     * adapter's list size and the page fragment must already have a view, or requireView throws.
     */
    private fun MainPageActivity.tab(i: Int) =
        (findViewById<ViewPager>(R.id.vp_main).adapter as xuexiPageFragment.myFragmentPagerAdapter).listfragment[i].requireView()

    private fun View.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Every row is cast to RecordsData, so a list holding any other row type throws
     * ClassCastException instead of returning ids.
     */
    private fun ids(v: RecyclerView) = (v.adapter as BaseQuickAdapter<*, *>).data
        .map { (it as com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData).courseId }

    /**
     * Depth-first search: returns v itself if it matches, otherwise the first match found in child
     * order, or null when no view in the tree is of type c.
     */
    private fun <T> find(v: View, c: Class<T>): T? =
        if (c.isInstance(v)) c.cast(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    /** 登录过、资料已填的用户打开主页，等首页拿到用户信息 */
    private fun main(): Pair<String, MainPageActivity> {
        val p = user()
        val a = open<MainPageActivity>()
        // The home greeting carries the phone's last four digits, e.g. a phone ending 4321 gives
        // "Hi! 学员4321", which shows the user info reply has been applied.
        TestServer.until { a.tab(0).text(R.id.tv_name_2) == "Hi! 学员" + p.takeLast(4) }
        return p to a
    }

    @Test
    fun tabsSwitchByBarAndByAllCourses() {
        val a = main().second
        val vp = a.findViewById<ViewPager>(R.id.vp_main)
        // Each tab id is paired with its pager index; home is clicked last so the rl_all check
        // starts from the home tab.
        listOf(R.id.tv_tab_my to 3, R.id.tv_tab_xuexi to 2, R.id.tv_tab_course to 1, R.id.tv_tab_home to 0).forEach { (id, i) ->
            a.click(id)
            assertEquals(i, vp.currentItem)
            assertEquals(ContextCompat.getColor(a, R.color.base_color), a.findViewById<TextView>(id).currentTextColor)
        }
        a.tab(0).click(R.id.rl_all)
        // Lets queued main-thread work run, since the switch to the course tab is only checked
        // after idle.
        idle()
        assertEquals(1, vp.currentItem)
    }

    @Test
    fun homeUserCoursesAndEntries() {
        val a = main().second
        val home = a.tab(0)
        assertEquals("东湖师范学院", SPUtil.getSchoolName(ctx))
        assertEquals("11", SPUtil.getProfessionId(ctx))
        // The free list must hold exactly three courses, while the full list must hold more than
        // three.
        TestServer.until { count(home.list(R.id.recycler_free)) == 3 && count(home.list(R.id.recycler_all)) > 3 }
        val first = ids(home.list(R.id.recycler_free))
        // Spaces the rl_free click more than a second after the page loaded, like the other
        // one-second waits in these tests.
        Thread.sleep(1001)
        home.click(R.id.rl_free)
        // Refreshing the free list must bring a different set of three courses, not the same ids
        // again.
        TestServer.until { ids(home.list(R.id.recycler_free)).let { it.size == 3 && it != first } }
        home.list(R.id.recycler_all).tap(0)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(LiveVideoActivity::class.java.name, i.component!!.className)
        // The started course page receives the courseId of the tapped row.
        assertEquals(ids(home.list(R.id.recycler_all))[0], i.getStringExtra("courseId"))
        // Each entry view must start exactly its paired activity; next(a) is read once after each
        // click.
        mapOf(R.id.tv_tiku to QuestionBankPageActivity::class, R.id.tv_zhibo to LiveBroadcastListPageActivity::class,
            R.id.tv_gongkaike to OpenClassPageActivity::class, R.id.ll_search to SearchPageActivity::class, R.id.rl_top to MineActivity::class)
            .forEach { (id, c) -> home.click(id); assertEquals(c.java.name, next(a)) }
        // not yet verified: the certification popup asks for it
        val cert = find(a.window.decorView, CertificationDialog::class.java)!!
        assertTrue(cert.isShow)
        cert.findViewById<TextView>(R.id.tv_go_certification).performClick()
        assertEquals(RealNameHomePageActivity::class.java.name, next(a))
        // Going to certification both starts the real-name page and hides the popup.
        assertFalse(cert.isShow)
        // pulls within a second of each other are ignored, yet each one ends, so the next is taken
        val pull = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(pull.autoRefresh() && pull.autoRefresh() && pull.autoRefresh())
    }

    @Test
    fun courseTabPicksProfessionAndPages() {
        val a = main().second
        val c = a.tab(1)
        // The course tab starts on the profession set up for the user, id "11" as the home test
        // checks.
        TestServer.until { c.text(R.id.tv_xk_title) == "汉语言文学" && count(c.list(R.id.recycler_xk)) > 0 }
        val before = ids(c.list(R.id.recycler_xk))
        // one page only: pulling up says there is no more
        assertTrue(c.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore())
        toast("没有更多数据了！")
        // Loading more on a single page leaves the list unchanged.
        assertEquals(before, ids(c.list(R.id.recycler_xk)))
        c.click(R.id.tv_xk_title)
        val i = shadowOf(a).nextStartedActivity
        // Tapping the title passes the stored profession id to the picker.
        assertEquals("11", i.getStringExtra("professionId"))
        val pick = open<ProfessionActivity>(i)
        TestServer.until { count(pick.findViewById(R.id.recycler)) == 3 }
        // Row 1 is the second of the three professions; picking it closes the picker and switches
        // the course tab to that profession, id "12", with a wholly new set of courses.
        pick.findViewById<RecyclerView>(R.id.recycler).tap(1)
        assertTrue(pick.isFinishing)
        TestServer.until { c.text(R.id.tv_xk_title) == "会计学" && count(c.list(R.id.recycler_xk)) > 0 && ids(c.list(R.id.recycler_xk)).none { it in before } }
        assertEquals("12", SPUtil.getProfessionId(ctx))
        c.list(R.id.recycler_xk).tap(0)
        assertEquals(LiveVideoActivity::class.java.name, next(a))
    }

    @Test
    fun studyTabStatsAndMyCourses() {
        val p = user()
        // Buys goods "1" through the stub's order endpoint with the user's Bearer token, so the
        // study tab has one course; the reply must be 200 before the screen opens.
        val con = URL(TestServer.stub.url() + "api/app/order/addOrder").openConnection() as HttpURLConnection
        con.requestMethod = "POST"; con.doOutput = true
        con.setRequestProperty("token", "Bearer " + TestServer.stub.login(p))
        con.outputStream.write("{\"orderDetails\":[{\"goodsId\":\"1\"}]}".toByteArray())
        assertEquals(200, con.responseCode)
        val a = open<MainPageActivity>()
        a.click(R.id.tv_tab_xuexi)
        val x = a.tab(2)
        // Login days and the course count are waited on together, as both come from separate
        // requests.
        TestServer.until { x.text(R.id.tv_dengluday_xx) == "1" && count(x.list(R.id.recycler_xk)) == 1 }
        // xuexiPageFragment splits totalTime into its number part and its unit, so the two labels
        // read "0" and "分钟" for a user with no study time.
        assertEquals("0", x.text(R.id.tv_xuexiday_xx))
        assertEquals("分钟", x.text(R.id.tv_xuexiday_xx_dw))
        x.list(R.id.recycler_xk).tap(0)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(LiveVideoActivity::class.java.name, i.component!!.className)
        // The bought goods id "1" is also the course id the row opens.
        assertEquals("1", i.getStringExtra("courseId"))
        // my tests: the second page lists the user's unfinished quiz, which resumes the exam
        val rec = URL(TestServer.stub.url() + "api/app/examRecord/addRecord").openConnection() as HttpURLConnection
        rec.requestMethod = "POST"; rec.doOutput = true
        rec.setRequestProperty("token", "Bearer " + TestServer.stub.login(p))
        rec.outputStream.write("{\"paperId\":\"101\",\"paperName\":\"q\",\"type\":\"5\"}".toByteArray())
        assertEquals(200, rec.responseCode)
        // xuexiPageFragment hosts its pages through childFragmentManager, so MyTestPageFragment is
        // found among the children of the activity's fragments; first throws if no such page
        // exists.
        val f = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MyTestPageFragment>().first()
        // A manual refresh makes the page fetch again after the record was added.
        f.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // pages other tests left open may have listed this user's homework too
        TestServer.until { f.datatest.any { it.paperId == "101" } }
        f.requireView().list(R.id.recycler_xk).tap(f.datatest.indexOfFirst { it.paperId == "101" })
        // Resuming an unfinished quiz passes tag "updata" and the paper id.
        assertEquals(listOf("updata", "101"), shadowOf(a).nextStartedActivity.let { listOf(it.getStringExtra("tag"), it.getStringExtra("id")) })
    }

    @Test
    fun myTabHeaderEntriesAndShare() {
        // the share helper is a process-wide singleton: drop the one bound to an earlier test's application
        WeChatShareUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // main also returns the phone, needed for the greeting check.
        val (p, a) = main()
        a.click(R.id.tv_tab_my)
        val m = a.tab(3)
        assertEquals("Hi! 学员" + p.takeLast(4), m.text(R.id.tv_name_my))
        // Keys are view ids, so tv_ti_ku_ce_yan and ll_ti_ku_lian_xi both stay in the map though
        // they lead to the same activity.
        mapOf(R.id.rl_geren_meaage to MineActivity::class, R.id.ll_my_xiaoxi to MyMessagePageActivity::class,
            R.id.ll_my_order to MyOrderPageActivity::class, R.id.ll_my_adress to ShippingAddressPageActivity::class,
            R.id.ll_xuexi_jilv to LearningRecordPageActivity::class, R.id.ll_zuoye_my to MyHomeworkPageActivity::class,
            R.id.tv_ti_ku_ce_yan to MyTiKuCeYanActivity::class, R.id.ll_ti_ku_lian_xi to MyTiKuCeYanActivity::class,
            R.id.ll_kaoshi_my to MyExamActivity::class, R.id.ll_kaohe_baogao to AssessmentReportPageActivity::class,
            R.id.ll_sz to SheZhiPageActivity::class, R.id.ll_smrz to RealNameHomePageActivity::class)
            .forEach { (id, c) -> m.click(id); assertEquals(c.java.name, next(a)) }
        // share: the popup opens; without WeChat it says so, with WeChat it hands the link over
        m.click(R.id.ll_fengxiang_app)
        // myPageFragment is a direct fragment of the activity, unlike the study pages found
        // through child managers.
        val f = a.supportFragmentManager.fragments.filterIsInstance<com.zenbeno.sep.Fragment.myPageFragment>().first()
        // Reading bitmap throws until it has been set, so runCatching turns the wait into a
        // success check.
        TestServer.until { runCatching { f.bitmap }.isSuccess } // Glide loads the logo in the background
        val pop = shadowOf(ctx).latestPopupWindow
        assertTrue(pop.isShowing)
        val v = pop.contentView
        v.click(R.id.tv_wechat)
        assertEquals("手机微信版本不支持分享到朋友圈", lastToast())
        // A package named com.tencent.mm in the shadow package manager is enough for the friend
        // share to go ahead; it closes the popup and starts an activity in that package with the
        // share text.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        v.click(R.id.tv_wechatfriend)
        assertFalse(pop.isShowing)
        val share = shadowOf(ctx).nextStartedActivity
        assertEquals("com.tencent.mm", share.component!!.packageName)
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains("分享APP"))
    }

    @Test
    fun openClassesGridPagesAndOpens() {
        user()
        val a = open<OpenClassPageActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_ggk)
        val rl = a.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The first page fills 10 rows; one load-more adds the 11th, and the next reports no more
        // data, after which autoLoadMore returns false.
        TestServer.until { count(rv) == 10 }
        assertTrue(rl.autoLoadMore())
        TestServer.until { count(rv) == 11 }
        assertTrue(rl.autoLoadMore())
        toast("没有更多数据了！")
        assertTrue(rl.isNoMoreData)
        assertFalse(rl.autoLoadMore())
        // Row 10 is the one added by the second page.
        rv.tap(10)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(LiveVideoActivity::class.java.name, i.component!!.className)
        assertEquals(ids(rv)[10], i.getStringExtra("courseId"))
    }

    @Test
    fun timedOutLoginShowsKickOutDialog() {
        // A stale token with a stored phone makes the session fail once the main screen loads.
        SPUtil.putString(ctx, "token", "stale")
        SPUtil.putString(ctx, "userPhone", "13740000000")
        val a = open<MainPageActivity>()
        TestServer.until { find(a.window.decorView, HuTiDialog::class.java) != null }
        val d = find(a.window.decorView, HuTiDialog::class.java)!!
        assertEquals("登录超时，请重新登录", d.findViewById<TextView>(R.id.tv_hint).text.toString())
        d.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertTrue(a.isFinishing)
        // Confirming clears the stored phone and finishes the main screen.
        assertEquals("", SPUtil.getUserPhone(ctx))
        // The login start may be recorded on the application or on the activity, so both are
        // checked.
        val i = shadowOf(ctx).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        assertEquals(LoginPageActivity::class.java.name, i.component!!.className)
    }
}
