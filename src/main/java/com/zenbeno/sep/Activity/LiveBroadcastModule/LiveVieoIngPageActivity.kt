/*
 * Plays a course video in a GSY detail-player activity, shows the course's price, learner count
 * and two tabbed pages, and reports viewing progress through LiveVieoIngViewModel. initView gets
 * the view model, hands it the course id from the intent and observes its LiveData; each value
 * updates a field or view, and the courseId observer in onCreate requests the course detail. A new
 * video URL first shows a face dialog. Confirming it starts playback, opens FaceActivity and
 * starts a 5-second report loop (handler message 1). While the player is in the playing state,
 * message 3 counts study time and posts message 2 at each face-check interval, which pauses
 * playback and asks for face verification again. The lifecycle methods cancel pending handler
 * messages, and onDestroy sends a final "stop" record.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.CourseContentsListFragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment.CourseIntroductionFragment
import com.zenbeno.sep.Activity.LiveBroadcastModule.ViewModel.LiveVieoIngViewModel
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Bean.DataBean.CourseChapterDetailDataBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.MyDialog1
import com.zenbeno.sep.Utils.PickUtil
import com.zenbeno.sep.Utils.StatusBarUtil

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_live_ing_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVieoIngPageActivity : GSYBaseActivityDetail<StandardGSYVideoPlayer>() {
    /**
     * Assigned in initView. Every other use dereferences it with !!, so initView has to run before
     * any observer, click, handler message or event touches it.
     */
    var liveVieoIngViewModel: LiveVieoIngViewModel? = null
    private var listfragment: ArrayList<Fragment>? = null
    private var courseId = ""
    private var titles = ""
    private var imageurls = ""
    /**
     * Video URL handed to the player builder. It is set only when the face dialog is confirmed, so
     * until then the builder gets the initial empty string.
     */
    var spurls = ""
    /**
     * Last URL the spurl observer accepted. It tells a repeated URL, which toggles pause and
     * resume, from a new one, which goes through the face dialog.
     */
    private var lastSpurls = ""
    var myDialog1: MyDialog1? = null
    /**
     * Resume position from the spurlseet LiveData. onPrepared seeks to it when it is nonzero.
     */
    var updataseekto: Long = 0
    /**
     * Player position sampled by message 1 every 5 seconds. While it is still 0, onDestroy sends
     * no final record.
     */
    var seekto: Int = 0
    var tagAAA = 0
    var chapterIds = ""
    var chapterNames = ""
    private var courseChapterDetailDataBean: CourseChapterDetailDataBean? = null
    /**
     * "0" means free and "1" means paid, as the branches below show. The default "2" displays the
     * price, but selecting the course then does nothing.
     */
    private var charges = "2"
    private var Prices = "0.0"
    /**
     * Purchase flag from isbuy. True hides rl_isbuy.
     */
    private var isbugs = false
    /**
     * Refers to the activity inside the handler and anonymous listeners, where a bare this would
     * not.
     */
    var mActivity: LiveVieoIngPageActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_ing_page)
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        initView()
        initClick()
        // Registration comes after initView because sticky events are delivered during register,
        // and onMoonEvent needs the view model to exist.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Every non-null course id triggers a fresh course-detail request, so submitting the id
        // again reloads the page data.
        liveVieoIngViewModel!!.courseId.observe(this) {
            if (it != null) {
                liveVieoIngViewModel!!.getCourseDetail(it)
            }
        }
    }

    /**
     * Resumes the player here too, because message 2 pauses it before FaceActivity opens. The
     * full-screen window flag is set again on every resume.
     */
    override fun onResume() {
        detailPlayer.onVideoResume(false)
        super.onResume()
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onPause() {
        detailPlayer.onVideoPause()
        super.onPause()
        // Only message 2 is dropped, so no face dialog pops up while the activity is hidden.
        // Messages 1 and 3 stay queued.
        handlers.removeMessages(2)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The try block swallows any failure, so the EventBus unregister and the refresh post
        // below still run.
        try {
            if (seekto != 0) {
                // Records "stop" at the last 5-second sample, not at the exact current position.
                liveVieoIngViewModel!!.userRecordAddRecord(chapterIds, chapterNames, courseId, titles, PickUtil.timeHzToMiao(seekto).toInt(), "stop", "0")
            }
            handlers.removeMessages(1)
            handlers.removeMessages(2)
            handlers.removeMessages(3)
        } catch (e: Exception) {

        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        //更新页面课程播放数量
        EventBus.getDefault().post(BaseSringDateBean("freshnum", "fresh"))
    }


    /**
     * Sticky subscriber. It can receive an event posted before this activity registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onMoonEvent(messageEvent: BaseSringDateBean) {

        // On "refcourseId" it resubmits the current course id to the view model and removes the
        // sticky event so it is not delivered again. Events with any other id are ignored and stay
        // sticky.
        if (messageEvent.id == "refcourseId") {

            liveVieoIngViewModel!!._courseId1(courseId)
            EventBus.getDefault().removeStickyEvent(messageEvent);

        }
    }


    fun initView() {
        try {
            // The course id is required. A missing extra throws inside this try, and the exception
            // is swallowed.
            courseId = intent.getStringExtra("courseId")!!
            liveVieoIngViewModel = ViewModelProvider(this).get(LiveVieoIngViewModel::class.java)

            liveVieoIngViewModel!!.LiveVieoIngViewModel(this, this);
            liveVieoIngViewModel!!._courseId1(courseId)
        } catch (e: Exception) {

        }



//监听课程详情数据，实时更新页面数据。
        liveVieoIngViewModel!!.imageurl.observe(this, Observer {
            // When the cover arrives, the player options are rebuilt with it. The start button
            // stays hidden until a video URL is confirmed.
            if (it != null) {
//加载封面
                imageurls = it
                initmediaPlayer()
                detailPlayer.startButton.visibility = View.GONE
            }
        })
        liveVieoIngViewModel!!.title.observe(this, Observer {
            if (it != null) {
                titles = it
            }
        })
        liveVieoIngViewModel!!.chapterIds.observe(this, Observer {
            if (it != null) {
                chapterIds = it

            }
        })
        liveVieoIngViewModel!!.chapterNames.observe(this, Observer {
            if (it != null) {
                chapterNames = it

            }
        })


        liveVieoIngViewModel!!.spurl.observe(this, Observer {

            // Null URLs and URLs of 5 characters or fewer are ignored.
            if (it != null && it.toString().length > 5) {
                // A repeat of the same URL acts as a play/pause toggle. In any state other than
                // playing or paused it does nothing.
                if (lastSpurls == it) {
                    if (detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                        detailPlayer.onVideoPause()
                    } else if (detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                        detailPlayer.onVideoResume(false)
                    }
                } else {

                    // Face dialog of type 1. It cannot be dismissed by touching outside or
                    // pressing back, so only its confirm callback goes on.
                    var faceDialog = FaceDialog(this, 1)
                    XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(faceDialog)
                            .show()

                    faceDialog.setListener(object : FaceDialog.OnConfirmClick {
                        override fun onConfirm() {
                            // spurls must be set before initmediaPlayer, because the option
                            // builder reads it.
                            spurls = it

                            //播放链接
                            initmediaPlayer()

                            detailPlayer.startPlayLogic()
                            detailPlayer.startButton.visibility = View.VISIBLE
                            // Removing before sending keeps a single message 1 queued, so only one
                            // 5-second report loop runs.
                            handlers.removeMessages(1)
                            handlers.sendMessageDelayed(handlers.obtainMessage(1), 1000 * 5)

                            // The result arrives in onActivityResult under request code 0.
                            val intent = Intent(mActivity, FaceActivity::class.java)
                            startActivityForResult(intent, 0)
                            faceDialog.smartDismiss()
                        }


                    }
                    )

                }
                // Recorded as soon as the URL is accepted, even before the dialog is confirmed. A
                // second arrival of the same URL then takes the toggle path.
                lastSpurls = it

            }
        })

        liveVieoIngViewModel!!.spurlseet.observe(this, Observer {

            updataseekto = it
            Log.e("aaaa", "学习时长" + updataseekto)
        })
        liveVieoIngViewModel!!.totalStudyLength.observe(this, Observer {
            Log.e("aaaa", "总时长" + it)
        })

        // Message 3 reads and increments this bean with !!, so it must arrive before playback
        // starts.
        liveVieoIngViewModel!!.courseChapterDetailDataBean.observe(this) {
            if (it != null) {
                courseChapterDetailDataBean = it
                Log.e("aaaaData", Gson().toJson(it))
            }
        }

        liveVieoIngViewModel!!.buyNum.observe(this, Observer {
            // Counts above 10000 are shown in units of 万 with one decimal. For example, 12345
            // becomes 1.2345, formatted as "1.2万人已加入学习". Exactly 10000 stays "10000人已加入学习".
            val df = DecimalFormat("0.0")
            if (it > 10000) {
                tv_peoplenum_sp.text = df.format(it / 10000.0) + "万人已加入学习"
            } else {
                tv_peoplenum_sp.text = it.toString() + "人已加入学习"
            }
        })

        // Both price and charge call setDataPrices, so the display reflects whichever value
        // arrived last combined with the current value of the other.
        liveVieoIngViewModel!!.price.observe(this) { it ->

            if (it != null) {
                Prices = it
                setDataPrices()
            }
        }

        liveVieoIngViewModel!!.isbuy.observe(this) { it ->

            if (it != null) {
                isbugs = it
                setDatalayout()
            }
        }

        liveVieoIngViewModel!!.charge.observe(this) { it ->

            if (it != null) {
                charges = it
                setDataPrices()
            }
        }

//是否可以选课
        liveVieoIngViewModel!!.isDateOfExam.observe(this) { it ->

            if (it != null) {
                when (it.toInt()) {
                    1 -> {
                        ToastUtils.show("还未到选课时间")
                    }
                    2 -> {
                        ToastUtils.show("选课时间已过")
                    }
                    3 -> {
                        // When the selection period is open, a free course ("0") goes to the
                        // confirm dialog and a paid one ("1") goes to PayPageActivity. Any other
                        // charge does nothing.
                        if (charges == "0") {
                            //免费直接购买
                            showindialog()
                        } else if (charges == "1") {
//跳转到支付页面
                            val intent = Intent(this, PayPageActivity::class.java)
                            intent.putExtra("courseId", courseId)
                            startActivityForResult(intent, 0)
                        }

                    }
                }
            }
        }

        // Page 0 is the introduction and page 1 the contents list, matching TextTab1 and TextTab2.
        // An offscreen limit of 2 keeps both pages alive.
        listfragment = ArrayList<Fragment>()
        listfragment!!.add(
                CourseIntroductionFragment.newInstance(
                        courseId,
                        "1"
                )
        )
        listfragment!!.add(
                CourseContentsListFragment.newInstance(
                        courseId,
                        "1"
                )
        )
        val adapter = myFragmentPagerAdapter(
                supportFragmentManager,
                listfragment as List<Fragment>

        )
        vp_sp_live.adapter = adapter
        vp_sp_live.currentItem = 0
        vp_sp_live.offscreenPageLimit = 2



    }


    /**
     * initVideoBuilderMode builds the player from getGSYVideoOptionBuilder. It is called again
     * whenever the cover or URL changes so the new values take effect.
     */
    fun initmediaPlayer() {
        detailPlayer.titleTextView.visibility = View.VISIBLE
        detailPlayer.backButton.visibility = View.VISIBLE
        //一些属性或者效果的设置，详细请看属性或者效果源码
        detailPlayer.setNeedShowWifiTip(false)
        detailPlayer.isNeedAutoAdaptation = true

        initVideoBuilderMode()
    }

    fun initClick() {
        detailPlayer.backButton.setOnClickListener(View.OnClickListener { finish() })

        // A tab click restyles the tab and sets the pager item. That fires onPageSelected, which
        // restyles again. Setting the page already shown does not fire again, so this does not
        // loop.
        ll_tab1_sp.setOnClickListener {
            norTextTab()
            TextTab1()
        }

        ll_tab2_sp.setOnClickListener {
            norTextTab()
            TextTab2()
        }
        vp_sp_live.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> {
                        norTextTab()
                        TextTab1()
                    }

                    1 -> {
                        norTextTab()
                        TextTab2()
                    }

                }


            }

            override fun onPageScrollStateChanged(position: Int) {

            }
        })
        btn_add_sp.setOnClickListener {
//立即选课
         liveVieoIngViewModel!!.getCurrentExamPeriod()
        }

    }


    /**
     * Only "0" differs: it hides the currency tag and shows 免费. "1" and every other value show the
     * raw Prices string.
     */
    fun setDataPrices() {
        if (charges == "0") {
            tv_rmb_tag.visibility = View.INVISIBLE
            tv_money1_sp.text = "免费"
        } else if (charges == "1") {
            tv_rmb_tag.visibility = View.VISIBLE
            tv_money1_sp.text = Prices
        } else {
            tv_rmb_tag.visibility = View.VISIBLE
            tv_money1_sp.text = Prices
        }

    }

    fun setDatalayout() {
        if (isbugs == false) {
            rl_isbuy.visibility = View.VISIBLE
        }
        if (isbugs == true) {
            rl_isbuy.visibility = View.GONE

        }

    }

    /**
     * Resets both tab labels to normal weight, gray and 14dp. A TextTab call then highlights one
     * of them. getDimensionPixelSize returns pixels, hence COMPLEX_UNIT_PX.
     */
    private fun norTextTab() {
        tv_live_tab1_sp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tv_live_tab2_sp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

        tv_live_tab1_sp.setTextColor(getResources().getColor(R.color.text_three))
        tv_live_tab2_sp.setTextColor(getResources().getColor(R.color.text_three))

        tv_live_tab1_sp.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_14_dp) * 1f
        )
        tv_live_tab2_sp.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_14_dp) * 1f
        )

    }

    /**
     * Highlights tab 1 at 15dp bold, shows its indicator view, hides the other indicator and moves
     * the pager to page 0.
     */
    private fun TextTab1() {
        tv_live_tab1_sp.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_15_dp) * 1f
        )
        tv_live_tab1_sp.setTextColor(getResources().getColor(R.color.text_one))
        tv_live_tab1_sp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        vp_sp_live.currentItem = 0

        tv_live_tab1_view_sp.visibility = View.VISIBLE
        tv_live_tab2_view_sp.visibility = View.INVISIBLE




    }

    /**
     * Mirror of TextTab1 for tab 2 and pager page 1.
     */
    private fun TextTab2() {
        tv_live_tab2_sp.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_15_dp) * 1f
        )
        tv_live_tab2_sp.setTextColor(getResources().getColor(R.color.text_one))
        tv_live_tab2_sp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        vp_sp_live.currentItem = 1

        tv_live_tab1_view_sp.visibility = View.INVISIBLE
        tv_live_tab2_view_sp.visibility = View.VISIBLE



    }


    /**
     * The player view from the layout, which the base class drives.
     */
    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        return detailPlayer
    }


    /**
     * Enables automatic rotation in the base detail activity.
     */
    override fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }

    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {

        // A fresh cover ImageView is built on every call, so each rebuild picks up the current
        // imageurls.
        val imageView = ImageView(this)
        loadCover(imageView, imageurls)
        return GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(spurls)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLooping(false)
                .setLockLand(false).setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setGSYStateUiListener {
                    // Entering the playing state restarts the study timer (message 3). Removing
                    // first keeps only one timer queued.
                    if (it == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
//播放中
                        Log.e("aaaa", "播放器播放中")
                        handlers.removeMessages(3)
                        handlers.sendMessageDelayed(handlers.obtainMessage(3), Constant.JI_SHI_TIME)
                    }
                    // Pausing stops the study timer, so paused time is not counted.
                    if (it == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
//播放暂停
                        Log.e("aaaa", "播放器暂停")
                        handlers.removeMessages(3)
                    }

                }

    }


    /**
     * Returns true for back-key events with repeat count 0, which consumes them so back does not
     * close myDialog1.
     */
    private val keylistener = DialogInterface.OnKeyListener { dialogInterface, i, keyEvent ->
        i == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0
    }

    override fun clickForFullScreen() {
    }

    /**
     * After preparation the player seeks to the saved resume position. A value of 0 means start
     * from the beginning.
     */
    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        if (updataseekto != 0L) {
            detailPlayer.seekTo(updataseekto)
            Log.e("aaaa", "上次观看到多少秒" + PickUtil.timeHzToMiao(updataseekto.toInt()))
        }
    }

    /**
     * On completion the player leaves full screen and stops the face-check and timer messages.
     * Message 1 stays queued, so its next tick sees the completed state, sends the "end_stop"
     * record and ends its own loop.
     */
    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)

        Log.e("aaaa", "视频播放完啦")
        detailPlayer.startButton.visibility = View.GONE
        if (detailPlayer.isIfCurrentIsFullscreen()) {
            ToastUtils.show("是全屏")
            detailPlayer.onBackFullscreen()
        }
        handlers.removeMessages(2)
        handlers.removeMessages(3)

    }

    /**
     * Message 1 is the 5-second progress report, message 2 the face-check prompt and message 3 the
     * study-time tick. Messages 1 and 3 reschedule themselves before doing their work.
     */
    val handlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {

                    sendMessageDelayed(obtainMessage(1), 1000 * 5)
                    // The sampled position is stored even when no record is sent. In states other
                    // than the three below, the loop just continues.
                    seekto = detailPlayer.currentPositionWhenPlaying
                    when (detailPlayer.currentState) {
                        StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> {
                            liveVieoIngViewModel!!.userRecordAddRecord(
                                    chapterIds,
                                    chapterNames,
                                    courseId,
                                    titles,
                                    PickUtil.timeHzToMiao(seekto).toInt(),
                                    "listen",
                                    "0"
                            )

                        }
                        StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> {
                            liveVieoIngViewModel!!.userRecordAddRecord(
                                    chapterIds,
                                    chapterNames,
                                    courseId,
                                    titles,
                                    PickUtil.timeHzToMiao(seekto).toInt(),
                                    "stop",
                                    "0"
                            )
                        }
                        StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE -> {
                            // For completion it reports the full duration instead of the sampled
                            // position, marks "end_stop", and stops the loop.
                            liveVieoIngViewModel!!.userRecordAddRecord(
                                    chapterIds,
                                    chapterNames,
                                    courseId,
                                    titles,
                                    PickUtil.timeHzToMiao(detailPlayer.duration).toInt(),
                                    "stop",
                                    "end_stop"
                            )
                            removeMessages(1)
                        }
                    }

                }
                2 -> {
                    // Playback stays paused until FaceActivity returns and onResume resumes the
                    // player.
                    detailPlayer.onVideoPause()
                    var faceDialog = FaceDialog(mActivity, 2)
                    XPopup.Builder(mActivity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(faceDialog)
                            .show()

                    faceDialog.setListener(
                            object : FaceDialog.OnConfirmClick {
                                override fun onConfirm() {
                                    val intent = Intent(mActivity, FaceActivity::class.java)
                                    startActivityForResult(intent, 0)
                                    faceDialog.smartDismiss()
                                }
                            }
                    )


                }
                3 -> {
                    //计时
                    sendMessageDelayed(obtainMessage(3), Constant.JI_SHI_TIME)
                    // Checked before the increment, so a length of 0 triggers a face check on the
                    // first tick. With a quotient of N seconds, checks fire at lengths 0, N, 2N
                    // and so on.
                    if (courseChapterDetailDataBean!!.totalStudyLength.toInt() % (Constant.REN_ZHENG_FACE_TIME / 1000).toInt() == 0) {
                        sendMessageDelayed(obtainMessage(2), 0)

                        Log.e("aaaaData", courseChapterDetailDataBean!!.totalStudyLength.toInt().toString())
                    }
                    // Study length and real progress both grow by one per tick while playing.
                    courseChapterDetailDataBean!!.totalStudyLength = courseChapterDetailDataBean!!.totalStudyLength + 1
                    courseChapterDetailDataBean!!.realProgress += 1
                }
            }
            super.handleMessage(msg)
        }
    }


    private fun loadCover(imageView: ImageView, url: String) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The placeholder resource shows at once. Glide then loads the URL and, for a video
        // source, grabs the frame at 3,000,000 microseconds (3 seconds). Errors fall back to the
        // same resource.
        imageView.setImageResource(R.mipmap.bg_edu_item)
        Glide.with(applicationContext)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .frame(3000000)
                                .centerCrop()
                                .error(R.mipmap.bg_edu_item)
                                .placeholder(R.mipmap.bg_edu_item)
                )
                .load(url)
                .into(imageView)
    }

    /**
     * The dialog is created once and reused. Later calls toggle it between shown and dismissed.
     * Click handlers are attached only at creation.
     */
    private fun showindialog() {
        if (myDialog1 != null) {
            if (myDialog1!!.isShowing) {
                myDialog1!!.dismiss()
            } else {
                myDialog1!!.show()
            }

        } else {
            myDialog1 = MyDialog1(
                    this,
                    R.layout.dialog_addxuexi,
                    intArrayOf(
                            R.id.btn_p,
                            R.id.btn_n
                    )
            )

            myDialog1!!.setOnKeyListener(keylistener)
            myDialog1!!.show()
            myDialog1!!.setOnCenterItemClickListener { dialog, view ->
                when (view.id) {
                    R.id.btn_n -> {
                        // btn_n places the order through addOrder with this course id and title.
                        // btn_p only closes the dialog.
                        liveVieoIngViewModel!!.addOrder("0", courseId, titles, "0")
                        myDialog1!!.dismiss()
                    }
                    R.id.btn_p -> {
                        myDialog1!!.dismiss()
                    }
                }

            }
        }
    }


    /**
     * Request code 0 serves both FaceActivity and PayPageActivity. Result 100 closes this screen
     * and 101 reloads the course detail. Other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> when (resultCode) {
                100 -> {
                    finish()
                }
                101 -> {
                    liveVieoIngViewModel!!.getCourseDetail(courseId)
                }
            }
        }
    }


    /**
     * Serves the two prebuilt fragments by index. The pager's item count equals the list size.
     */
    class myFragmentPagerAdapter(
            fragmetnmanager: FragmentManager,
            listfragment: List<Fragment>
    ) : FragmentPagerAdapter(fragmetnmanager) {
        private val listfragment: List<Fragment>
        private val fragmetnmanager: FragmentManager

        override fun getItem(arg0: Int): Fragment {
            return listfragment[arg0]
        }

        override fun getCount(): Int {
            return listfragment.size
        }

        init {
            this.fragmetnmanager = fragmetnmanager
            this.listfragment = listfragment
        }
    }
}
