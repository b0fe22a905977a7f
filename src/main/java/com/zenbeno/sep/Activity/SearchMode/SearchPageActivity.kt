/*
 * Runs a search screen with two panels: a suggestion panel (ll_search_layout1) listing hot terms
 * and past queries, and a result panel (ll_search_layout2) holding a two-page ViewPager. initView
 * must run first, because it creates the SearchViewModel and the ObjectBox box of SearchBean that
 * initSearch, initClick and the storage helpers all dereference. A keyboard search, or a tap on a
 * hot or history entry, sends the same text to the view model's course and question searches and
 * switches to the result panel. The tab labels and the pager are kept in step in both directions,
 * and norTextTab resets both tab styles before one tab is highlighted.
 */
package com.zenbeno.sep.Activity.SearchMode

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenbeno.aep.tyut.Base.Base2Activity
import com.zenbeno.sep.Activity.SearchMode.Adapter.SearchHisListPageListAdapter
import com.zenbeno.sep.Activity.SearchMode.Adapter.SearchRedListPageListAdapter
import com.zenbeno.sep.Activity.SearchMode.Fragment.SearchMyCouresPageFragment
import com.zenbeno.sep.Activity.SearchMode.Fragment.SearchMyQusetionBankPageFragment
import com.zenbeno.sep.Activity.SearchMode.ViewModel.SearchViewModel
import com.zenbeno.sep.Bean.ObjectBean.SearchBean
import com.zenbeno.sep.Bean.ObjectBean.SearchBean_
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.PickUtil
import com.zenbeno.sep.Views.MyLayoutManager
import com.zenbeno.sep.objectbox.ObjectBox

import io.objectbox.Box

/**
 * 课程搜索页面
 */
class SearchPageActivity : Base2Activity() {

    /**
     * This same instance is handed to the hot-search adapter, so updates must clear and refill it
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    var stringListred: MutableList<String> = ArrayList()// 热门搜索字符串列表
    /**
     * Shared in place with the history adapter, and also used as the in-memory copy for the
     * duplicate check when a search is stored.
     */
    var stringListlishi: MutableList<SearchBean> = ArrayList()// 历史搜索字符串列表

    /*列表的适配器变量*/
    var searchRedListPageListAdapter: SearchRedListPageListAdapter? = null
    var searchHisListPageListAdapter: SearchHisListPageListAdapter? = null

    /**
     * Assigned in initView; calling insertData, deleteData or the clear-history click before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var box: Box<SearchBean>

    /**
     * Holds the pager pages in order: index 0 is the course result page and index 1 is the
     * question bank page, matching the tab positions.
     */
    private var listfragment: ArrayList<Fragment>? = null // fragmne集合

    /**
     * Non-null only after initView, and every later use dereferences it with !!.
     */
    var searchViewModel: SearchViewModel? = null // 搜索ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The findViewById lookups in initView and initClick need this layout to be set first.
        setContentView(R.layout.activity_search_page)
    }

    override fun initView() {

        // Created before initSearch runs, because initSearch observes its LiveData and
        // dereferences it at once.
        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)

        searchViewModel!!.CouresPageViewModl(this, this)

        // Box for stored history entries, used by insertData, deleteData and the clear-all click.
        box = ObjectBox.boxStore.boxFor(SearchBean::class.java)
        // The screen opens on the suggestion panel with the clear icon hidden, since the field
        // starts empty.
        this.findViewById<LinearLayout>(R.id.ll_search_layout1).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.ll_search_layout2).visibility = View.GONE
        this.findViewById<ImageView>(R.id.ivsstk_gb).visibility = View.GONE

        initSearch()
        initSearchRes()

        // Tab 1 starts highlighted to match pager item 0, which initSearchRes selects.
        this.findViewById<TextView>(R.id.tv_tab1_search)
            .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        this.findViewById<TextView>(R.id.tv_tab1_search)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
            )
        this.findViewById<View>(R.id.view_tv_tab1_search).visibility = View.VISIBLE
        this.findViewById<View>(R.id.view_tv_tab2_search).visibility = View.INVISIBLE
    }

    override fun initClick() {
        this.findViewById<TextView>(R.id.tv_quxiao).setOnClickListener {
            PickUtil.KeyBoardCancle(this)// 隐藏键盘
            this.finish()
        }

        // Regaining focus brings back the suggestion panel, even while results are showing.
        this.findViewById<EditText>(R.id.et_search).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                this.findViewById<LinearLayout>(R.id.ll_search_layout1).visibility = View.VISIBLE
                this.findViewById<LinearLayout>(R.id.ll_search_layout2).visibility = View.GONE
            }
        }

        // After a keyboard search the field is made non-focusable, so a tap has to restore
        // focusability before focus can return and the suggestion panel reappear.
        this.findViewById<EditText>(R.id.et_search).setOnClickListener {
            this.findViewById<EditText>(R.id.et_search).isFocusable = true
            this.findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
            this.findViewById<EditText>(R.id.et_search).requestFocus()
            this.findViewById<EditText>(R.id.et_search).findFocus()
        }

        // Empties the field (the text watcher then hides this icon again) and puts focus back so
        // typing can resume.
        this.findViewById<ImageView>(R.id.ivsstk_gb).setOnClickListener {
            this.findViewById<EditText>(R.id.et_search).setText("")
            this.findViewById<EditText>(R.id.et_search).isFocusable = true
            this.findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
            this.findViewById<EditText>(R.id.et_search).requestFocus()
            this.findViewById<EditText>(R.id.et_search).findFocus()
        }

        this.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear icon tracks the text: shown for any non-empty text and hidden once it is
            // empty.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) this@SearchPageActivity.findViewById<ImageView>(R.id.ivsstk_gb).visibility =
                    View.VISIBLE
                if (s.toString().isEmpty()) this@SearchPageActivity.findViewById<ImageView>(R.id.ivsstk_gb).visibility =
                    View.GONE
            }

        })
        // Only IME_ACTION_SEARCH is handled and consumed by returning true; returning false for
        // any other action leaves it to default handling.
        this.findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Dropping focusability takes focus away from the field; the click listener on the
                // field gives it back.
                this.findViewById<EditText>(R.id.et_search).isFocusable = false
                var str: String =
                    this.findViewById<EditText>(R.id.et_search).text.toString()
                // Trimming means whitespace-only input such as "   " becomes empty and gets the
                // toast below, with no search run.
                str = str.trim()
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener true
                } else {
                    // The duplicate check is an exact string match against the in-memory history,
                    // so "math" and "Math" are stored as two entries, and repeating a query adds
                    // nothing new.
                    if (ObjectUtils.isNull(stringListlishi)) {
                        insertData(str)// 插入数据
                    } else {
                        var isinsert: Boolean = true
                        for (i in stringListlishi.indices) {
                            if (stringListlishi[i].searchStr == str) {
                                isinsert = false
                                break
                            }
                        }
                        if (isinsert) {
                            // The new entry is added to the in-memory list and also stored in the
                            // box through insertData, which saves a separate SearchBean object.
                            stringListlishi.add(SearchBean(0, str))
                            insertData(str)// 插入数据
                        }
                    }
                }
                // Once the list holds more than 10 entries, the stored entry whose text matches
                // position 9 is deleted from the box; for example, with 11 entries the tenth
                // entry's text is removed from storage, while the in-memory list keeps all 11.
                if (stringListlishi.size > 10)
                    deleteData(stringListlishi[9].searchStr)
                // The view model gets the field's text as typed, and the history is requested
                // again after the search.
                searchViewModel!!.content1(
                    this.findViewById<EditText>(R.id.et_search).text.toString()
                )
                searchViewModel!!.getCourseSearch(
                    1, this,
                    this.findViewById<EditText>(R.id.et_search).text.toString()
                )
                searchViewModel!!.getQuestionSearch(1, this.findViewById<EditText>(R.id.et_search).text.toString())
                searchViewModel!!.getLishiSearch()
                // Results are shown only after all the view model calls have been issued.
                this.findViewById<LinearLayout>(R.id.ll_search_layout1).visibility = View.GONE
                this.findViewById<LinearLayout>(R.id.ll_search_layout2).visibility = View.VISIBLE

                // 隐藏键盘
                PickUtil.KeyBoardCancle(this)
                return@setOnEditorActionListener true
            }
            false
        }

        // The tab is styled here directly, since setting currentItem to the page already shown
        // does not fire onPageSelected.
        this.findViewById<TextView>(R.id.tv_tab1_search).setOnClickListener {
            norTextTab()
            this.findViewById<TextView>(R.id.tv_tab1_search)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            this.findViewById<TextView>(R.id.tv_tab1_search)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
                )
            this.findViewById<ViewPager>(R.id.vp_xx_searh).currentItem = 0
            this.findViewById<View>(R.id.view_tv_tab1_search).visibility = View.VISIBLE
            this.findViewById<View>(R.id.view_tv_tab2_search).visibility = View.INVISIBLE
        }
        this.findViewById<TextView>(R.id.tv_tab2_search).setOnClickListener {
            norTextTab()
            this.findViewById<TextView>(R.id.tv_tab2_search)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            this.findViewById<TextView>(R.id.tv_tab2_search)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
                )
            this.findViewById<ViewPager>(R.id.vp_xx_searh).currentItem = 1
            this.findViewById<View>(R.id.view_tv_tab1_search).visibility = View.INVISIBLE
            this.findViewById<View>(R.id.view_tv_tab2_search).visibility = View.VISIBLE
        }

        // Swiping the pager restyles the tabs in the same way the tab clicks do, so labels and
        // pages stay in sync whichever one drives the change.
        this.findViewById<ViewPager>(R.id.vp_xx_searh).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    norTextTab()
                    this@SearchPageActivity.findViewById<TextView>(R.id.tv_tab1_search)
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    this@SearchPageActivity.findViewById<TextView>(R.id.tv_tab1_search)
                        .setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
                        )
                    this@SearchPageActivity.findViewById<View>(R.id.view_tv_tab1_search).visibility =
                        View.VISIBLE
                    this@SearchPageActivity.findViewById<View>(R.id.view_tv_tab2_search).visibility =
                        View.INVISIBLE
                } else if (position == 1) {
                    norTextTab()
                    this@SearchPageActivity.findViewById<TextView>(R.id.tv_tab2_search)
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    this@SearchPageActivity.findViewById<TextView>(R.id.tv_tab2_search)
                        .setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimensionPixelSize(R.dimen.text_15).toFloat()
                        )
                    this@SearchPageActivity.findViewById<View>(R.id.view_tv_tab1_search).visibility =
                        View.INVISIBLE
                    this@SearchPageActivity.findViewById<View>(R.id.view_tv_tab2_search).visibility =
                        View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    /**
     * Sets up both suggestion lists and must run after searchViewModel is created, since it
     * observes the view model's data and dereferences it with !!.
     */
    fun initSearch() {
        val layoutManager1 = MyLayoutManager(this, true)
        this.findViewById<RecyclerView>(R.id.recycler_rmss).layoutManager =
            layoutManager1

        searchRedListPageListAdapter =
            SearchRedListPageListAdapter(R.layout.item_red_seach_layout, stringListred)
        this.findViewById<RecyclerView>(R.id.recycler_rmss).adapter = searchRedListPageListAdapter

        /*监听热门搜索字符串列表*/
        searchViewModel!!.datastringred.observe(this, Observer {
            // An empty update is ignored, so the terms shown earlier stay on screen rather than
            // being cleared.
            if (it.size != 0) {
                stringListred.clear()
                stringListred.addAll(it)
                searchRedListPageListAdapter!!.notifyDataSetChanged()
            }
        })
        // A tap on a hot term runs both searches and fills the field, but unlike a keyboard search
        // it does not add the term to history.
        searchRedListPageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            searchViewModel!!.getCourseSearch(1, this,stringListred[position].toString())
            searchViewModel!!.getQuestionSearch(1, stringListred[position].toString())
            searchViewModel!!.content1(stringListred[position].toString())
            this.findViewById<EditText>(R.id.et_search).setText(stringListred[position].toString())
            this.findViewById<LinearLayout>(R.id.ll_search_layout1).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_search_layout2).visibility = View.VISIBLE
        }

        // History uses a plain vertical list, while hot terms use MyLayoutManager.
        this.findViewById<RecyclerView>(R.id.recycler_lsss).layoutManager =
            LinearLayoutManager(this)

        searchHisListPageListAdapter =
            SearchHisListPageListAdapter(R.layout.item_his_seach_layout, stringListlishi)
        this.findViewById<RecyclerView>(R.id.recycler_lsss).adapter = searchHisListPageListAdapter

        searchViewModel!!.datastringlist.observe(this, Observer {
            // As with hot terms, an empty history update leaves the current list in place.
            if (it.size != 0) {
                stringListlishi.clear()
                stringListlishi.addAll(it)
                searchHisListPageListAdapter!!.notifyDataSetChanged()
            }
        })

        // Reruns a past query; the setText call below also triggers the text watcher, so the clear
        // icon is shown.
        searchHisListPageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            searchViewModel!!.getCourseSearch(1, this,stringListlishi[position].searchStr)
            searchViewModel!!.getQuestionSearch(1, stringListlishi[position].searchStr)
            searchViewModel!!.content1(stringListlishi[position].searchStr)
            this.findViewById<EditText>(R.id.et_search)
                .setText(stringListlishi[position].searchStr)
            this.findViewById<LinearLayout>(R.id.ll_search_layout1).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_search_layout2).visibility = View.VISIBLE
        }


        // Removes every entity currently in the list from the box, then clears the list the
        // adapter shares and refreshes the view.
        this.findViewById<RelativeLayout>(R.id.rl_lsss_qc).setOnClickListener {
            box.remove(stringListlishi)
            stringListlishi.clear()
            searchHisListPageListAdapter!!.notifyDataSetChanged()
        }

    }

    // 初始化搜索结果页面
    fun initSearchRes() {
        // The fragment instances are built once here and reused by the adapter for the life of the
        // pager.
        listfragment = ArrayList<Fragment>()
        listfragment!!.add(SearchMyCouresPageFragment())
        listfragment!!.add(SearchMyQusetionBankPageFragment())

        this.findViewById<ViewPager>(R.id.vp_xx_searh)
            .setAdapter(
                myFragmentPagerAdapter(
                    supportFragmentManager,
                    listfragment!!
                )
            )

        // Item 0 matches tab 1, which initView highlights.
        this.findViewById<ViewPager>(R.id.vp_xx_searh).currentItem = 0

        // 预加载全部
        this.findViewById<ViewPager>(R.id.vp_xx_searh).offscreenPageLimit = 2
    }

    /**
     * Resets both tabs to normal weight and text_14_dp; each caller then bolds the chosen tab at
     * text_15, so this must run first or the previously chosen tab would stay highlighted.
     */
    private fun norTextTab() {
        this.findViewById<TextView>(R.id.tv_tab1_search)
            .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        this.findViewById<TextView>(R.id.tv_tab2_search)
            .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        this.findViewById<TextView>(R.id.tv_tab1_search)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
            )
        this.findViewById<TextView>(R.id.tv_tab2_search)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_14_dp).toFloat()
            )
    }

    /**
     * 插入数据
     */
    private fun insertData(str: String) {
        // An id of 0 tells ObjectBox to assign a new id when the entity is put.
        val noteBean1 = SearchBean(0, str)
        box.put(noteBean1)
    }

    /**
     * 删除数据
     */
    private fun deleteData(summary: String?) {
        // Only the first entity whose searchStr matches is removed, and nothing is removed if
        // there is no match.
        val noteBean1: SearchBean? =
            box.query().equal(SearchBean_.searchStr, summary).build().findFirst()
        if (noteBean1 != null) {
            box.remove(noteBean1)
        }
    }

    /**
     * Serves the prebuilt fragments by position, so page order is the same as the order in which
     * initSearchRes adds them.
     */
    class myFragmentPagerAdapter(
        private val fragmetnmanager: FragmentManager,
        private val listfragment: List<Fragment>
    ) : FragmentPagerAdapter(fragmetnmanager) {
        override fun getItem(arg0: Int): Fragment {
            // Returns the stored instance itself rather than a new fragment, so an index outside
            // the list throws.
            return listfragment[arg0]
        }

        /**
         * The page count follows the list size, which is 2 as built in initSearchRes.
         */
        override fun getCount(): Int {
            return listfragment.size
        }

    }

}
