/*
 * Runs question-bank flows end to end against TestServer, using the helpers in Qb. It covers the
 * paper list and its intro screen, the timed exam with answer sheet, draft pad, submission,
 * results and the wrong-only and full analysis pages, the countdown's own submission, practice
 * mode, and the face check before a question-bank test. Exam tests share exam(), page() and
 * submitted(), which wait until the record exists, until a question fragment has its options, and
 * until the delayed results page opens. Main-looper time is moved forward with idleFor so the
 * countdown and progress animation can be checked at fixed points.
 */
package com.zenbeno.sep.questionbank

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.AnalyticEorroQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.AnalyticQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.AnswerSheetAnalticPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AnalyticModel.AnswerSheetEorroAnalticPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AnswerSheetLianXiPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AnswerSheetPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.CaoGaoPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExaminationResultsPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeModePageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.SimulatiQuestionsonPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Views.CircleProgressView
import com.zenbeno.sep.Views.DrawView
import com.zenbeno.sep.questionbank.Qb.click
import com.zenbeno.sep.questionbank.Qb.dialog
import com.zenbeno.sep.questionbank.Qb.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExamPaperTest {
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Fill-in questions have no recycler_dx, so callers treat a null result as a fill-in page.
     */
    private fun View.rv() = findViewById<RecyclerView>(R.id.recycler_dx)

    @Test
    fun paperListOpensIntroWithCountTimeAndPassMark() {
        Qb.login("1")
        val list = Qb.start(SimulatiQuestionsonPageActivity::class.java, "id" to "1", "tag" to "3")
        val rv = list.findViewById<RecyclerView>(R.id.recycler_simulati)
        TestServer.until { rows(rv) == 2 }
        assertEquals("题库练习", text(list.window.decorView, R.id.toolbar_center_tv))
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("语文2020年真题", text(row, R.id.tv_title1_sim))
        row.findViewById<View>(R.id.tv_question_star4).performClick()
        val intro = Qb.next(list, ExaminationPageActivity::class.java)
        // The intro shows a 90-minute limit, 0 takers and a pass mark of 60 once the paper details
        // arrive.
        TestServer.until { text(intro.window.decorView, R.id.tv_ksmn_kstime_num) == "90" }
        assertEquals("0", text(intro.window.decorView, R.id.tv_ksmn_ksrs_num))
        assertEquals("60", text(intro.window.decorView, R.id.tv_ksmn_jgbz_num))
        assertEquals("语文2020年真题", text(intro.window.decorView, R.id.tv_ksmn_title))
        intro.findViewById<View>(R.id.btn_ksmn_mnks).performClick()
        val exam = shadowOf(intro).nextStartedActivity
        assertEquals(ExamQuestionPageActivity::class.java.name, exam.component!!.className)
        // Opening from a list with tag "3" sends paper id "202" and isFaceCheck "no" to the exam.
        assertEquals("202" to "no", exam.getStringExtra("id") to exam.getStringExtra("isFaceCheck"))
        intro.findViewById<View>(R.id.btn_ksmn_lxms).performClick()
        assertEquals(PracticeModePageActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    private fun exam(): ExamQuestionPageActivity {
        val a = Qb.start(ExamQuestionPageActivity::class.java, "tag" to "add", "type" to "5", "paperName" to "语文模拟测验1",
            "id" to "101", "time" to "30", "isFaceCheck" to "no")
        TestServer.until { a.adapter != null }
        dialog(R.id.btn_n)
        // The eid is filled only after the server creates the exam record. Waiting for it means
        // answers and submit belong to that record.
        TestServer.until { a.eid.isNotEmpty() }
        return a
    }

    /** 考试页第 i 题的碎片视图（选项已到） */
    private fun page(a: ExamQuestionPageActivity, i: Int): View {
        Qb.layout(a.window.decorView)
        // A page counts as ready when its fragment view exists and either the option list has an
        // adapter or it is a fill-in page with an et_ans field.
        TestServer.until { a.adapter!!.fragments[i].view?.let { it.rv()?.adapter != null || it.findViewById<View>(R.id.et_ans) != null } == true }
        return a.adapter!!.fragments[i].view!!
    }

    /** 交卷成功后（succ "16"）稍等 5 ms 才开结果页 */
    private fun submitted(a: ExamQuestionPageActivity) {
        TestServer.until { a.simulatiQuestionViewModel!!.succ.value == "16" }
        // Moving 10 ms forward covers the 5 ms delay, so the results page has been started once
        // this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    @Test
    fun timedExamKeepsAnswersJumpsAndSubmitsToResults() {
        Qb.login("1")
        val a = exam()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The "time" extra is 30 minutes, so after one second the clock shows 29:59.
        assertEquals("29:59", text(a.window.decorView, R.id.tv_ji_shi_time))
        click(page(a, 0).rv(), 0)            // 1: A 对
        click(page(a, 1).rv(), 1)            // 2: B 错
        // 9: 多选题不答
        click(page(a, 3).rv(), 1)            // 13: B 错
        click(page(a, 4).rv(), 0)            // 17: A 对
        page(a, 5).findViewById<EditText>(R.id.et_ans).setText("仁") // 20 对
        // Answers follow question order. The skipped multiple-choice question keeps a null answer.
        assertEquals(listOf("A", "B", null, "B", "A", "仁"), a.datikalist.map { it.answer })

        a.findViewById<View>(R.id.toolbar_right_img2).performClick()
        var sheet = Qb.next(a, AnswerSheetPageActivity::class.java)
        // The first cell of recycler_pd jumps to pager page 3, which holds question 13, and
        // tapping a cell closes the sheet.
        click(sheet.findViewById(R.id.recycler_pd), 0)
        assertEquals(3, a.findViewById<ViewPager>(R.id.vp_exam).currentItem)
        assertTrue(sheet.isFinishing)

        a.findViewById<View>(R.id.toolbar_right_img3).performClick()
        val draft = Qb.next(a, CaoGaoPageActivity::class.java)
        val pad = draft.findViewById<DrawView>(R.id.drawview_cg)
        // A down event followed by a move at the same point is enough to record one stroke on the
        // pad.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE).forEach { pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 9f, 9f, 0)) }
        draft.findViewById<View>(R.id.iv_right_img3).performClick()
        assertEquals(0, pad.paths.size)
        draft.findViewById<View>(R.id.iv_right_tv).performClick()
        assertEquals(1, pad.paths.size)

        a.findViewById<View>(R.id.toolbar_right_img2).performClick()
        sheet = Qb.next(a, AnswerSheetPageActivity::class.java)
        sheet.findViewById<View>(R.id.btn_tijiao).performClick()
        dialog(R.id.btn_p)
        submitted(a)
        val res = Qb.next(a, ExaminationResultsPageActivity::class.java)
        // Submitting closes both the exam page and the draft page.
        assertTrue(a.isFinishing && draft.isFinishing)
        // Three correct answers at 10 points each give 30. That is 3 of 6 questions in a paper
        // worth 60, so the rate is 50%.
        TestServer.until { text(res.window.decorView, R.id.tv_fenshu) == "30" }
        // The progress view reaches 50 only after two seconds of animation time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(50, res.findViewById<CircleProgressView>(R.id.circle_progress).progress)
        assertTrue(text(res.window.decorView, R.id.tv_ksqk), text(res.window.decorView, R.id.tv_ksqk).startsWith("共6道，总分60分，答对3道，错误3道，正确率：50%"))
        assertEquals("单选题(2题,每题10分)", text(res.window.decorView, R.id.tv_danxuan_num))
        assertEquals(2, rows(res.findViewById(R.id.recycler_single_res)))

        res.findViewById<View>(R.id.btn_ctjx).performClick()
        val wrong = Qb.next(res, AnalyticEorroQuestionPageActivity::class.java)
        TestServer.until { wrong.adapter != null }
        // The wrong list holds 2 and 13, which were answered wrongly, and 9, which was left blank.
        assertEquals(listOf("2", "9", "13"), wrong.datas.map { it.questId })
        Qb.layout(wrong.window.decorView)
        TestServer.until { wrong.adapter!!.fragments[0].view?.let { text(it, R.id.tv_ckda) } == "参考答案：A" }
        assertEquals("我的答案：B", text(wrong.adapter!!.fragments[0].view!!, R.id.tv_wdda))
        wrong.findViewById<View>(R.id.toolbar_right_img2).performClick()
        click(Qb.next(wrong, AnswerSheetEorroAnalticPageActivity::class.java).findViewById(R.id.recycler_pd), 0)
        // In the wrong-only list, the first recycler_pd cell jumps to index 2, the third wrong
        // question (13). The full analysis below puts it at index 3.
        assertEquals(2, wrong.findViewById<ViewPager>(R.id.vp_exam).currentItem)

        res.findViewById<View>(R.id.btn_qbjx).performClick()
        val all = Qb.next(res, AnalyticQuestionPageActivity::class.java)
        TestServer.until { all.adapter != null }
        assertEquals(6, all.adapter!!.count)
        Qb.layout(all.window.decorView)
        // The values follow question order 1, 2, 9, 13, 17, 20. The blank question 9 shares its
        // value with the wrong ones.
        TestServer.until { all.datikalist.map { it.isCilckZQ } == listOf("1", "2", "2", "2", "1", "3") }
        // A question left blank shows an empty "我的答案：".
        assertEquals("我的答案：", text(all.adapter!!.fragments[2].view!!, R.id.tv_wdda))
        all.findViewById<View>(R.id.toolbar_right_img2).performClick()
        click(Qb.next(all, AnswerSheetAnalticPageActivity::class.java).findViewById(R.id.recycler_pd), 0)
        assertEquals(3, all.findViewById<ViewPager>(R.id.vp_exam).currentItem)
    }

    @Test
    fun countdownReachingZeroSubmits() {
        Qb.login("1")
        val a = exam()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        assertTrue(ShadowToast.showedToast("考试时间到，已自动交卷"))
        submitted(a)
        val res = Qb.next(a, ExaminationResultsPageActivity::class.java)
        TestServer.until { text(res.window.decorView, R.id.tv_fenshu) == "0" && text(res.window.decorView, R.id.tv_ksqk).isNotEmpty() }
        assertTrue(text(res.window.decorView, R.id.tv_ksqk).contains("错误6道"))
    }

    @Test
    fun practiceModeJudgesEachAnswerAndShowsProgressOnExit() {
        Qb.login("1")
        val a = Qb.start(PracticeModePageActivity::class.java, "type" to "5", "id" to "101", "paperName" to "语文模拟测验1")
        TestServer.until { a.adapter != null }
        dialog(R.id.btn_n)
        fun page(i: Int): View {
            Qb.layout(a.window.decorView)
            TestServer.until { a.adapter!!.fragments[i].view?.rv()?.adapter != null }
            return a.adapter!!.fragments[i].view!!
        }
        click(page(0).rv(), 0)
        click(page(1).rv(), 1)
        // In practice mode each answer is judged at once: the chosen option appears as "我的答案" and
        // the analysis panel becomes visible.
        assertEquals("我的答案：B", text(page(1), R.id.tv_wdda))
        assertEquals(View.VISIBLE, page(1).findViewById<View>(R.id.ll_single_jx).visibility)
        // Choosing three options on the multiple-choice page also shows its analysis.
        listOf(0, 1, 2).forEach { click(page(2).rv(), it) }
        assertEquals(View.VISIBLE, page(2).findViewById<View>(R.id.ll_multip_jx).visibility)
        TestServer.until { a.datikalist.take(3).map { it.isCilckZQ } == listOf("1", "2", "2") }

        a.findViewById<View>(R.id.toolbar_right_img2).performClick()
        val sheet = Qb.next(a, AnswerSheetLianXiPageActivity::class.java)
        // recycler_multiple lists the multiple-choice questions, and its first cell jumps to pager
        // page 2.
        click(sheet.findViewById(R.id.recycler_multiple), 0)
        assertEquals(2, a.findViewById<ViewPager>(R.id.vp_exam).currentItem)

        a.findViewById<View>(R.id.toolbar_left_img).performClick()
        // Leaving asks for confirmation and shows progress as answered questions over total, here
        // "3/6".
        assertEquals("3/6当前进度", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tishi2))
        dialog(R.id.btn_p)
        assertTrue(a.isFinishing)
    }

    /** 题库测验：人脸核验走系统相机，拍到的照片压缩上传后由服务器判定 */
    private fun faceCheck(verified: Boolean): Int {
        val tok = Qb.login("1")
        // Only the verified case calls addVerified, so the server passes the later face check only
        // for this user.
        if (verified) Qb.api(tok, "app/userinfo/addVerified")
        val list = Qb.start(SimulatiQuestionsonPageActivity::class.java, "id" to "1", "tag" to "5")
        val rv = list.findViewById<RecyclerView>(R.id.recycler_simulati)
        // The tag "5" list holds 20 papers. The first paper's button and then the dialog's confirm
        // request FaceActivity for a result.
        TestServer.until { rows(rv) == 20 }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_question_star4).performClick()
        list.findViewById<View>(R.id.tv_confirm).performClick()
        val req = shadowOf(list).nextStartedActivityForResult
        shadowOf(Qb.app).grantPermissions(Manifest.permission.CAMERA)
        // FaceActivity is built from the requested intent, since Robolectric does not launch it.
        val face = Robolectric.buildActivity(FaceActivity::class.java, req.intent).setup().get()
        val cam = shadowOf(face).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.action)
        // A 120×160 grey bitmap is returned in the "data" extra, the way a camera thumbnail comes
        // back from ACTION_IMAGE_CAPTURE.
        val photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        shadowOf(face).receiveResult(cam.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        TestServer.until { face.isFinishing }
        // Earlier starts are cleared so that the only intent read afterwards is the one caused by
        // the face result.
        shadowOf(list).clearNextStartedActivities()
        // FaceActivity's own result code is forwarded to the list. In the verified case the list
        // then opens paper 121 with tag "add"; otherwise it starts nothing.
        shadowOf(list).receiveResult(req.intent, shadowOf(face).resultCode, null)
        val exam = shadowOf(list).nextStartedActivity
        if (verified) assertEquals("121" to "add", exam.getStringExtra("id") to exam.getStringExtra("tag"))
        else assertEquals(null, exam)
        return shadowOf(face).resultCode
    }

    @Test
    fun passedFaceCheckOpensQuiz() = assertEquals(102, faceCheck(true))

    @Test
    fun refusedFaceCheckReturnsNo102() {
        // A refused check gives any result code other than 102 and shows the "人脸识别未通过" toast.
        assertTrue(faceCheck(false) != 102)
        assertEquals("人脸识别未通过", ShadowToast.getTextOfLatestToast())
    }
}
