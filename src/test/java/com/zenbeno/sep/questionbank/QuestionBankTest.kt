/*
 * Robolectric tests of the question-bank pages against TestServer.stub. They cover the home header
 * stats and the paged featured list, switching the current course, and the practice page for
 * single-choice, multiple-choice and subjective questions. Each test logs in a new user who has
 * joined the given course ids, then opens a page. It waits with TestServer.until until the
 * server's data reaches the views, then clicks and checks texts, visibility, fragment data and the
 * next started intent. The expected counts and texts are the ones the server returns for those
 * ids.
 */
package com.zenbeno.sep.questionbank

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.QuestionBankModule.AQuestionPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ChooseCoursePage2Activity
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment.PracticeMultipleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment.PracticeSingleChoiceFragment
import com.zenbeno.sep.Activity.QuestionBankModule.QuestionBankPageActivity
import com.zenbeno.sep.Activity.QuestionBankModule.SimulatiQuestionsonPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.questionbank.Qb.click
import com.zenbeno.sep.questionbank.Qb.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    /**
     * If the id is not under v, findViewById gives null and reading text throws.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsStatsAndPagesFeaturedQuestions() {
        val tok = Qb.login("1")
        // The regex takes the digits after "eid":" in the addRecord reply. If the reply has no
        // eid, !! fails the test before anything else runs.
        val eid = Regex("\"eid\":\"(\\d+)").find(Qb.api(tok, "app/examRecord/addRecord", """{"paperId":"101"}"""))!!.groupValues[1]
        // Submitting two answers is what makes the header show 2 questions done.
        Qb.api(tok, "app/examRecord/submit", """{"eid":"$eid","paperDetailList":[{"questId":"1","answer":"A"},{"questId":"2","answer":"B"}]}""")
        val a = Qb.start(QuestionBankPageActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_tk)
        // Both conditions are waited for together, because the list and the header stats fill in
        // separately.
        TestServer.until { rows(rv) == 11 && text(a.headview, R.id.tv_zuotishuliang) == "2" }
        assertEquals("16.7", text(a.headview, R.id.tv_zhengquelv))
        assertEquals("1", text(a.headview, R.id.tv_ce_yan_num))
        assertEquals("0", text(a.headview, R.id.tv_linianzhengti_num))
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(text(row, R.id.tagtv_question_name), text(row, R.id.tagtv_question_name).contains("简述散文与诗歌的区别"))
        assertEquals("难易程度：困难", text(row, R.id.tv_nycd))
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        // The list grows from 11 to 21 and then to 23 rows, adding 10 and then 2 per load.
        TestServer.until { rows(rv) == 21 }
        refresh.autoLoadMore()
        TestServer.until { rows(rv) == 23 }
        refresh.autoLoadMore()
        // The third load adds no rows. It only shows the "no more data" toast.
        TestServer.until { ShadowToast.getTextOfLatestToast() == "没有更多数据了！" }
        click(rv, 1)
        // This takes the intent started by the row click off the queue, so the call at 123 sees
        // only the header click's intent.
        val q = shadowOf(a).nextStartedActivity
        assertEquals(AQuestionPageActivity::class.java.name, q.component!!.className)
        assertEquals("22" to "5", q.getStringExtra("id") to q.getStringExtra("type"))
        a.headview.findViewById<LinearLayout>(R.id.rl_ti_ku_ce_yan).performClick()
        val s = shadowOf(a).nextStartedActivity
        assertEquals(SimulatiQuestionsonPageActivity::class.java.name, s.component!!.className)
        // The id is the user's current course "1", which was set by Qb.login("1").
        assertEquals("1" to "5", s.getStringExtra("id") to s.getStringExtra("tag"))
    }

    @Test
    fun pickedCourseIsStoredAndHomeReloads() {
        // The user joins courses 1 and 9, and course 1 becomes current.
        Qb.login("1", "9")
        val a = Qb.start(QuestionBankPageActivity::class.java)
        // The title is clicked only once the page has loaded the joined courses and
        // isGoChoiceCourse is set.
        TestServer.until { a.isGoChoiceCourse }
        a.findViewById<TextView>(R.id.toolbar_center_tv).performClick()
        val p = Qb.next(a, ChooseCoursePage2Activity::class.java)
        val list = p.findViewById<RecyclerView>(R.id.recycler)
        TestServer.until { rows(list) == 2 }
        // Row 0 is course 1, the current course, so its check mark shows.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_check).visibility)
        // Picking row 1, course 9, finishes the chooser. It also stores the course, retitles the
        // home page and reloads the home list, which then has 3 rows.
        click(list, 1)
        assertTrue(p.isFinishing)
        assertEquals("9", SPUtil.getCourseInfoId(a))
        assertEquals("基础会计学", text(a.window.decorView, R.id.toolbar_center_tv))
        TestServer.until { rows(a.findViewById(R.id.recycler_tk)) == 3 }
    }

    @Test
    fun noJoinedCourseCannotPick() {
        // With no courses joined, the course list loads but is empty.
        Qb.login()
        val a = Qb.start(QuestionBankPageActivity::class.java)
        // Waiting for a non-null list makes the click below test the empty-list case, not a list
        // that has not arrived yet.
        TestServer.until { a.questionBankViewModel!!.courseList.value != null }
        a.findViewById<TextView>(R.id.toolbar_center_tv).performClick()
        assertEquals("你还没有加入课程哦", ShadowToast.getTextOfLatestToast())
        // A null next intent shows that the chooser page was never started.
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    /**
     * Builds the extras the home list sends. The tests use type "1" for single choice, "2" for
     * multiple choice and "5" for subjective.
     */
    private fun practise(id: String, type: String) =
        Qb.start(AQuestionPageActivity::class.java, "id" to id, "courseIdName" to "大学语文", "type" to type)

    @Test
    fun wrongSingleChoiceShowsKeyAndAnalysis() {
        Qb.login("1")
        val a = practise("1", "1")
        val rv = a.findViewById<RecyclerView>(R.id.recycler_dx)
        TestServer.until { rows(rv) == 4 }
        // Option B is ticked first, then option A.
        click(rv, 1)
        click(rv, 0)
        val f = a.adapter!!.fragments[0] as PracticeSingleChoiceFragment
        // Only the first tick counts: after B and then A, the answer shown is still B.
        assertEquals("我的答案：B", text(a.window.decorView, R.id.tv_wdda))
        assertEquals("参考答案：A", text(a.window.decorView, R.id.tv_ckda))
        // The chosen option B is marked "2", and the key option A has correct "1".
        assertEquals("2" to "1", f.Datas[1].ischoice to f.Datas[0].correct)
        assertTrue(text(a.window.decorView, R.id.tv_jx).contains("儒家经典"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_single_jx).visibility)
    }

    @Test
    fun multipleChoiceJudgedWhenKeyCountTicked() {
        Qb.login("1")
        val a = practise("9", "2")
        val rv = a.findViewById<RecyclerView>(R.id.recycler_dx)
        TestServer.until { rows(rv) == 4 }
        click(rv, 0)
        // Ticking two options (A and C) is not enough to judge this question, so the analysis
        // stays hidden.
        click(rv, 2)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_multip_jx).visibility)
        // The third tick brings the number ticked up to the number of keys, which shows the
        // analysis and marks every option.
        click(rv, 1)
        val f = a.adapter!!.fragments[0] as PracticeMultipleChoiceFragment
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_multip_jx).visibility)
        assertEquals("我的答案：A B C ", text(a.window.decorView, R.id.tv_wdda))
        // The correct flags run per option from A to D. Here C is marked "2".
        assertEquals(listOf("1", "1", "2", "1"), f.datas.map { it.correct })
    }

    @Test
    fun multipleChoiceWithOneKeyJudgedOnFirstTick() {
        Qb.login("16")
        val a = practise("27", "2")
        val rv = a.findViewById<RecyclerView>(R.id.recycler_dx)
        TestServer.until { rows(rv) == 4 }
        // This question has one key, so the first tick, C, judges it at once.
        click(rv, 2)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_multip_jx).visibility)
        assertEquals("我的答案：C ", text(a.window.decorView, R.id.tv_wdda))
        assertEquals("1", (a.adapter!!.fragments[0] as PracticeMultipleChoiceFragment).datas[2].correct)
    }

    @Test
    fun subjectiveShowsAnalysisOnRequest() {
        Qb.login("1")
        val a = practise("20", "5")
        // The title text is waited for, because it shows the question has loaded.
        TestServer.until { text(a.window.decorView, R.id.tv_long_title).contains("论语") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_zg_jx).visibility)
        // The analysis section opens only when tv_ckjx is clicked.
        a.findViewById<View>(R.id.tv_ckjx).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_zg_jx).visibility)
        assertTrue(text(a.window.decorView, R.id.tv_teacher_jx).contains("仁"))
    }
}
