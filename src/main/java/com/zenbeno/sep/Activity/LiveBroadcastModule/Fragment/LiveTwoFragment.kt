/*
 * Plays a course's chapter videos in a shared VideoView and keeps the chapter list, study records
 * and face checks in step with playback. getDetail fills the header and sets up the player
 * controller. A row tap fetches chapter data, and getChapterData then loads the URL and either
 * starts playing or waits for a face check. The player's state listener drives three Handler
 * loops: periodic records, a per-tick study counter and face checks. These share clickPosition,
 * chapterId and the adapter rows, and are torn down on idle, completion, destroy or a
 * StopAddRecordEvent.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbeno.sep.Activity.LiveBroadcastModule.Adapter.LiveCourseDetailAdapter
import com.zenbeno.sep.Activity.LiveBroadcastModule.presenter.LivePresenter
import com.zenbeno.sep.Activity.LiveBroadcastModule.view.ILiveDetailView
import com.zenbeno.sep.Activity.MyMessageModule.FaceActivity
import com.zenbeno.sep.Activity.QuestionBankModule.ExamQuestionPageActivity
import com.zenbeno.sep.BaseZhou.BaseFragment
import com.zenbeno.sep.Bean.DataBean.ChapterInfo
import com.zenbeno.sep.Bean.DataBean.RESChapterDataBean
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.FaceDialog
import com.zenbeno.sep.Utils.PickUtil
import com.zenbeno.sep.Utils.isWifi
import com.zenbeno.sep.Views.LiveCompleteView
import com.zenbeno.sep.event.NetworkStateReciverEvent
import com.zenbeno.sep.event.RefreshEvent
import com.zenbeno.sep.event.StopAddRecordEvent
import com.zenbeno.sep.recever.NetworkConnectChangedReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * Implements ILiveDetailView, so LivePresenter answers through getDetailData, getCourseList,
 * getLastPosition and getChapterData.
 */
class LiveTwoFragment: BaseFragment(),ILiveDetailView {
    private lateinit var videoView: VideoView
    private lateinit var playIcon: ImageView
    /**
     * Stays true until the first STATE_PLAYING and, until then, suppresses network toasts in
     * onNetworkStateReciverEvent.
     */
    private var isFirst = true
    /**
     * Copied from the course detail; row play taps are refused with a toast while it is false.
     */
    private var isBuy = false
    private lateinit var thumb: ImageView
    private lateinit var mAdapter: LiveCourseDetailAdapter
    /**
     * Resume point in seconds; STATE_PREPARED multiplies it by 1000 for seekTo.
     */
    private var updateSeekTo: Int = 0
    private lateinit var presenter: LivePresenter
    private var chapterId: String = ""
    private var chapterName: String = ""
    private var courseId: String = ""
    private var courseName: String = ""
    /**
     * Adapter index of the row last tapped to play; the handler loops and the state listener all
     * read rows through it.
     */
    private var clickPosition: Int = -1
    /**
     * Set to clickPosition each time chapter data arrives, so a later tap on the same index
     * toggles pause and resume instead of reloading.
     */
    private var lastPosition: Int = -1
    private lateinit var faceDialog: FaceDialog

    /**
     * Row whose stage test was tapped, read back when face check request 1 returns.
     */
    private var jieDuanCeYanClick: Int = -1
    private lateinit var networkReceiver: NetworkConnectChangedReceiver

    /**
     * Message 1 reposts itself every 5000 ms and sends a listen record. Message 2 opens the face
     * dialog. Message 3 reposts itself every JI_SHI_TIME and counts study time. Each loop runs
     * until removeMessages is called for its what value.
     */
    val handlers = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {//添加学习记录
                    // The next tick is queued before the record is sent, so the 5000 ms cadence
                    // holds until removeMessages(1) in the paused, idle or completed branches.
                    sendMessageDelayed(obtainMessage(1), 5000)
                    presenter.addRecord(
                        chapterId,
                        chapterName,
                        courseId,
                        courseName,
                        PickUtil.timeHzToMiao2(videoView.getCurrentPosition()).toInt(),
                        "listen", "0"
                    )
                }
                2 -> {//切换人脸识别
                    showFaceDialog(2, 1)
                }
                3 -> {//计时器
                    sendMessageDelayed(obtainMessage(3), Constant.JI_SHI_TIME)
                    // The counter is read before this tick's increment. With REN_ZHENG_FACE_TIME /
                    // 1000 equal to 600, counts of 600, 1200 and so on pause playback and post
                    // message 2, while 0 never does.
                    val mTimeToSecond = mAdapter.getItem(clickPosition).totalStudyLength
                    Log.e("aaaa", mTimeToSecond.toString())
                    if (mTimeToSecond != 0 && mTimeToSecond % (Constant.REN_ZHENG_FACE_TIME / 1000).toInt() == 0) {
                        if (videoView.isPlaying) {
                            videoView.pause()
                        }
                        sendMessageDelayed(obtainMessage(2), 0)
                    }
                    // One tick adds one to the row's totalStudyLength; realProgress follows the
                    // player position converted by PickUtil.timeHzToMiao2, plus one.
                    mAdapter.getItem(clickPosition).totalStudyLength =
                        mAdapter.getItem(clickPosition).totalStudyLength + 1
                    mAdapter!!.getItem(clickPosition).realProgress = (PickUtil.timeHzToMiao2(
                        videoView.getCurrentPosition()).toInt()+1)

                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Lets onResume tell whether any face dialog has been built yet, since faceDialog is lateinit.
     */
    fun isFaceDialogInit(): Boolean {
        return this::faceDialog.isInitialized
    }

    companion object {
        /**
         * The host passes its own VideoView and course id by direct assignment, not through a
         * Bundle, so initArgs has nothing to read.
         */
        fun getInstance(videoView: VideoView, courseId: String): LiveTwoFragment {
            val liveTwoFragment = LiveTwoFragment()
            liveTwoFragment.videoView = videoView
            liveTwoFragment.courseId = courseId
            return liveTwoFragment
        }
    }


    override fun getContentLayoutId(): Int {
        // The presenter is built and attached here; initData, the click handlers and the player
        // callbacks all call into it, and onDestroy detaches it.
        presenter = LivePresenter(requireContext())
        presenter.attachView(this)
        return R.layout.fragment_live_two
    }

    override fun initArgs(bundle: Bundle?) {}

    override fun initWidget(root: View) {
        EventBus.getDefault().register(this)
        initRecycleView()
        initNetworkReceiver()

    }

    /**
     * Asks for course detail only while the view is attached; results come back through the
     * ILiveDetailView callbacks below.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.getDetail(courseId)
        }
        initClick()
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        mAdapter = LiveCourseDetailAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // Only these two child ids reach the child click listener set up in initClick.
        mAdapter.addChildClickViewIds(R.id.iv_jie_duan_ce_yan, R.id.iv_play_state)
    }


    //添加网络状态监测
    private fun initNetworkReceiver() {
        // Registered on the fragment's context and unregistered in onDestroy, so each fragment
        // instance registers exactly once in initWidget.
        val intentFilter =  IntentFilter()
        //监听系统 wifi 设置中的状态改变
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        //监听连接中 wifi 状态改变
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        //监听网络连接状态改变
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        networkReceiver = NetworkConnectChangedReceiver()
        requireContext().registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Rebuilt whenever course detail arrives, because the cover image URL comes from that detail.
     */
    private fun initVideoController(thumbUrl: String) {
        val controller =
            StandardVideoController(requireContext())

        controller.setEnableOrientation(false)

        val prepareView =
            PrepareView(requireContext())

        // The start icon stays hidden here and is shown only once STATE_PLAYING is reached.
        playIcon = prepareView.findViewById(R.id.start_play)
        thumb = prepareView.findViewById(R.id.thumb)
        Glide.with(this).load(thumbUrl).into(thumb)
        playIcon.visibility = View.GONE
        controller.addControlComponent(TitleView(requireContext()))
        val vodControlView =
            VodControlView(requireContext())

        val liveCompleteView =
            LiveCompleteView(requireContext())
        // The replay button inside the completion view is hidden.
        liveCompleteView.findViewById<LinearLayout>(R.id.ll_replay).visibility = View.GONE
        controller.addControlComponent(vodControlView)

        controller.addControlComponent(prepareView)
        controller.addControlComponent(liveCompleteView)

        // The controller and its components take effect only when attached to the shared player.
        videoView.setVideoController(controller)
    }


    private fun initClick() {
        // Row taps have three cases. A tap on a new row saves a stop record for the old one and
        // fetches the new chapter. A first tap on the same row fetches it too. A later tap on the
        // same row just pauses or resumes.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_play_state -> {
                    if (isBuy) {
                        clickPosition = position
                        mAdapter.setDefSelect(position = position)
                        if (clickPosition == lastPosition) {//如果播放的是同一节
                            // PLAY_START_WATCH_STATE marks a row that has not been played in this
                            // session, so its chapter data still has to be fetched.
                            if (mAdapter.getItem(clickPosition).playState == Constant.PLAY_START_WATCH_STATE) {//如果是第一次点击
                                presenter.getChapterData(mAdapter.getItem(position).chapterId)
                            } else {
                                // PLAY_PAUSE_WATCH_STATE marks the row currently playing, and
                                // PLAY_CONTINUE_WATCH_STATE marks one that is paused; the icon
                                // label is the action the next tap performs.
                                if (videoView.isPlaying) {
                                    videoView.pause()
                                    mAdapter.getItem(clickPosition).playState = Constant.PLAY_CONTINUE_WATCH_STATE
                                    mAdapter.notifyItemChanged(clickPosition)
                                } else {
                                    videoView.resume()
                                    mAdapter.getItem(clickPosition).playState = Constant.PLAY_PAUSE_WATCH_STATE
                                    mAdapter.notifyItemChanged(clickPosition)
                                }

                            }
                        } else {
                            Log.e("aaaalast", lastPosition.toString())
                            Log.e("aaaaposition", clickPosition.toString())
                            // Uses the stored realProgress of the old row, because the player is
                            // about to be released and its position lost.
                            if (lastPosition != -1) {
                                presenter.addRecord(
                                    mAdapter.getItem(lastPosition).chapterId,
                                    mAdapter.getItem(lastPosition).chapterName,
                                    courseId,
                                    courseName,
                                    mAdapter.getItem(lastPosition).realProgress,
                                    "stop", "0"
                                )
                            }
                            presenter.getChapterData(mAdapter.getItem(position).chapterId)
                            //遍历这个列表，把正在播放的改为暂停状态
                            for (item in mAdapter.data) {
                                if (item.playState == Constant.PLAY_PAUSE_WATCH_STATE) {
                                    item.playState = Constant.PLAY_CONTINUE_WATCH_STATE
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                        }

                    } else {
                        ToastUtils.show("请购买课程后，学习该课程")
                    }
                }
                R.id.iv_jie_duan_ce_yan -> {
                    // Only a finished state leads to a face check (request code 1) and then the
                    // exam; the two other listed states show the same hint, and any other value
                    // does nothing.
                    when (mAdapter.getItem(position).homeworkState) {
                        Constant.JIE_DUAN_CE_YAN_FINISH_STATE -> {
                            jieDuanCeYanClick = position
                            showFaceDialog(1, 2)
                        }
                        Constant.JIE_DUAN_CE_YAN_NO_Buy_STATE -> {
                            ToastUtils.show("学习完该课程，即可做该阶段测验!")
                        }
                        Constant.JIE_DUAN_CE_YAN_NO_SEE_VIDEO_STATE -> {
                            ToastUtils.show("学习完该课程，即可做该阶段测验!")
                        }
                    }
                }
            }
        }


        videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // Idle clears all three loops, so no timer keeps counting against a released
                    // player.
                    VideoView.STATE_IDLE -> {//初始状态或者播放器播放结束并释放后的状态
                        playIcon.visibility = View.GONE
                        handlers.removeMessages(1)
                        handlers.removeMessages(2)
                        handlers.removeMessages(3)
                    }
                    // Seeking happens once preparation is done, because seekTo needs a prepared
                    // source.
                    VideoView.STATE_PREPARED -> {//已准备好，跳到记录的进度
                        videoView.seekTo(updateSeekTo.toLong() * 1000)
                    }
                    VideoView.STATE_PLAYING -> {
                        isFirst = false
                        playIcon.visibility = View.VISIBLE
                        Log.e("aaaa", "开始播放")
                        // The playing row is marked before the timers start; message 3 is removed
                        // first so resuming never leaves two counter loops running.
                        mAdapter.getItem(clickPosition).playState = Constant.PLAY_PAUSE_WATCH_STATE
                        mAdapter.notifyItemChanged(clickPosition)
                        handlers.removeMessages(3)
                        handlers.sendMessageDelayed(handlers.obtainMessage(3),Constant.JI_SHI_TIME)
                        // A delay of zero sends a listen record at once, and the 5000 ms loop
                        // follows from there.
                        handlers.sendMessageDelayed(handlers.obtainMessage(1), 0)

                    }
                    VideoView.STATE_PAUSED -> {//暂停播放

                        //暂停播放时添加一次学习记录
                        Log.e("aaaa", "暂停了")
                        Log.e("aaaa", mAdapter.getItem(clickPosition).totalStudyLength.toString())

                        // Each pause writes one stop record at the current position. Loops 1 and 3
                        // stop here, but a queued message 2 can still open the face dialog.
                        presenter.addRecord(
                            chapterId,
                            chapterName,
                            courseId,
                            courseName,
                            PickUtil.timeHzToMiao2(videoView.getCurrentPosition()).toInt(),
                            "stop", "0"
                        )
                        mAdapter.getItem(clickPosition).playState = Constant.PLAY_CONTINUE_WATCH_STATE
                        mAdapter.notifyItemChanged(clickPosition)
                        handlers.removeMessages(1)
                        handlers.removeMessages(3)
                    }
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        // Marks the row as finished and sends its full videoTime with "end_stop"
                        // as the final record, not the player position.
                        mAdapter.getItem(clickPosition).isOver = "1"
                        mAdapter.notifyItemChanged(clickPosition)
                        presenter.addRecord(
                            chapterId,
                            chapterName,
                            courseId,
                            courseName,
                            mAdapter.getItem(clickPosition)!!.videoTime,
                            "stop",
                            "end_stop"
                        )
                        handlers.removeMessages(1)
                        handlers.removeMessages(2)
                        handlers.removeMessages(3)


                    }
                }

            }
        })
    }


    //获取课程详情数据
    override fun getDetailData(data: ResCourseDetailBean) {
        // Also re-posts the whole detail on EventBus, so other subscribers get the same bean.
        isBuy = data.isBuy
        courseId = data.courseInfo.id
        courseName = data.courseInfo.name
        initVideoController(data.courseInfo.imageUrl)
        val textView = requireView().findViewById<TextView>(R.id.tv_kc_list_title)
        // For example, 20 chapters with 12 updated gives 共20节/已更新到12节.
        textView.text = "共${data.courseInfo.chapter}节/已更新到${data.chapterUpdateNum}节"
        EventBus.getDefault().post(data)
    }

    override fun getCourseList(list: MutableList<ChapterInfo>?) {
        // Replaces the list data with the presenter's chapters; positions used elsewhere index
        // into this list.
        mAdapter.setNewInstance(list)
    }

    override fun getLastPosition(position: Int) {
        // Highlights the row the presenter reports without changing clickPosition, so playback
        // waits for a tap.
        mAdapter.setDefSelect(position = position)
    }

    /**
     * Runs after a row tap. It records the chapter identity used by the handler records, then
     * releases the previous video before loading the new URL.
     */
    override fun getChapterData(chapterData: RESChapterDataBean) {
        chapterId = chapterData.id
        chapterName = chapterData.name
        lastPosition = clickPosition
        releaseVideo()
        if (mAdapter.getItem(clickPosition).playState == Constant.PLAY_START_WATCH_STATE) {//如果是没有播放过
            // On a first play, the URL is set but not started; playback begins only when face
            // check request 0 returns result 102 in onActivityResult.
            showFaceDialog(1, 1)
            // Play state 2 means no progress or progress at the full length, so a chapter with
            // recorded progress above zero was watched to its end and restarts from 0. The other
            // branch always resumes from realProgress.
            if (mAdapter.getItem(clickPosition).realProgress > 0) {
                updateSeekTo = 0
            } else {
                updateSeekTo = mAdapter.getItem(clickPosition).realProgress
            }
            videoView.setUrl(chapterData.videoLink)
        } else {
            // A row already played in this session skips the face check and starts at once from
            // its realProgress, after a warning when not on Wi-Fi.
            if (!isWifi(requireContext())) {
                ToastUtils.show("正在使用移动网络，请注意流量消耗")
            }
            updateSeekTo = mAdapter.getItem(clickPosition).realProgress
            videoView.setUrl(chapterData.videoLink)
            videoView.start()
        }

    }

    /**
     * A new non-dismissible FaceDialog is built on every call, and the faceDialog field always
     * points to the latest one. flag 1 maps to request code 0 (resume video), and anything else
     * maps to 1 (stage test).
     */
    private fun showFaceDialog(code: Int, flag: Int) {
        if (videoView.isPlaying) {
            videoView.pause()
        }
        faceDialog = FaceDialog(requireContext(), code)
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(faceDialog).show()
        faceDialog.setListener {
            Log.e("aaaanow", clickPosition.toString())
            Log.e("aaaalast", lastPosition.toString())
            val intent =
                Intent(requireContext(), FaceActivity::class.java)
            intent.putExtra("AppFrontBackHelper", "noFinish")
            if (flag == 1) {
                startActivityForResult(intent, 0)
            } else {
                startActivityForResult(intent, 1)
            }
            faceDialog.smartDismiss()
        }
        // Cancelling resumes only a paused player, so a player that was never started stays
        // stopped.
        faceDialog.setCancelListener {
            Log.e("aaaanow", clickPosition.toString())
            Log.e("aaaalast", lastPosition.toString())
            if (videoView!!.currentPlayState == VideoView.STATE_PAUSED) {
                videoView!!.resume()
            }
        }
    }

    //销毁视频
    private fun releaseVideo() {
        // Releasing first stops playback; full screen is then exited so the next chapter opens in
        // the inline view.
        videoView.release()
        if (videoView.isFullScreen) {
            videoView.stopFullScreen()
        }
    }

    /**
     * Only result code 102 is acted on; any other result leaves the video paused and the exam
     * unopened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == 102) {
                if (!isWifi(requireContext())) {
                    ToastUtils.show("正在使用移动网络，请注意流量消耗")
                }
                // The row is marked as playing before start, and STATE_PLAYING later marks it
                // again.
                mAdapter.getItem(clickPosition).playState = Constant.PLAY_PAUSE_WATCH_STATE
                mAdapter.notifyItemChanged(clickPosition)
                videoView.start()
            }
        } else {//阶段测验的人脸验证
            if (resultCode == 102) {
                val intent =
                    Intent(context, ExamQuestionPageActivity::class.java)
                intent.putExtra("tag", "add")
                intent.putExtra("type", "2")
                // The exam opens for the row saved in jieDuanCeYanClick, not clickPosition.
                intent.putExtra("paperName", mAdapter.getItem(jieDuanCeYanClick).chapterName)
                intent.putExtra("id", mAdapter.getItem(jieDuanCeYanClick).homeworkId)
                intent.putExtra("time", "120")
                startActivity(intent)
            }
        }

    }


    /**
     * A player still preparing is released rather than paused. Pending face-check messages are
     * dropped so no dialog opens while the fragment is in the background.
     */
    override fun onPause() {
        super.onPause()
        if (videoView.currentPlayState == VideoView.STATE_PREPARING) {
            videoView!!.release()
        } else {
            videoView!!.pause()
        }
        handlers.removeMessages(2)

    }

    /**
     * Resumes only once a face dialog has been created and is not on screen, so a pending face
     * check is not skipped by returning to the fragment.
     */
    override fun onResume() {
        super.onResume()
        if (isFaceDialogInit()) {
            if (!faceDialog.isShow) {
                videoView!!.resume()
            }
        } else {
            Log.e("aaaa", "noinit")
        }
    }

    /**
     * Stops the player and all three loops before unregistering the receiver, the EventBus
     * subscription and the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
        handlers.removeMessages(1)
        handlers.removeMessages(2)
        handlers.removeMessages(3)
        requireContext().unregisterReceiver(networkReceiver)
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }

    /**
     * 刷新课程列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: RefreshEvent) {
        // Reloads course detail, which re-runs the detail callbacks and rebuilds the video
        // controller.
        presenter.getDetail(courseId)
    }

    /**
     * 停止添加学习记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSopMessage(message: StopAddRecordEvent) {
        // Releases the player and clears every handler loop, so no further listen, counter or
        // face-check messages fire.
        videoView.release()
        handlers.removeMessages(1)
        handlers.removeMessages(2)
        handlers.removeMessages(3)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateReciverEvent(message: NetworkStateReciverEvent) {
        // Network change toasts are shown only after playback has started at least once.
        if (!isFirst) {
            ToastUtils.show(message.toastMessage)
        }
    }

}
