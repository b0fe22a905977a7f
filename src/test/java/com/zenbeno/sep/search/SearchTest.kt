/*
 * Robolectric tests of the search page against TestServer.stub. They cover paged course results,
 * question results with type and difficulty labels, hot words, history kept in ObjectBox, empty
 * keywords and searches with no match. open logs in a new user and empties the SearchBean box, so
 * history from earlier tests does not show up. Where ObjectBox cannot load on this CPU, open
 * checks only that the page fails and the test returns early. search types a keyword and fires the
 * IME search action. row lays out a list tall enough that every row has a view holder.
 */
package com.zenbeno.sep.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.QuestionBankModule.AQuestionPageActivity
import com.zenbeno.sep.Activity.SearchMode.Fragment.SearchMyCouresPageFragment
import com.zenbeno.sep.Activity.SearchMode.Fragment.SearchMyQusetionBankPageFragment
import com.zenbeno.sep.Activity.SearchMode.SearchPageActivity
import com.zenbeno.sep.Bean.ObjectBean.SearchBean
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.objectbox.ObjectBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Login counter shared by this class's tests in one process. n = 1 gives "13760000001".
     */
    companion object { var n = 0 }

    private lateinit var a: SearchPageActivity

    /** objectbox-linux has no arm64 JNI library (README): there the page can't open its store, and only that failure is checked. */
    private fun open(): Boolean {
        TestServer.stub
        SPUtil.putString(RuntimeEnvironment.getApplication(), "token", TestServer.stub.login("1376000%04d".format(++n)))
        // runCatching records a failure to reach the store without throwing it. This clears the
        // search history from earlier tests.
        val store = runCatching { ObjectBox.boxStore.boxFor(SearchBean::class.java).removeAll() }
        // The failure is only excused on hosts other than amd64 and x86_64. On those two,
        // getOrThrow rethrows it.
        if (store.isFailure && System.getProperty("os.arch") !in setOf("amd64", "x86_64")) {
            // LinkageError also covers UnsatisfiedLinkError, which is what a native library that
            // fails to load throws.
            assertThrows(LinkageError::class.java) { Robolectric.buildActivity(SearchPageActivity::class.java).setup() }
            System.err.println("SearchTest: no ObjectBox library for " + System.getProperty("os.arch") + ", search page checked to fail on its store only")
            return false
        }
        store.getOrThrow()
        a = Robolectric.buildActivity(SearchPageActivity::class.java).setup().get()
        return true
    }

    private fun search(kw: String) {
        // onEditorAction runs the field's OnEditorActionListener, just as pressing the keyboard's
        // search key would.
        a.findViewById<EditText>(R.id.et_search).apply { setText(kw); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        TestServer.until { true }
    }

    /**
     * single() fails if the page holds no fragment of that type, or more than one.
     */
    private fun <T> frag(c: Class<T>) = a.supportFragmentManager.fragments.filterIsInstance(c).single()
    /**
     * Both result fragments use the id recycler_xk, so the list is looked up inside the fragment's
     * own view.
     */
    private fun list(f: androidx.fragment.app.Fragment) = f.requireView().findViewById<RecyclerView>(R.id.recycler_xk)
    private fun adapter(r: RecyclerView) = r.adapter as BaseQuickAdapter<*, *>
    private fun courses() = adapter(list(frag(SearchMyCouresPageFragment::class.java)))
    private fun names() = courses().data.map { (it as com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData).courseName }

    private fun row(r: RecyclerView, i: Int): View {
        // At 20000 px, every row in these tests gets a view holder. A position that is not laid
        // out fails on !!.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        r.layout(0, 0, 1080, 20000)
        return r.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads the given TextView from every row, in adapter order.
     */
    private fun texts(r: RecyclerView, id: Int) = (0 until r.adapter!!.itemCount).map { row(r, it).findViewById<TextView>(id).text.toString() }

    @Test
    fun coursesPageByPageAndOpenOne() {
        if (!open()) return
        search("自考")
        // The first page holds 20 courses, and one load-more raises the total to 26.
        TestServer.until { courses().data.size == 20 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_search_layout2).visibility)
        frag(SearchMyCouresPageFragment::class.java).requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        TestServer.until { courses().data.size == 26 }
        // Searching the same word again resets the list to its first 20 courses, not 46, and
        // paging starts again from there.
        search("自考")
        TestServer.until { courses().data.size == 20 }
        frag(SearchMyCouresPageFragment::class.java).requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        TestServer.until { courses().data.size == 26 }
        row(list(frag(SearchMyCouresPageFragment::class.java)), 0).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(LiveVideoActivity::class.java.name, next.component!!.className)
        // The started page gets the courseId of the first row's course.
        assertEquals((courses().data[0] as com.zenbeno.sep.Bean.DataBean.CourseListDataBean.DataData.RecordsData).courseId, next.getStringExtra("courseId"))
    }

    @Test
    fun questionsWithTypeAndDifficultyOpenPractice() {
        if (!open()) return
        search("诗")
        val f = frag(SearchMyQusetionBankPageFragment::class.java)
        // The keyword 诗 returns 7 questions.
        TestServer.until { adapter(list(f)).data.size == 7 }
        a.findViewById<View>(R.id.tv_tab2_search).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.view_tv_tab2_search).visibility)
        val r = list(f)
        // Each question name starts with its type label, so a multiple-choice row reads "多选题 "
        // followed by the text.
        assertTrue(texts(r, R.id.tv_question_name).any { it.startsWith("多选题 ") && it.contains("唐代诗人") })
        // Every row shows a difficulty level. None show the 暂无 fallback.
        assertTrue(texts(r, R.id.tv_nycd).all { it.startsWith("难易程度：") && !it.endsWith("暂无") })
        row(r, 0).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(AQuestionPageActivity::class.java.name, next.component!!.className)
        // These are the same extras the question-bank home list sends for question 22.
        assertEquals("22", next.getStringExtra("id"))
        assertEquals("大学语文", next.getStringExtra("courseIdName"))
        assertEquals("5", next.getStringExtra("type"))
    }

    @Test
    fun hotWordTapSearchesIt() {
        if (!open()) return
        val r = a.findViewById<RecyclerView>(R.id.recycler_rmss)
        // The hot-word list loads without any search. The test waits until it has rows.
        TestServer.until { r.adapter!!.itemCount > 0 }
        val words = texts(r, R.id.tv_red_seach)
        assertTrue(words.contains("大学语文"))
        // Tapping a hot word fills the box and searches. The results then name exactly that one
        // course.
        row(r, words.indexOf("大学语文")).performClick()
        assertEquals("大学语文", a.findViewById<EditText>(R.id.et_search).text.toString())
        TestServer.until { names() == listOf("大学语文") }
    }

    @Test
    fun historyNewestFirstSearchAgainAndClear() {
        if (!open()) return
        search("会计")
        search("数据")
        // Repeating 会计 adds no second entry and does not move it, so the list has 2 rows: 数据, then
        // 会计.
        search("会计")
        val r = a.findViewById<RecyclerView>(R.id.recycler_lsss)
        TestServer.until { r.adapter!!.itemCount == 2 }
        assertEquals(listOf("数据", "会计"), texts(r, R.id.tv_his_seach))
        // Row 1 is 会计. Tapping it fills the box and runs the search again.
        row(r, 1).performClick()
        assertEquals("会计", a.findViewById<EditText>(R.id.et_search).text.toString())
        TestServer.until { names().isNotEmpty() && names().all { it.contains("会计") } }
        // Clearing empties both the shown list and the SearchBean box.
        a.findViewById<View>(R.id.rl_lsss_qc).performClick()
        assertEquals(0, r.adapter!!.itemCount)
        assertEquals(0, ObjectBox.boxStore.boxFor(SearchBean::class.java).count())
    }

    @Test
    fun emptyKeywordRefusedAndNoMatchShowsEmptyView() {
        if (!open()) return
        // A keyword of only spaces is refused. The page stays on its first layout and nothing is
        // stored.
        search("  ")
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_search_layout1).visibility)
        assertEquals(0, ObjectBox.boxStore.boxFor(SearchBean::class.java).count())
        search("没有这门课")
        val r = list(frag(SearchMyCouresPageFragment::class.java))
        // The test waits until the search result is an empty list, not null, so the empty view has
        // been set.
        TestServer.until { a.searchViewModel!!.couresSearchBeans!!.value?.isEmpty() == true }
        assertTrue(courses().hasEmptyView())
        // The empty view is shown as row 0 of the list, with Constant.NO_DATA_HINT as its title.
        assertEquals(Constant.NO_DATA_HINT, row(r, 0).findViewById<TextView>(R.id.tv_nodata_title1).text.toString())
    }
}
