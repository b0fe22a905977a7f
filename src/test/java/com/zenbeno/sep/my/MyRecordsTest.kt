/*
 * Robolectric tests drive the native screens of the "my" module against TestServer, covering the
 * profile editor, exam lists, stage quizzes, question-bank quizzes and practice papers, and
 * learning records. Each test runs after MyKit.login, seeds data through MyKit.buy, sit or
 * MyKit.api, opens a screen, and waits with until for network results before it taps rows or
 * buttons. Small helpers reach into views: picker popups, pager tabs, list rows and the adapter's
 * data. Many checks hand next the activity class and extras each tap is expected to start.
 */
package com.zenbeno.sep.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.MyMessageModule.*
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.*
import com.zenbeno.sep.Utils.wheel.CommonPickerPopup
import com.zenbeno.sep.my.MyKit.app
import com.zenbeno.sep.my.MyKit.events
import com.zenbeno.sep.my.MyKit.find
import com.zenbeno.sep.my.MyKit.next
import com.zenbeno.sep.my.MyKit.open
import com.zenbeno.sep.my.MyKit.row
import com.zenbeno.sep.my.MyKit.sit
import com.zenbeno.sep.my.MyKit.until
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** 我的模块的原生页面：个人资料、我的考试、阶段测验、题库测验与练习、学习记录 */
@RunWith(RobolectricTestRunner::class)
class MyRecordsTest {
    @Before
    fun login() { MyKit.login() }

    /**
     * Reads a TextView's text as a String and throws if the id is missing, so a layout change
     * fails loudly.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    /** 弹出的底部选择框里点第 i 项 */
    private fun pick(a: Activity, layout: Int, i: Int) {
        // Tapping the layout opens the CommonPickerPopup, which is then searched for in the decor
        // view rather than kept as a reference.
        a.findViewById<View>(layout)!!.performClick()
        val lv = find(a.window.decorView, CommonPickerPopup::class.java)!!.findViewById<ListView>(R.id.list_picker)
        // performItemClick needs the ListView itself, the position and an id, and the position
        // doubles as the id here.
        lv.performItemClick(lv, i, i.toLong())
    }

    private fun list(root: View): RecyclerView = root.findViewById(R.id.recycler)!!
    private fun tab(a: FragmentActivity, i: Int): View {
        // Uses the tag FragmentPagerAdapter gives its fragments, built from the pager id and the
        // page index.
        val t = "android:switcher:${R.id.vp_xx}:$i"
        // Pages are created lazily, so this waits until the fragment exists and has a view before
        // returning it.
        until { a.supportFragmentManager.findFragmentByTag(t)?.view != null }
        return a.supportFragmentManager.findFragmentByTag(t)!!.requireView()
    }
    /**
     * Reads the BaseQuickAdapter's backing data, so callers check loaded records rather than bound
     * views.
     */
    private fun rows(root: View) = (list(root).adapter as BaseQuickAdapter<*, *>).data

    /** 点行 → 人脸提示 → 人脸页回 102 → 开考 */
    private fun faceThenExam(a: Activity, v: View): Intent {
        v.performClick()
        find(a.window.decorView, FaceDialog::class.java)!!.findViewById<View>(R.id.tv_confirm).performClick()
        val f = next(a, FaceActivity::class.java)
        // Returns result code 102 from the face page, and only after that is the exam page
        // expected with the "updata" tag.
        shadowOf(a).receiveResult(f, 102, null)
        return next(a, ExamQuestionPageActivity::class.java, "tag" to "updata")
    }

    @Test
    fun profileEdit() {
        TestServer.stub.fillProfile(MyKit.phone)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open<MineActivity>()
        // The school name arrives asynchronously, so the test waits for it before picking
        // anything.
        until { text(a.window.decorView, R.id.tv_schoolName).isNotEmpty() }
        assertEquals("东湖师范学院", text(a.window.decorView, R.id.tv_schoolName))
        pick(a, R.id.rl_academicCert, 3)
        pick(a, R.id.rl_school, 1)
        // Picking a new school clears the profession, so a profession must be picked again after
        // it.
        assertEquals("", text(a.window.decorView, R.id.tv_professionName))
        pick(a, R.id.rl_professionName, 1)
        a.findViewById<View>(R.id.rl_applyReason)!!.performClick()
        val reasons = find(a.window.decorView, ApplyReasonDialog::class.java)!!
        row(list(reasons), 1).performClick()
        reasons.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("提升学历\n职业发展", text(a.window.decorView, R.id.tv_applyReason))
        a.findViewById<View>(R.id.rl_head_img)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_xiangce).performClick()
        val pickImg = next(a, com.lzy.imagepicker.ui.ImageGridActivity::class.java)
        val f = File(app.cacheDir, "me.png")
        // Writes a real 8x8 PNG so the picker result points at a readable file.
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(pickImg, ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(Uri.fromFile(f)))))
        // The avatar only counts as uploaded once the user bean holds a URL served by the stub.
        until { a.mUserBean!!.avatar.startsWith(TestServer.stub.url()) }
        // Collects the events posted while submitting, and waits inside the block until the
        // activity finishes.
        val got = events {
            a.findViewById<View>(R.id.btn_submit)!!.performClick()
            until { a.isFinishing }
        }
        // Exactly one BaseSringDateBean is expected, with id "home" and name "refresh".
        assertEquals(listOf("home/refresh"), got.filterIsInstance<BaseSringDateBean>().map { it.id + "/" + it.name })
        // The chosen school name is also saved in shared preferences.
        assertEquals("西山学院", SPUtil.getString(app, "schoolname"))
        val p = MyKit.api("app/userinfo/getUserInfo").getAsJsonObject("data")
        assertEquals(listOf("本科", "西山学院", "法学", "提升学历,职业发展", a.mUserBean!!.avatar),
            listOf("academicCert", "schoolName", "professionName", "applyReason", "avatar").map { p[it].asString })
    }

    @Test
    fun profileWithoutSchoolIsRefused() {
        // Seeds a profile through the API with no school, so the screen loads a user without one.
        MyKit.api("app/userinfo/updateUserInfo", """{"academicCert":"高中","examPrep":"零基础","applyReason":"提升学历"}""")
        val a = open<MineActivity>()
        until { a.mUserBean != null }
        a.findViewById<View>(R.id.btn_submit)!!.performClick()
        // Waits for any toast first, and only then checks its text, because the refusal shows up
        // asynchronously.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择报考学校", ShadowToast.getTextOfLatestToast())
        // A refused submit leaves the screen open.
        assertFalse(a.isFinishing)
    }

    @Test
    fun myExams() {
        MyKit.buy("1")
        sit("407")
        val a = open<MyExamActivity>()
        val rv = list(a.window.decorView)
        until { rows(a.window.decorView).isNotEmpty() }
        // Finds rows by exam name on every call, so the check does not depend on the order the
        // server returns.
        fun exam(name: String): View = row(rv, rows(a.window.decorView).indexOfFirst { (it as com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean.Records).examName == name })
        assertEquals(listOf("已结束", "未开始", "已完成", "开始考试"),
            listOf("大学语文期中考试", "大学语文单元考试二", "大学语文单元考试五", "大学语文综合测评").map { text(exam(it), R.id.tv_start_exam) })
        exam("大学语文期中考试").findViewById<View>(R.id.tv_start_exam).performClick()
        // Tapping an exam that has ended starts no activity.
        assertNull(shadowOf(a).nextStartedActivity)
        exam("大学语文综合测评").findViewById<View>(R.id.tv_start_exam).performClick()
        next(a, ExamKnowActivity::class.java, "tag" to "add", "type" to "1", "paperName" to "大学语文综合测评", "id" to "411", "time" to "120")
        exam("大学语文单元考试五").findViewById<View>(R.id.tv_see_record).performClick()
        val d = find(a.window.decorView, ExamRecordDialog::class.java)!!
        // The record dialog for the completed exam lists a single attempt.
        assertEquals(1, list(d).adapter!!.itemCount)
    }

    @Test
    fun myExamPage() {
        MyKit.buy("1")
        val a = open<MyExamPageActivity>()
        val todo = tab(a, 0)
        until { rows(todo).isNotEmpty() }
        // Looks up paper 411 by id, since its position in the to-do tab is not fixed.
        val i = rows(todo).indexOfFirst { (it as com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean.Records).paperId == "411" }
        row(list(todo), i).performClick()
        next(a, ExamKnowActivity::class.java, "id" to "411", "paperName" to "大学语文综合测评")
    }

    @Test
    fun homework() {
        MyKit.buy("1")
        MyKit.buy("2")
        val eid = sit("301")
        val a = open<MyHomeworkPageActivity>()
        val done = tab(a, 0)
        until { rows(done).isNotEmpty() }
        assertEquals("大学语文", text(a.window.decorView, R.id.tv_screen))
        // With the first course selected, the completed tab holds only paper 301.
        assertEquals(listOf("301"), rows(done).map { (it as com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkRecord).paperId })
        done.findViewById<View>(R.id.btn_see_fen).performClick()
        until { find(a.window.decorView, GetScoreDialog::class.java) != null }
        // The score dialog for the sat paper reports a 0% score rate.
        assertEquals("0%", text(find(a.window.decorView, GetScoreDialog::class.java)!!, R.id.tv_scoreRate))
        row(list(done), 0).performClick()
        val rec = next(a, CourseRecordListActivity::class.java, "paperId" to "301", "title" to "测验结果")
        val r = org.robolectric.Robolectric.buildActivity(CourseRecordListActivity::class.java, rec).setup().get()
        until { rows(r.window.decorView).isNotEmpty() }
        row(list(r.window.decorView), 0).performClick()
        next(r, ExaminationResultsPageActivity::class.java, "eid" to eid, "id" to "301", "title" to "测验结果")
        val todo = tab(a, 1)
        until { rows(todo).size == 2 }
        // Pending homework goes through the face check and opens the exam with type "2".
        faceThenExam(a, row(list(todo), 0)).let { assertEquals("2", it.getStringExtra("type")) }
        // 课程筛选：换成第二门课只剩它的作业
        a.findViewById<View>(R.id.tv_screen)!!.performClick()
        row(list(find(a.window.decorView, ScrrenDialog::class.java)!!), 1).performClick()
        // Waits for both the new label and the shorter to-do list, because the list reloads after
        // the label changes.
        until { text(a.window.decorView, R.id.tv_screen) == "中国古代文学史" && rows(todo).size == 1 }
        assertEquals(listOf("2"), rows(todo).map { (it as com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkRecord).courseId })
        // The completed tab is filtered too, and empties for the second course.
        assertEquals(0, rows(done).size)
        // The chosen course id is persisted through SPUtil.
        assertEquals("2", SPUtil.getJieDuanCeYanCourseId(app))
    }

    @Test
    fun questionBankQuiz() {
        MyKit.buy("1")
        sit("101")
        // Keeps the id returned for the pending attempt of paper 102, which the exam page must
        // receive as "eid".
        val pending = sit("102", false)
        val a = open<MyTiKuCeYanActivity>("paperType" to "5")
        val done = tab(a, 0)
        val todo = tab(a, 1)
        until { rows(done).isNotEmpty() && rows(todo).isNotEmpty() }
        assertEquals("题库测验", text(a.window.decorView, R.id.toolbar_center_tv))
        row(list(done), 0).performClick()
        next(a, CourseRecordListActivity::class.java, "paperId" to "101", "title" to "测验结果")
        done.findViewById<View>(R.id.btn_see_fen).performClick()
        until { find(a.window.decorView, GetScoreDialog::class.java) != null }
        val e = faceThenExam(a, row(list(todo), 0))
        // For question-bank quizzes the type extra carries the paperType "5" the screen was opened
        // with.
        assertEquals(listOf("5", "102", pending), listOf("type", "id", "eid").map { e.getStringExtra(it) })
        // 重建（如旋转屏幕）后两页仍按各自的完成状态和试卷种类取数
        val c = Robolectric.buildActivity(MyTiKuCeYanActivity::class.java, Intent(app, MyTiKuCeYanActivity::class.java).putExtra("paperType", "5")).setup()
        // Recreates the activity, as a configuration change would, so its fragments are rebuilt.
        val b = c.recreate().get()
        until { rows(tab(b, 0)).isNotEmpty() }
        // After recreation, tab 0 still lists only the completed paper 101.
        assertEquals(listOf("101"), rows(tab(b, 0)).map { (it as com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean.Records).paperId })
        // The score button row stays visible for paperType "5".
        assertEquals(View.VISIBLE, tab(b, 0).findViewById<View>(R.id.rl_see_fen).visibility)
    }

    @Test
    fun courseFilterWaitsForTheCourses() {
        MyKit.buy("1")
        // Because the tap comes while the stub's monitor is still held, it lands before the course
        // list can load.
        val a = synchronized(TestServer.stub) { // the server answers only after the first tap
            Robolectric.buildActivity(MyTiKuCeYanActivity::class.java, Intent(app, MyTiKuCeYanActivity::class.java).putExtra("paperType", "5"))
                .setup().get().also { it.findViewById<View>(R.id.tv_screen).performClick() }
        }
        // With no courses loaded yet, the tap opens no filter dialog.
        assertNull(find(a.window.decorView, ScrrenDialog::class.java))
        until { text(a.window.decorView, R.id.tv_screen) == "大学语文" }
        a.findViewById<View>(R.id.tv_screen).performClick()
        until { find(a.window.decorView, ScrrenDialog::class.java) != null }
    }

    @Test
    fun practicePapers() {
        MyKit.buy("1")
        sit("201")
        val todo = sit("202", false)
        val a = open<MyTiKuCeYanActivity>("paperType" to "3")
        until { rows(tab(a, 0)).isNotEmpty() && rows(tab(a, 1)).isNotEmpty() }
        // For paperType "3" the score row is hidden, and completed rows lead to "考试结果" rather than
        // "测验结果".
        assertEquals(View.GONE, tab(a, 0).findViewById<View>(R.id.rl_see_fen).visibility)
        row(list(tab(a, 0)), 0).performClick()
        next(a, CourseRecordListActivity::class.java, "paperId" to "201", "title" to "考试结果")
        row(list(tab(a, 1)), 0).performClick()
        next(a, ExamQuestionPageActivity::class.java, "type" to "3", "id" to "202", "eid" to todo)
        // The practice list shows the same pending paper 202 and resumes it with the same eid.
        val l = open<TiKuLianXiActivity>()
        until { rows(l.window.decorView).isNotEmpty() }
        row(list(l.window.decorView), 0).performClick()
        next(l, ExamQuestionPageActivity::class.java, "id" to "202", "eid" to todo)
    }

    @Test
    fun learningRecords() {
        MyKit.buy("1")
        // Adds one chapter progress record so the course tab is not empty.
        MyKit.api("app/userRecord/addRecord", """{"chapterId":"101","currProgress":10}""")
        repeat(10) { sit("102", false) }
        val quiz = sit("101")
        val hw = sit("301")
        val a = open<LearningRecordPageActivity>()
        val course = tab(a, 0)
        val zuoye = tab(a, 1)
        val shiti = tab(a, 2)
        until { rows(course).isNotEmpty() && rows(zuoye).size == 3 && rows(shiti).isNotEmpty() }
        row(list(course), 0).performClick()
        next(a, LiveVideoActivity::class.java, "courseId" to "1")
        // Finds the completed homework by its flag, because row order is not fixed; the other row
        // is the pending one.
        val zi = rows(zuoye).indexOfFirst { (it as com.zenbeno.sep.Bean.DataBean.RESLearningRecordZuoYeBean.Records).completed == 1 }
        row(list(zuoye), zi).performClick()
        next(a, ExaminationResultsPageActivity::class.java, "eid" to hw, "id" to "301", "title" to "阶段测验结果")
        faceThenExam(a, row(list(zuoye), if (zi == 0) 1 else 0)).let { assertEquals("2", it.getStringExtra("type")) }
        row(list(shiti), 0).performClick()
        next(a, ExaminationResultsPageActivity::class.java, "eid" to quiz, "id" to "101", "title" to "考试结果")
        // 11 条试题记录分两页：上拉接着取第二页
        assertTrue(shiti.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh).autoLoadMore())
        until { rows(shiti).size == 11 }
    }
}
