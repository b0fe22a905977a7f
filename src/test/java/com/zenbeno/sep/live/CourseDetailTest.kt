/*
 * Shared helpers and Robolectric tests of the course detail screens against the stub server. A
 * fresh user logs in by storing a stub token, and orders are placed straight on the server. Each
 * test opens a detail activity and waits for its lesson list, then taps rows and checks texts,
 * toasts, started activities and the video player. The helpers are internal so the other live
 * tests reuse them.
 */
package com.zenbeno.sep.live

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVieoIngPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.PayPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.LiveCourseDetailAdapter
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Counts logins in this JVM so each one gets a new phone number.
 */
private var seq = 0
internal val app get() = RuntimeEnvironment.getApplication()

/** 新用户登录（如登录页那样存 token），返回手机号 */
internal fun login(): String {
    // On the first call, 2000000 + 1 padded to seven digits gives "13572000001". The number stays
    // 11 characters until seq passes 7999999.
    val ph = "1357" + String.format("%07d", 2000000 + ++seq)
    // Only the token is stored; order later sends whatever SPUtil.getToken returns as its token
    // header.
    SPUtil.putString(app, "token", TestServer.stub.login(ph))
    return ph
}

/** 以当前用户直接向服务器下单（准备数据） */
internal fun order(courseId: String) {
    // Goes straight to the stub over HTTP, without the app's screens, so the order exists before a
    // test opens the course.
    val c = URL(TestServer.stub.url() + "api/app/order/addOrder").openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("token", SPUtil.getToken(app))
    c.outputStream.use { it.write("""{"orderType":"0","orderDetails":[{"goodsId":"$courseId","goodsType":"0"}]}""".toByteArray()) }
    // Reading the body waits for the server to finish. An error status makes getInputStream throw,
    // which fails the test.
    c.inputStream.readBytes()
}

/**
 * Advances the paused main looper's clock by s seconds, running every task that falls due on the
 * way.
 */
internal fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
internal fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
internal fun Activity.text(id: Int) = v<TextView>(id).text.toString()
/**
 * Rows only exist after a layout pass, so the list is measured and laid out in a fixed 480 by 4000
 * pixel box. A row beyond that height has no holder, and the !! fails.
 */
internal fun RecyclerView.row(pos: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 4000)
    return findViewHolderForAdapterPosition(pos)!!.itemView
}
internal fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
/**
 * Swallows the timeout so that a missing toast fails on assertEquals, which shows the expected and
 * the actual latest toast.
 */
internal fun expectToast(t: String) {
    runCatching { TestServer.until(5000) { toast() == t } }
    assertEquals(t, toast())
}

@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {
    /**
     * Returns the controller so a test can later pause, stop and destroy it. The wait ends once
     * the adapter has at least one row.
     */
    private fun open(courseId: String) = Robolectric.buildActivity(LiveVideoActivity::class.java,
        Intent(app, LiveVideoActivity::class.java).putExtra("courseId", courseId)).setup().also { c ->
        TestServer.until { c.get().v<RecyclerView>(R.id.recycler).adapter!!.itemCount > 0 }
    }

    private fun row(a: Activity, pos: Int) = a.v<RecyclerView>(R.id.recycler).row(pos)

    private fun click(a: Activity, pos: Int, id: Int) = row(a, pos).findViewById<View>(id).performClick()

    /** 点确认人脸识别，FaceActivity 以 102（通过）返回 */
    private fun passFace(a: Activity) {
        // The confirm button must be showing and must start FaceActivity next. receiveResult then
        // hands that request back with code 102 and no data.
        a.v<View>(R.id.tv_confirm).performClick()
        val face = shadowOf(a).nextStartedActivity
        assertEquals(FaceActivity::class.java.name, face.component!!.className)
        shadowOf(a).receiveResult(face, 102, null)
    }

    /**
     * Registers the chapter's media URL with ShadowMediaPlayer. For example, media("102", 2000)
     * gives a duration of 2,000,000 ms and no preparation delay.
     */
    private fun media(chapterId: String, seconds: Int) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(TestServer.stub.url() + "media/$chapterId.mp4"), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))

    @Test
    fun detailOfUnboughtCourseRefusesToPlay() {
        login()
        val a = open("2").get()
        // removeSuffix accepts the price shown as either "199" or "199.0".
        assertEquals("199", a.text(R.id.tv_money1_sp).removeSuffix(".0"))
        assertTrue(a.text(R.id.tv_peoplenum_sp).endsWith("人已加入学习"))
        assertEquals(View.VISIBLE, a.v<View>(R.id.rl_isbuy).visibility)
        assertEquals("中国古代文学史", a.text(R.id.tv_title_kcjs))
        assertEquals("李红", a.text(R.id.tv_teachername_kcjs))
        assertEquals("精品课", a.text(R.id.tv_tab2_kcjs))
        assertEquals("共3节/已更新到3节", a.text(R.id.tv_kc_list_title))
        assertEquals("第一章 先秦文学", row(a, 0).findViewById<TextView>(R.id.tv_kcmc_title_item).text)
        assertEquals("诗经", row(a, 1).findViewById<TextView>(R.id.tv_kcmc_name_item).text)
        // The toast is checked with no wait, so the click must raise it synchronously.
        click(a, 1, R.id.iv_play_state)
        assertEquals("请购买课程后，学习该课程", toast())
    }

    @Test
    fun leavingBeforeTheDetailArrivesDoesNothingMore() {
        login()
        // Any exception thrown on the main thread while the late reply is handled is caught here
        // instead of ending the run.
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        var crash: Throwable? = null
        main.setUncaughtExceptionHandler { _, e -> crash = e }
        synchronized(TestServer.stub) { // the server answers only once the detail is left
            Robolectric.buildActivity(LiveVideoActivity::class.java,
                Intent(app, LiveVideoActivity::class.java).putExtra("courseId", "2")).setup().pause().stop().destroy()
        }
        // The first activity has gone through its whole lifecycle by now. Opening a second detail
        // keeps idling the looper, so the first one's late reply is delivered to the destroyed
        // screen.
        open("2")
        main.uncaughtExceptionHandler = handler
        assertEquals(null, crash)
        assertEquals(null, toast())
    }

    @Test
    fun joinFreeCourseInsideTheWindowOnly() {
        login()
        val a = open("1").get()
        assertEquals("免费", a.text(R.id.tv_money1_sp))
        // The finally block restores the window to (-7, 30) even when an assertion fails, so the
        // last join and later tests find it open.
        try {
            // Each examPeriod call moves the stub's course-selection window; the toasts show that
            // this one lies ahead and the next one lies behind.
            TestServer.stub.examPeriod(1, 30)
            a.v<View>(R.id.btn_add_sp).performClick()
            expectToast("还未到选课时间")
            TestServer.stub.examPeriod(-30, -1)
            Thread.sleep(1100)
            a.v<View>(R.id.btn_add_sp).performClick()
            expectToast("选课时间已过")
        } finally {
            TestServer.stub.examPeriod(-7, 30)
        }
        Thread.sleep(1100)
        a.v<View>(R.id.btn_add_sp).performClick()
        TestServer.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // btn_n confirms the join dialog. rl_isbuy, visible on the unbought course, must then be
        // gone.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_n).performClick()
        expectToast("加入学习成功")
        assertEquals(View.GONE, a.v<View>(R.id.rl_isbuy).visibility)
    }

    @Test
    fun paidCourseOpensThePayPage() {
        login()
        val a = open("2").get()
        // A priced course does not join directly; the tap starts PayPageActivity with the same
        // courseId.
        a.v<View>(R.id.btn_add_sp).performClick()
        TestServer.until { shadowOf(a).peekNextStartedActivity() != null }
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(PayPageActivity::class.java.name, pay.component!!.className)
        assertEquals("2", pay.getStringExtra("courseId"))
    }

    @Test
    fun playSendsStudyRecordsAndTheDetailShowsProgress() {
        login()
        // Course 1 is ordered on the server first, and chapter 102 gets 2000 seconds of media.
        order("1")
        media("102", 2000)
        var c = open("1")
        var a = c.get()
        click(a, 2, R.id.iv_play_state)
        // Tapping play on row 2 only shows the face-check confirm, and the video stays stopped
        // until passFace.
        TestServer.until { a.findViewById<View>(R.id.tv_confirm) != null }
        val video = a.v<VideoView>(R.id.video_view)
        assertFalse(video.isPlaying)
        passFace(a)
        TestServer.until { video.isPlaying }
        // Moves the looper clock 1262 seconds ahead. Afterwards the cancel button is gone and the
        // video has stopped.
        idle(1262)
        assertEquals(View.GONE, a.v<View>(R.id.tv_cancel).visibility)
        assertFalse(video.isPlaying)
        // The first activity is destroyed before reopening, so what the new list shows for row 2
        // comes from a fresh load.
        c.pause().stop().destroy()
        c = open("1")
        a = c.get()
        assertTrue(row(a, 2).findViewById<TextView>(R.id.tv_kcmc_time_item).text.startsWith("上次播放到"))
        assertEquals(View.VISIBLE, row(a, 2).findViewById<View>(R.id.iv_gif).visibility)
        assertEquals(View.GONE, row(a, 1).findViewById<View>(R.id.iv_gif).visibility)
    }

    @Test
    fun finishedChapterOpensItsStageTest() {
        login()
        order("1")
        // Chapter 101 gets 300 seconds of media. Its stage-test icon is already shown, but tapping
        // it before the chapter is watched only toasts.
        media("101", 300)
        val a = open("1").get()
        assertEquals(View.VISIBLE, row(a, 1).findViewById<View>(R.id.iv_jie_duan_ce_yan).visibility)
        click(a, 1, R.id.iv_jie_duan_ce_yan)
        expectToast("学习完该课程，即可做该阶段测验!")
        click(a, 1, R.id.iv_play_state)
        TestServer.until { a.findViewById<View>(R.id.tv_confirm) != null }
        passFace(a)
        // 302 seconds of looper time is longer than the 300-second media, so it plays its full
        // length.
        idle(302)
        // Polls the adapter item itself until homeworkState becomes 2. After that, the same icon
        // goes through the face check and opens the exam.
        TestServer.until { (a.v<RecyclerView>(R.id.recycler).adapter as LiveCourseDetailAdapter).getItem(1).homeworkState == 2 }
        click(a, 1, R.id.iv_jie_duan_ce_yan)
        passFace(a)
        val exam = shadowOf(a).nextStartedActivity
        assertEquals(ExamQuestionPageActivity::class.java.name, exam.component!!.className)
        assertEquals("301", exam.getStringExtra("id"))
        assertEquals("2", exam.getStringExtra("type"))
    }

    @Test
    fun secondDetailScreenShowsTheSameCourse() {
        login()
        val a = Robolectric.buildActivity(LiveVieoIngPageActivity::class.java,
            Intent(app, LiveVieoIngPageActivity::class.java).putExtra("courseId", "2")).setup().get()
        // This screen is awaited through its title text rather than a lesson list.
        TestServer.until { a.text(R.id.tv_title_kcjs).isNotEmpty() }
        assertEquals("中国古代文学史", a.text(R.id.tv_title_kcjs))
        assertEquals("李红", a.text(R.id.tv_teachername_kcjs))
        assertEquals("199", a.text(R.id.tv_money1_sp).removeSuffix(".0"))
    }

    @Test
    fun courseWithoutTagsHidesTheTagChips() {
        login()
        // Course 37 is opened on both detail screens, and each must hide tv_tab1_kcjs.
        for (c in listOf(LiveVideoActivity::class.java, LiveVieoIngPageActivity::class.java)) {
            val a = Robolectric.buildActivity(c, Intent(app, c).putExtra("courseId", "37")).setup().get()
            TestServer.until { a.text(R.id.tv_title_kcjs).isNotEmpty() }
            assertEquals("备考心理调适", a.text(R.id.tv_title_kcjs))
            assertEquals(View.GONE, a.v<View>(R.id.tv_tab1_kcjs).visibility)
        }
    }
}
