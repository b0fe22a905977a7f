/*
 * Shows the user's profile page: it fills the name, avatar and verification badge from a view
 * model shared with the host activity, and makes each row open another activity. onActivityCreated
 * runs initView, initClick and initPop in that order. initView captures the activity window and
 * its layout params, which the share popup dims to 0.7 alpha and restores to 1. The share row
 * loads the app logo as a bitmap through Glide and toggles a bottom popup whose two buttons hand
 * that bitmap to WeChatShareUtil. The verifyStatus field, written by an observer, decides whether
 * the verification row opens a screen or shows a toast.
 */
package com.zenbeno.sep.Fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.toast.ToastUtils
import com.zenbeno.sep.Activity.MyMessageModule.AssessmentReportPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.LearningRecordPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.MineActivity
import com.zenbeno.sep.Activity.MyMessageModule.MyExamActivity
import com.zenbeno.sep.Activity.MyMessageModule.MyHomeworkPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.MyMessagePageActivity
import com.zenbeno.sep.Activity.MyMessageModule.MyOrderPageActivity
import com.zenbeno.sep.Activity.MyMessageModule.MyTiKuCeYanActivity
import com.zenbeno.sep.Activity.MyMessageModule.ShippingAddressPageActivity
import com.zenbeno.sep.Activity.RealNameAuthenticationModule.RealNameHomePageActivity
import com.zenbeno.sep.Activity.SheZhiModule.SheZhiPageActivity
import com.zenbeno.sep.Activity.ViewModel.MainPageViewModl
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.Utils.WeChatShareUtil

import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [myPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class myPageFragment : Fragment() {
    /**
     * Filled in onCreate from the arguments bundle, under the same "param1"/"param2" keys that
     * newInstance writes.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * activityViewModels returns the instance scoped to the host activity, so this fragment
     * observes the same LiveData the activity and its other fragments use.
     */
    private val model by activityViewModels<MainPageViewModl>()
    /**
     * Created in onCreate; the share buttons dereference it with !!, so it must be set before they
     * are tapped.
     */
    var weChatShareUtil: WeChatShareUtil? = null
    /**
     * Holds the window's own attributes object, which the share click mutates in place to change
     * the window alpha.
     */
    private var params: WindowManager.LayoutParams? = null
    private var popupWindow: PopupWindow? = null
    private var mWindow: Window? = null
    /**
     * Assigned only inside the Glide callback of the share click; both share buttons check
     * isInitialized, so a tap before the first load finishes does nothing.
     */
    lateinit var bitmap:Bitmap
    /**
     * Stays "0" until the verifyStatus observer receives exactly "1"; read by the verification
     * row's click handler.
     */
    var verifyStatus:String="0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        weChatShareUtil = WeChatShareUtil.getInstance(context)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val inflate = inflater.inflate(R.layout.fragment_my_page, container, false)

        return inflate
    }

    /**
     * initView must run first because it sets mWindow and params, which the popup code reads.
     * initPop creates popupWindow, which the share click dereferences with !!; this works because
     * clicks arrive only after all three calls finish.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initClick()
        initPop()
    }

    fun initView(){
        // Observers are tied to this fragment's view lifecycle, so they are removed when the view
        // is destroyed.
        model.nickName.observe(viewLifecycleOwner) {
            // The value goes into a string template, so the label always starts with "Hi! ",
            // followed by the nickname.
            requireView().findViewById<TextView>(R.id.tv_name_my).text = "Hi! $it"
        }
        model.avatar.observe(viewLifecycleOwner) {
            GlideUtil.setImageUrl_yuanjiaohead5(context,it.toString(),requireView().findViewById<ImageView>(R.id.iv_head_my))
        }

        model.verifyStatus.observe(viewLifecycleOwner) {
            // A null or empty value is ignored, so the previous flag and badge stay as they were.
            if (it!=null&&it.isNotEmpty()){
                // Only the exact string "1" counts as verified; any other non-empty value, such as
                // "2", sets the flag to "0" and shows the smrz_no_bg image.
                if (it=="1"){
                    verifyStatus="1"
                    requireView().findViewById<ImageView>(R.id.iv_smrz).background=context?.resources?.getDrawable(R.mipmap.smrz_yes_bg)
                }else{
                    verifyStatus="0"
                    requireView().findViewById<ImageView>(R.id.iv_smrz).background=context?.resources?.getDrawable(R.mipmap.smrz_no_bg)
                }


            }
        }

        // activity!! throws if the fragment is detached. The window attributes are read once here,
        // and later code changes that same object.
        mWindow = activity!!.getWindow()
        params = mWindow!!.getAttributes()
    }

    fun initClick(){
        // Each row below follows the same pattern: a NoDoubleClickListener subclass whose
        // onNoDoubleClick starts one activity.
        requireView().findViewById<RelativeLayout>(R.id.rl_geren_meaage).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,MineActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_my_xiaoxi).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,MyMessagePageActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_my_order).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,MyOrderPageActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_my_adress).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,ShippingAddressPageActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_xuexi_jilv).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,LearningRecordPageActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.ll_zuoye_my).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,MyHomeworkPageActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.tv_ti_ku_ce_yan).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                // Opens the same activity as ll_ti_ku_lian_xi below; the two differ only in the
                // paperType extra, "5" here and "3" there.
                val intent = Intent(context, MyTiKuCeYanActivity::class.java)
                intent.putExtra("paperType","5")
                startActivity(intent)
            }
        })
        requireView().findViewById<TextView>(R.id.ll_kaoshi_my).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,MyExamActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.ll_kaohe_baogao).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                startActivity(Intent(context,AssessmentReportPageActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_ti_ku_lian_xi).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                val intent = Intent(context, MyTiKuCeYanActivity::class.java)
                intent.putExtra("paperType","3")
                startActivity(intent)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_sz).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

               startActivity(Intent(context,SheZhiPageActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_fengxiang_app).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {


               // The Glide load is asynchronous, and the popup toggle below runs without waiting
               // for it. The bitmap may therefore be assigned after the popup is already showing.
               Glide.with(requireContext())
                   .asBitmap()
                   .load(R.mipmap.logo_app)
                   .into(object : SimpleTarget<Bitmap>() {
                       override fun onResourceReady(
                           resource: Bitmap,
                           transition: Transition<in Bitmap>?
                       ) {
                           // A 512x512 logo becomes a 100x100 copy. An 80x200 logo fails the width
                           // test and is kept unscaled, because both sides must exceed 100 before
                           // scaling.
                           if (resource.height > 100 && resource.width > 100) {
                               bitmap = Bitmap.createScaledBitmap(resource, 100, 100, true)
                           } else {
                               bitmap = resource
                           }
                       }
                   })

                // Tapping the row again while the popup is open closes it and restores full window
                // alpha. This path skips the dismiss when mWindow is null.
                if (popupWindow!!.isShowing) {
                    if (mWindow != null) {
                        val lp = mWindow!!.getAttributes()
                        lp.alpha = 1f
                        mWindow!!.setAttributes(lp)
                        popupWindow!!.dismiss()
                    }
                } else {
                    // Because params is the window's own attributes object, setting alpha to 0.7
                    // and passing it back dims the whole activity window behind the popup.
                    params!!.alpha = 0.7f
                    mWindow!!.setAttributes(params)
                    // The ll_sz view only supplies the window token; Gravity.BOTTOM with zero
                    // offsets pins the popup to the bottom edge of the screen.
                    popupWindow!!.showAtLocation(requireView().findViewById<View>(R.id.ll_sz), Gravity.BOTTOM, 0, 0)
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_smrz).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {

                // Any value other than "1", including the initial "0", opens
                // RealNameHomePageActivity; a verified user gets a toast instead.
                if (verifyStatus!="1"){
                    val intent = Intent(context, RealNameHomePageActivity::class.java)
                    startActivity(intent)
                }else{
                    ToastUtils.show("您已实名，无需再次实名")
                }

            }
        })

    }

    /**
     * Builds the share popup once; later clicks only show or dismiss this same instance.
     */
    private fun initPop() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.pop_share_down, null)
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(
            BitmapDrawable()
        ) // 点击 flag 窗口外边区域
        popupWindow!!.isFocusable = false // 这个不能获取焦点，不然就不能点到外面去了
        popupWindow!!.contentView = inflate
        // The interceptor sees every touch delivered to the popup; only outside touches while the
        // popup is not focusable are handled here.
        popupWindow!!.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // 如果焦点不在popupWindow上，并且点击了外区域，就消失
                if (event.action == MotionEvent.ACTION_OUTSIDE && !popupWindow!!.isFocusable) {
                    disspopupWindow()
                    // Returning true consumes the outside touch, so it does not reach the views
                    // underneath.
                    return true
                }
                return false
            }
        })
        val rl_quxiao = inflate.findViewById<RelativeLayout>(R.id.rl_quxiao_share)
        val tv_wx = inflate.findViewById<TextView>(R.id.tv_wechat)
        val tv_wxq = inflate.findViewById<TextView>(R.id.tv_wechatfriend)
        var ll_tuiguang = inflate.findViewById<TextView>(R.id.tv_shuoming_share)
        // The explanatory text view is forced visible whatever its layout default is.
        ll_tuiguang.visibility = View.VISIBLE

        rl_quxiao.setOnClickListener { disspopupWindow() }

        //分享到微信
        tv_wx.setOnClickListener {
            // Checks run in a fixed order: network first, then the logo bitmap, then WeChat
            // support. The first failing check stops the handler.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("暂无可用网络，请检查网络连接")
                return@setOnClickListener
            }
            if (!::bitmap.isInitialized) return@setOnClickListener
            // This button and tv_wxq make the same shareUrl call and differ only in the last
            // argument, 0 here and 1 there.
            if (weChatShareUtil!!.isSupportWX) {
                weChatShareUtil!!.shareUrl(
                    "http://share.example:8889/download/share.html",
                    "自考助学APP", bitmap, "分享APP", 0
                )
                // The popup closes only after a share call; when WeChat is unsupported it stays
                // open and a toast is shown.
                disspopupWindow()
            } else {
                // 微信不可用
                ToastUtils.show("手机微信版本不支持分享到朋友圈")
            }
        }
        //分享到微信朋友圈
        tv_wxq.setOnClickListener {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("暂无可用网络，请检查网络连接")
                return@setOnClickListener
            }
            if (!::bitmap.isInitialized) return@setOnClickListener
            if (weChatShareUtil!!.isSupportWX) {
                // Same URL, title, bitmap and description as the tv_wx handler, with 1 as the last
                // argument.
                weChatShareUtil!!.shareUrl(
                    "http://share.example:8889/download/share.html",
                    "自考助学APP", bitmap, "分享APP", 1
                )
                disspopupWindow()
            } else {
                // 微信不可用
                ToastUtils.show("手机微信版本不支持分享到朋友圈")
            }
        }
    }

    /**
     * Restores window alpha to 1 and dismisses the popup. It does nothing if the popup is hidden
     * or mWindow is null. If the try block throws, the catch repeats the same restore-and-dismiss
     * steps without the isShowing test.
     */
    private fun disspopupWindow() {
        try {
            if (popupWindow!!.isShowing) {
                if (mWindow != null) {
                    val lp = mWindow!!.getAttributes()
                    lp.alpha = 1f
                    mWindow!!.setAttributes(lp)
                    popupWindow!!.dismiss()
                }
            }
        } catch (e: Exception) {
            if (mWindow != null) {
                val lp = mWindow!!.getAttributes()
                lp.alpha = 1f
                mWindow!!.setAttributes(lp)
                popupWindow!!.dismiss()
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment myPageFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            myPageFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
