/*
 * Shows and edits the user's profile. The presenter loads the user record and the option lists,
 * and the user picks education, exam preparation, school, major and application reasons from
 * popups before submitting. getUserInfo and getGuideInfoBean fill mUserBean and guideInfoBean.
 * Every picker reads and edits those two in place through !!, so the pickers need both callbacks
 * to have arrived first. Submit checks the shown texts, then changeUserInfo copies mUserBean into
 * a request; on success, stored course choices are cleared, a home refresh event is posted and the
 * screen closes. An avatar change runs through a permission check, a camera/album dialog, the
 * image picker, Luban compression and a base64 upload whose returned URL goes back into mUserBean.
 */
package com.zenbeno.sep.Activity.MyMessageModule

import android.Manifest
import android.content.DialogInterface.OnKeyListener
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.MyMessageModule.presenter.MinePresenter
import com.zenbeno.sep.Activity.MyMessageModule.view.IMineView
import com.zenbeno.sep.BaseZhou.BaseActivity
import com.zenbeno.sep.Bean.DataBean.ApplyReasonBean
import com.zenbeno.sep.Bean.DataBean.GuideInfoBean
import com.zenbeno.sep.Bean.DataBean.ProfessionVo
import com.zenbeno.sep.Bean.DataBean.UserInfoDataBean
import com.zenbeno.sep.Bean.RequestBean.ChangeUserInfoBean
import com.zenbeno.sep.MyApplication
import com.zenbeno.sep.R
import com.zenbeno.sep.Utils.ApplyReasonDialog
import com.zenbeno.sep.Utils.CreamSelectUtils
import com.zenbeno.sep.Utils.GlideUtil
import com.zenbeno.sep.Utils.MyDialogCream
import com.zenbeno.sep.Utils.NoDoubleClickListener
import com.zenbeno.sep.Utils.ObjectUtils
import com.zenbeno.sep.Utils.SPUtil
import com.zenbeno.sep.Utils.wheel.CommonPickerPopup
import java.io.File
import java.util.ArrayList
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MineActivity : BaseActivity(), IMineView {

    /**
     * Created and attached in getLayoutId; initData and every listener use it, so touching it
     * before that throws for an uninitialized lateinit.
     */
    private lateinit var presenter: MinePresenter

    //选择头像弹窗
    private var myDialog1: MyDialogCream? = null

    //弹窗监听
    private val keylistener =
        OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A first back press (repeatCount 0) is consumed, so back does not close the
                // avatar dialog; repeated back events and all other keys return false and are left
                // to the dialog.
                if (event.repeatCount == 0) {
                    return@OnKeyListener true
                }
            }
            false
        }

    /**
     * Rebuilt on each tap of the reason row, with the current checked state, rather than reused.
     */
    private lateinit var applyReasonDialog: ApplyReasonDialog

    /**
     * Null until getUserInfo runs; the pickers change this same object, and changeUserInfo later
     * sends its fields.
     */
    var mUserBean: UserInfoDataBean.DataData? = null

    /**
     * Null until getGuideInfoBean runs; it supplies every picker's option list.
     */
    var guideInfoBean: GuideInfoBean? = null

    override fun getLayoutId(): Int {
        presenter = MinePresenter(this)
        presenter.attachView(this)
        return R.layout.activity_mine
    }

    override fun initView() {
        //初始化裁剪工具
        CreamSelectUtils.Select_HeadImg(this)
    }

    override fun initData() {
        // Two separate requests whose results come back through getUserInfo and getGuideInfoBean,
        // in whichever order they finish.
        presenter.getUserInfo()
        presenter.getUserGuideInfo()
    }

    override fun initListener() {
        //点击返回
        findViewById<ImageView>(R.id.toolbar_left_img).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })
        //选择头像
        findViewById<RelativeLayout>(R.id.rl_head_img).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                getImage()
            }
        })

        //选择最高学历
        findViewById<RelativeLayout>(R.id.rl_academicCert).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val popup = CommonPickerPopup(this@MineActivity, "请选择最高学历")
                // The picker index i is used directly on academicCertList, so the shown list and
                // the lookup list must be the same list.
                popup.setPickerData(guideInfoBean!!.academicCertList)
                popup.setCommonPickerListener { i, s ->
                    mUserBean!!.academicCert = guideInfoBean!!.academicCertList[i]
                    findViewById<TextView>(R.id.tv_academicCert).text =
                        mUserBean!!.academicCert
                }
                XPopup.Builder(this@MineActivity).asCustom(popup).show()
            }
        })

        //选择备考情况
        findViewById<RelativeLayout>(R.id.rl_examPrep).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val popup = CommonPickerPopup(this@MineActivity, "请选择备考情况")
                popup.setPickerData(guideInfoBean!!.examPrepList)
                popup.setCommonPickerListener { i, s ->
                    mUserBean!!.examPrep = guideInfoBean!!.examPrepList[i]
                    findViewById<TextView>(R.id.tv_examPrep).text = mUserBean!!.examPrep
                }
                XPopup.Builder(this@MineActivity).asCustom(popup).show()
            }
        })

        //选择学校
        findViewById<RelativeLayout>(R.id.rl_school).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val list = mutableListOf<String>()
                // Names are collected in proSchoolVoList order, so index i in the callback maps
                // back to proSchoolVoList[i].
                for (proSchoolVo in guideInfoBean!!.proSchoolVoList) {
                    list.add(proSchoolVo.schoolName)
                }
                val popup = CommonPickerPopup(this@MineActivity, "请选择学校")
                popup.setPickerData(list)
                popup.setCommonPickerListener { i, s ->
                    mUserBean!!.schoolId = guideInfoBean!!.proSchoolVoList[i].schoolId
                    mUserBean!!.schoolName =
                        guideInfoBean!!.proSchoolVoList[i].schoolName
                    // A new school clears the major id, name and list and blanks the major text,
                    // so submit then asks for a major again; e.g. switching from school A with a
                    // major to school B leaves the major empty.
                    mUserBean!!.professionId = ""
                    mUserBean!!.professionName = ""
                    mUserBean!!.professionList.clear()
                    findViewById<TextView>(R.id.tv_schoolName).text =
                        mUserBean!!.schoolName
                    findViewById<TextView>(R.id.tv_professionName).text = ""
                }
                XPopup.Builder(this@MineActivity).asCustom(popup).show()
            }
        })

        //选择专业
        findViewById<RelativeLayout>(R.id.rl_professionName).setOnClickListener(object :
            NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View?) {
                val listPro = mutableListOf<ProfessionVo>()
                for (proSchoolVo in guideInfoBean!!.proSchoolVoList) {
                    // Only majors of the school whose id equals mUserBean.schoolId are offered; if
                    // no school matches, the picker gets an empty list.
                    if (mUserBean!!.schoolId == proSchoolVo.schoolId) {
                        listPro.addAll(proSchoolVo.professionVoList)
                    }
                }

                val list = mutableListOf<String>()
                for (proSchoolVo in listPro) {
                    list.add(proSchoolVo.professionName)
                }

                val popup = CommonPickerPopup(this@MineActivity, "请选择专业")
                popup.setPickerData(list)
                popup.setCommonPickerListener { i, s ->
                    mUserBean!!.professionId = listPro[i].professionId
                    mUserBean!!.professionName = listPro[i].professionName
                    // Appends to professionList instead of replacing it, so two picks leave two
                    // names there; changeUserInfo does not read this list and sends a one-element
                    // list built from professionName.
                    mUserBean!!.professionList.add(listPro[i].professionName)
                    findViewById<TextView>(R.id.tv_professionName).text =
                        mUserBean!!.professionName
                }
                XPopup.Builder(this@MineActivity).asCustom(popup).show()
            }
        })

        //选择报考理由
        findViewById<RelativeLayout>(R.id.rl_applyReason).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Stored reasons are one comma-joined string, e.g. "A,C" splits into [A, C].
                val userApplyReasons = mUserBean!!.applyReason.split(",").toMutableList()

                val allApplyReasons = mutableListOf<ApplyReasonBean>()

                // Each option is marked checked when it equals any stored reason; options [A, B,
                // C] with stored "A,C" give A and C checked and B unchecked.
                for (i in 0 until guideInfoBean!!.applyReasonList.size) {
                    var isCheck = false
                    for (j in userApplyReasons.indices) {
                        if (guideInfoBean!!.applyReasonList[i] == userApplyReasons[j]) {
                            isCheck = true
                        }
                    }
                    allApplyReasons.add(ApplyReasonBean(guideInfoBean!!.applyReasonList[i], isCheck))

                }

                applyReasonDialog = ApplyReasonDialog(this@MineActivity, allApplyReasons)
                XPopup.Builder(this@MineActivity)
                    .asCustom(applyReasonDialog)
                    .show()

                // The listener is attached after show(), and the dialog reports the full option
                // list with its check flags through getApplyReasonList.
                applyReasonDialog.setListener(object :
                    ApplyReasonDialog.OnSelectClick {
                    override fun getApplyReasonList(applyReasonList: MutableList<ApplyReasonBean>) {
                        Log.e("aaaa", Gson().toJson(applyReasonList))

                        // Checked titles are joined with a trailing comma and the last character
                        // is cut off, e.g. A and C checked give "A,C," then "A,C"; the cut only
                        // happens when ObjectUtils.isNull reports the string as not null.
                        var applyReason = ""
                        if (!ObjectUtils.isNull(applyReasonList)) {
                            for (applyReasonBean in applyReasonList) {
                                if (applyReasonBean.isCheck) {
                                    applyReason += applyReasonBean.title + ","
                                }
                            }
                            if (!ObjectUtils.isNull(applyReason)) {
                                applyReason = applyReason.substring(0, applyReason.length - 1)
                            }
                        }

                        mUserBean!!.applyReason = applyReason
                        // The model keeps commas, but the view shows one reason per line; submit
                        // checks this view text.
                        findViewById<TextView>(R.id.tv_applyReason).text =
                            mUserBean!!.applyReason.replace(",", "\n")
                    }
                })
            }
        })

        //提交
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Validation reads the shown TextViews, not mUserBean, in a fixed order; the first
                // empty field shows its toast and nothing is sent.
                if (ObjectUtils.isNull(findViewById<TextView>(R.id.tv_academicCert).text.toString())) {
                    ToastUtils.show("请选择最高学历")
                } else if (ObjectUtils.isNull(findViewById<TextView>(R.id.tv_examPrep).text.toString())) {
                    ToastUtils.show("请选择备考情况")
                } else if (ObjectUtils.isNull(findViewById<TextView>(R.id.tv_applyReason).text.toString())) {
                    ToastUtils.show("请选择报考理由")
                } else if (ObjectUtils.isNull(findViewById<TextView>(R.id.tv_schoolName).text.toString())) {
                    ToastUtils.show("请选择报考学校")
                } else if (ObjectUtils.isNull(findViewById<TextView>(R.id.tv_professionName).text.toString())) {
                    ToastUtils.show("请选择报考专业")
                } else {
                    // The reply comes back through getChangeUserInfoMsg.
                    presenter.changeUserInfo(changeUserInfo())
                }
            }
        })
    }


    /**
     * 上传头像成功返回头像的url
     */
    override fun getHeadUrl(url: String, deleteFilePath: String) {
        // Called after an avatar upload; storing the URL here is what lets changeUserInfo send the
        // new avatar.
        mUserBean!!.avatar = url
        GlideUtil.setImageUrl_head(
            this,
            mUserBean!!.avatar,
            findViewById<ImageView>(R.id.iv_head)
        )
    }

    /**
     * 加载用户信息
     */
    override fun getUserInfo(userBean: UserInfoDataBean.DataData) {
        GlideUtil.setImageUrl_head(
            this,
            userBean.avatar,
            findViewById<ImageView>(R.id.iv_head)
        )
        findViewById<TextView>(R.id.tv_user_name).text = userBean.nickname
        // Gender "0" shows as female; any other value, including null, shows as male.
        findViewById<TextView>(R.id.tv_sex).text = if (userBean.gender == "0") "女" else "男"
        findViewById<TextView>(R.id.tv_phone).text = userBean.phone
        findViewById<TextView>(R.id.tv_id_card).text = userBean.certNo

        findViewById<TextView>(R.id.tv_academicCert).text = userBean.academicCert
        findViewById<TextView>(R.id.tv_examPrep).text = userBean.examPrep
        findViewById<TextView>(R.id.tv_schoolName).text = userBean.schoolName
        findViewById<TextView>(R.id.tv_professionName).text = userBean.professionName
        // Same comma-to-newline display as the reason picker, so both paths render reasons alike.
        findViewById<TextView>(R.id.tv_applyReason).text = userBean.applyReason.replace(",", "\n")

        // Assigned after the views are filled; from here on the pickers and submit edit this exact
        // object.
        mUserBean = userBean
    }

    /**
     * 获取典型情况
     */
    override fun getGuideInfoBean(guideBean: GuideInfoBean) {
        this.guideInfoBean = guideBean
    }

    /**
     * 返回修改信息操作
     */
    override fun getChangeUserInfoMsg(msg: String) {
        // After a successful save, the stored profession and course keys are cleared, the new
        // school name is saved, and a home refresh event is posted before the screen closes.
        SPUtil.putString(MyApplication.getInstance(), "professionId", "")
        SPUtil.putString(MyApplication.getInstance(), "professionName", "")
        SPUtil.putString(MyApplication.getInstance(), "courseInfoId", "")
        SPUtil.putString(MyApplication.getInstance(), "courseInfoName", "")
        SPUtil.putString(MyApplication.getInstance(), "schoolname", mUserBean!!.schoolName)
        EventBus.getDefault().post(BaseSringDateBean("home", "refresh"))

        finish()
    }

    /**
     * 拼装修改信息参数的数据类
     */
    fun changeUserInfo(): ChangeUserInfoBean {
        val changeUserInfoBean = ChangeUserInfoBean()
        // An avatar that ObjectUtils.isNull treats as null is sent as an empty string instead.
        if (ObjectUtils.isNull(mUserBean!!.avatar)) {
            changeUserInfoBean.avatar = ""
        } else {
            changeUserInfoBean.avatar = mUserBean!!.avatar
        }
        changeUserInfoBean.academicCert = mUserBean!!.academicCert
        changeUserInfoBean.examPrep = mUserBean!!.examPrep
        changeUserInfoBean.applyReason = mUserBean!!.applyReason
        changeUserInfoBean.schoolId = mUserBean!!.schoolId
        changeUserInfoBean.schoolName = mUserBean!!.schoolName
        changeUserInfoBean.professionId = mUserBean!!.professionId
        changeUserInfoBean.professionName = mUserBean!!.professionName

        val listPro = mutableListOf<String>()
        // The list sent always has exactly one entry, the current professionName, even if
        // professionList holds more.
        listPro.add(mUserBean!!.professionName)
        changeUserInfoBean.professionList = listPro
        return changeUserInfoBean
    }


    /**
     * 弹出相机
     */
    fun getImage() {
        // The check covers camera and write access, but the request also asks for read access; the
        // toast shows right after the request, whatever the user answers.
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            //获取拍照、读写文件权限
            showDialogCream()
        } else {
            // Request code 123 is passed to the system with the permission request.
            val mPermissionList = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            ActivityCompat.requestPermissions(this, mPermissionList, 123)
            Toast.makeText(this, "请打开相机权限，否则上传头像功能无法使用", Toast.LENGTH_LONG).show()
        }
    }

    //调用头像上传对话框
    private fun showDialogCream() {
        // The dialog is built once and reused; a tap while it is showing dismisses it instead of
        // reopening it.
        if (myDialog1 != null) {
            if (myDialog1!!.isShowing) {
                myDialog1!!.dismiss()
            } else {
                myDialog1!!.show()
            }
        } else {
            myDialog1 = MyDialogCream(
                this,
                R.layout.dialog_cream_select,
                intArrayOf(R.id.btn_cream, R.id.btn_xiangce)
            )
            // Blocks a single back press from closing the dialog, through keylistener above.
            myDialog1!!.setOnKeyListener(keylistener)
            myDialog1!!.show()

            myDialog1!!.setOnCenterItemClickListener { cream, view ->
                when (view.id) {
                    R.id.btn_cream -> {
                        val intent = Intent(this@MineActivity, ImageGridActivity::class.java)
                        // The "TAKE" extra asks ImageGridActivity to open the camera; the album
                        // path omits it. Both use request code 100, which onActivityResult checks.
                        intent.putExtra("TAKE", true)
                        startActivityForResult(intent, 100)
                        myDialog1!!.dismiss()
                    }

                    R.id.btn_xiangce -> {
                        startActivityForResult(
                            Intent(this@MineActivity, ImageGridActivity::class.java),
                            100
                        )
                        myDialog1!!.dismiss()
                    }

                }
            }
        }
    }


    /**
     * 选择图片返回后压缩并上传头像
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 1004 together with request code 100 and non-null data goes on; the
        // first picked image is compressed, files under 70 KB and .gif or empty paths are skipped
        // by Luban, and the result is uploaded.
        super.onActivityResult(requestCode, resultCode, data)
        //选择图片返回
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                //得到图片结果
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

                //图片进行压缩
                Luban.with(this) //初始化
                    .load(images[0].uri) //加载单张图片上传
                    .ignoreBy(70) //忽略的文件大小，单位KB
                    .filter { path ->
                        !(TextUtils.isEmpty(path) || path.lowercase(Locale.getDefault())
                            .endsWith(".gif"))
                    } //设置不压缩的文件      gif
                    //开始压缩   返回压缩图片滴缓存路径
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                        }

                        // The compressed file becomes a JPEG data URI in base64 and is sent
                        // through the presenter; the new URL comes back in getHeadUrl.
                        override fun onSuccess(file: File) {
                            presenter.upLoadFile(
                                "data:image/jpeg;base64," + GlideUtil.imageToBase64(file.path),""
                            )
                        }

                        // A compression failure only logs and shows a toast; the current avatar
                        // and mUserBean stay as they were.
                        override fun onError(e: Throwable) {
                            Log.e("反馈", "onError: 图片压缩错误$e")
                            ToastUtils.show("图片压缩错误")
                        }
                    }).launch()
            }
        }
    }
}
