/*
 * Collects a new member's nickname, birthday and optional avatar, then submits them to create the
 * account. Starting values come from intent extras: auth_id, phone_number and sex. Each nickname
 * edit, birthday pick and loaded avatar re-runs refreshNextState to restyle the submit button. The
 * avatar goes from the bottom dialog to the PictureSelector gallery, back through onActivityResult
 * to a crop, and then to showLocalHeader, which records mFilePath. register checks the fields and
 * posts them with auth_id; an avatar in mFilePath is uploaded only after the account is created.
 */
package com.selrero.main.login_new

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.base.imageloader.GlideEngine
import com.selrero.base.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.selrero.R
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.StaticText
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.bean.MemberCreate
import com.selrero.main.login.bean.MemberCreateResponseBody
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.login_new.widget.LoginUploadHeaderBottomDialog
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.widget.SheetFragmentMyInfo
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYConfigUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYJavaUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen state lives in the fields below, and onActivityResult, the picker callback and the
 * network callback all read or write it, so every change arrives on the main thread through
 * Android callbacks.
 */
class LoginNickNameActivity : BaseActivity() {
    private var TAG: String = LoginNickNameActivity::class.java.simpleName

    /**
     * 图片的本地路径
     */
    private var imagePaths: String? = null
    /**
     * Required by register; submission stops with a toast when this extra was missing or empty.
     */
    private var auth_id: String? = null
    private var phoneNumber: String? = null
    private var mUser: UserBean? = null
    /**
     * A value of -1 makes refreshNextState show the inactive style and makes register ask the user
     * to pick a sex.
     */
    private var mSex: Int? = 1
    /**
     * Non-empty from the start, so the birthday condition in refreshNextState is already met
     * before the user picks a date.
     */
    private var mBirthday: String = "1990-01-01-金牛座"
    /**
     * Target of the pending crop: it is set before startPicCropActivity and read again when
     * UCrop.REQUEST_CROP returns, so it must not be cleared in between.
     */
    private var outputUri: Uri? = null
    /**
     * Set by showLocalHeader; register uploads an avatar only when this is non-null.
     */
    private var mFilePath: File? = null
    private var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_login_nick_name)
        UiUtils.initWindowTheme(this, window, findViewById<RelativeLayout?>(R.id.rl_root))
        // Extras are read before init runs, so the first refreshNextState already sees the passed
        // sex.
        auth_id = intent?.getStringExtra("auth_id")
        phoneNumber = intent?.getStringExtra("phone_number")
        mSex = intent?.getIntExtra("sex", 1)
        // Clears the shared user bean before fetching it, so this screen starts from an empty
        // bean.
        UserBean.clear()
        mUser = UserBean.get()
        init()
    }

    private fun init() {
        // Prefills a random nickname if one exists, puts the cursor after its last character and
        // updates the counter, for example "Moon" sets the selection to 4 and shows "4/12".
        val randomName = XYConfigUtil.getRandomName()
        if (!XYStringUtils.isEmpty(randomName)) {
            findViewById<EditText>(R.id.edit_nick_name).setText(randomName)
            findViewById<EditText>(R.id.edit_nick_name).setSelection(randomName?.length ?: 0)
            findViewById<TextView>(R.id.tv_nick_name_desc).text = "${getEditTextContent().length}/12"
            refreshNextState()
        }
        // Every edit rewrites the counter and re-evaluates the submit style; the before and after
        // hooks do nothing.
        findViewById<EditText>(R.id.edit_nick_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                findViewById<TextView>(R.id.tv_nick_name_desc).text = "${getEditTextContent().length}/12"
                refreshNextState()
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Losing focus on the nickname field also hides the keyboard.
        findViewById<EditText>(R.id.edit_nick_name)?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) XYSoftKeyUtil.hideSoftInput(this)
        }

        // The default placeholder stays visible and the circular image stays hidden until
        // showLocalHeader has loaded a bitmap.
        findViewById<RelativeLayout>(R.id.rl_header_default)?.visibility = View.VISIBLE
        findViewById<SelreRoCircleImageView>(R.id.image_header)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_close)?.setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_header)?.setOnClickListener { showBottomTips() }
        findViewById<RelativeLayout>(R.id.rl_input_birthday)?.setOnClickListener { showBirthday() }
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener { register() }

    }

    /**
     * Returns "" instead of the raw text whenever XYStringUtils.isEmpty says the field is empty,
     * so callers can take length safely.
     */
    private fun getEditTextContent(): String {
        val value = findViewById<EditText>(R.id.edit_nick_name).text.toString()
        return if (!XYStringUtils.isEmpty(value)) {
            value
        } else ""
    }

    /**
     * 生日选择
     */
    private fun showBirthday() {
        var text = findViewById<TextView>(R.id.tv_birthday).text
        // Without a dash the label is not a date yet, so the picker opens at 1990-01-01.
        if (text.indexOf("-") < 0) {
            text = "1990-01-01"
        }
        // Only the first three dash-separated parts are used, so "1990-01-01-金牛座" still opens at
        // 1990, 1, 1; a non-numeric part makes parseInt throw.
        val parts = text.split("-")
        save(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
    }

    fun save(year: Int, month: Int, day: Int) {
        val calendarDefault = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        val calendarFirst = Calendar.getInstance()
        // Calendar months are zero-based, so the human month is shifted down: save(1995, 6, 15)
        // selects June 15, 1995.
        calendar.set(year, month - 1, day)
        //当前年
        val currentYear = calendarDefault.get(Calendar.YEAR)
        //最早年
        calendarFirst.set(1940, 1, 1)
        //可选的最晚日期，在当前年
        val calendarLast = Calendar.getInstance()
        // Month index 1 is February, so with the line above the selectable range runs from
        // February 1, 1940 to February 1 of the current year.
        calendarLast.set(currentYear, 1, 1)
        // On confirm, the formatted date replaces mBirthday and the birthday label, and the submit
        // style is refreshed; only year, month and day columns are shown.
        val pvTime = TimePickerBuilder(this) { date, _ ->
            //这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
            mBirthday = XYUtils.getTime(date)
            findViewById<TextView>(R.id.tv_birthday).setText(mBirthday)
            refreshNextState()
        }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDate(calendar)
                .setSubmitColor(Color.parseColor("#FF2856"))
                .setCancelColor(Color.parseColor("#989898"))
                .setRangDate(calendarFirst, calendarLast)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build()
        pvTime.show()
    }

    /**
     * Clears the gallery URI from any earlier result before handling the new one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        uri = null
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 3 is the camera path: the saved photo is shown directly, with no
                // crop.
                3 -> {
                    // 拍照后 获取 保存后的 大图 URL
                    val camerauri = LocalPhotoAndCameraManager.afterOpenCamera(this)
                    if (camerauri == null) {
                        XYToastUtil.show("获取照片失败")
                        return
                    }
                    outputUri = camerauri
                    showLocalHeader(outputUri)
                }
                // Request code 4 takes a picked image URI and sends it to cropping; a null URI
                // ends handling silently.
                4 -> {
                    uri = LocalPhotoAndCameraManager.getUri(data)
                    if (uri != null) {
                        outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                        LocalPhotoAndCameraManager.startPicCropActivity(uri as Uri, outputUri, this)
                    }
                }
                // The crop output is read from outputUri, which branches 4 and CHOOSE_REQUEST set
                // just before starting the crop.
                UCrop.REQUEST_CROP -> if (outputUri != null) showLocalHeader(outputUri)
                // Handles the PictureSelector result from chooseMorePhotos; an empty selection
                // returns without changing the header.
                PictureConfig.CHOOSE_REQUEST -> {
                    val picList = PictureSelector.obtainMultipleResult(data)
                    if (picList == null || picList.isEmpty()) {
                        return
                    }
                    val pickedUri = Uri.fromFile(File(picList[0].path))
                    val mimeType = data?.type
                    // A path containing "video" is still accepted if it ends in png, jpg or jpeg,
                    // for example ".../video/a.jpg" passes while ".../video/a.gif" returns.
                    if (pickedUri.path.contains("video")) {
                        val endsPng = pickedUri.path.endsWith("png")
                        val endsJpg = pickedUri.path.endsWith("jpg")
                        val endsJpeg = pickedUri.path.endsWith("jpeg")
                        if (!endsPng && !endsJpg && !endsJpeg) {
                            return
                        }
                    }

                    // Files ending in mp4 are ignored, and so is any result whose intent type says
                    // video.
                    if (!pickedUri.path.endsWith("mp4")) {
                        if (!TextUtils.isEmpty(mimeType)) {
                            if (mimeType!!.contains("video")) {//视频还是照片
                                return
                            }
                        }

                        // The compressed copy is preferred when the selector made one, so the crop
                        // gets the smaller file.
                        val selectedUri = if (picList[0].isCompressed) {
                            Uri.fromFile(File(picList[0].compressPath))
                        } else {
                            Uri.fromFile(File(picList[0].path))
                        }
                        if (selectedUri != null) {
                            outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                            // The crop reads from this output URI, and branch REQUEST_CROP later
                            // shows whatever ends up there.
                            LocalPhotoAndCameraManager.startPicCropActivity(selectedUri, outputUri, this)
                        }
                    }
                }
            }
        } else {
            // On a cancelled or failed result, the app-private file named like imagePaths is
            // removed with Context.deleteFile.
            if (!TextUtils.isEmpty(imagePaths)) {
                val f = File(imagePaths as String)
                deleteFile(f.name)
            }
        }
    }

    /**
     * 刷新next按钮状态
     */
    internal fun refreshNextState() {
        // Raw length, not trimmed, so a name of spaces counts here and is rejected only later in
        // register.
        val len = findViewById<EditText>(R.id.edit_nick_name)?.text?.toString()?.length ?: 0
        // Accepts 1 to 16 characters: length 16 passes, while 0 and 17 fail.
        val nameEnable = len <= 16 && len > 0
        val sexEnable = mSex != -1
        val enable = !XYStringUtils.isEmpty(mBirthday) && nameEnable && sexEnable
        // Only the background drawable differs between the two states; the text colour is the same
        // and the click listener stays active, so register repeats the checks.
        if (enable) {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.selector_common_button_style_red)
            findViewById<TextView>(R.id.tv_submit).setTextColor(Color.parseColor("#ffffff"))
        } else {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.selector_common_button_style_red_unenable)
            findViewById<TextView>(R.id.tv_submit).setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * 底部弹出 拍照 相册
     */
    private fun showBottomTips() {
        // Only onSubmit acts: it closes the dialog and opens the gallery, while onClose and
        // onChoose do nothing.
        val dialog = LoginUploadHeaderBottomDialog(this, LoginUploadHeaderBottomDialog.getBuilder())
        dialog.setCallback(object : LoginUploadHeaderBottomDialog.CommonDlgCallback {
            override fun onClose(dialogTemplate: SheetFragmentMyInfo?) {
            }

            override fun onSubmit(dialogTemplate: SheetFragmentMyInfo?) {
                dialog.dismiss()
                chooseMorePhotos()
            }

            override fun onChoose(roomMoreBean: RoomMoreBean?) {
            }
        })
        dialog.show()
    }

    /**
     * 设置本地已选择的顶部照片
     */
    private fun showLocalHeader(uri: Uri?) {
        // A null URI reaches here when a crop produced no output; the user is told to choose
        // again.
        if (uri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return
        }
        mFilePath = if (uri.toString().contains("file://")) {
            File(uri.toString().replace("file://", ""))
        } else {
            File(XYBitmapUtils.getPath(this, uri))
        }
        // mFilePath is already set here, so register will upload it even if the bitmap load below
        // never finishes; the header swap waits for the next main-loop turn.
        Handler().post {
            ImgUtil.getInstance().loadToBitmap(this@LoginNickNameActivity, mFilePath,
                    object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                            findViewById<RelativeLayout>(R.id.rl_header_default)?.visibility = View.GONE
                            findViewById<SelreRoCircleImageView>(R.id.image_header).visibility = View.VISIBLE
                            findViewById<SelreRoCircleImageView>(R.id.image_header).setImageBitmap(bitmap)
                            refreshNextState()
                        }
                    })
        }
    }

    /**
     * 注册数据
     */
    private fun register() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast,
        // before any request is built.
        if (TextUtils.isEmpty(auth_id)) {
            XYToastUtil.show("获取认证信息出错！")
            return
        }
        if (mSex == -1) {
            XYToastUtil.show("请选择性别！")
            return
        }
        val nickNameEdit = findViewById<EditText>(R.id.edit_nick_name)
        val nickName = nickNameEdit?.text?.toString()
        if (TextUtils.isEmpty(nickName?.trim())) {
            XYToastUtil.show("名称不能为空！")
            return
        }

        // Length goes through XYJavaUtil.getStrlength here, while refreshNextState uses the plain
        // character count.
        if (XYJavaUtil.getStrlength(nickName) > 16) {
            XYToastUtil.show("昵称过长，请重新输入")
            return
        }
        // The birthday is read from the label, not from mBirthday, and the placeholder text
        // StaticText.EDIT_TIPS counts as empty.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday).text.toString())
                || StaticText.EDIT_TIPS == findViewById<TextView>(R.id.tv_birthday).text.toString()) {
            XYToastUtil.show("生日不能为空！")
            return
        }
        val memberCreate = MemberCreate()
        memberCreate.birthday =
                findViewById<TextView>(R.id.tv_birthday).text.toString().trim()
        memberCreate.sex = mSex as Int
        memberCreate.nickname =
                findViewById<EditText>(R.id.edit_nick_name).text.toString().trim()
        val data = MemberCreateResponseBody()
        data.user = memberCreate
        data.auth_id = auth_id
        // Sends the trimmed nickname and birthday together with auth_id; the reply is handled
        // asynchronously on the callbacks below.
        XYRequestUtil.getYXInstance().newCreateMember(data).enqueue(object : Callback<XYResponse<UserBean>> {
            override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                // Success needs both an HTTP 2xx status and a body code of 0; a 200 reply with any
                // other code goes to the message branch below.
                if (response.isSuccessful && response.body()?.code == 0) {
                    val user = response.body()?.data
                    if (user != null) {
                        user.toLocal()
                        // The user is stored locally first, then an avatar upload runs only when
                        // one was picked; a null binder from the upload leaves the screen open
                        // with no message.
                        if (mFilePath != null) {
                            LocalPhotoAndCameraManager.apiUploadAvatar(mFilePath!!, this@LoginNickNameActivity) { binder ->
                                if (binder != null) {
                                    val intent = Intent()
                                    // A non-empty uuid in the upload result marks onboarding as
                                    // done, opens home and closes the other login screens;
                                    // otherwise the flags keep registration and phone status
                                    // pending.
                                    if (!TextUtils.isEmpty(binder.uuid)) {
                                        S.putBoolean("finish_base_infos", true)
                                        S.putBoolean("finish_tags_infos", true)
                                        S.putBoolean("finish_avatar", true)
                                        S.putBoolean("register_status", false)
                                        JumpUtil.goHomeActivity()
                                        finish()
                                        XYContextUtils.closeActivity(this@LoginNickNameActivity, GuideNewActivity::class.java)
                                        XYContextUtils.closeActivity(this@LoginNickNameActivity, LoginSelectSexActivity::class.java)
                                        XYContextUtils.closeActivity(this@LoginNickNameActivity, LoginCapchaActivity::class.java)
                                        XYContextUtils.closeActivity(this@LoginNickNameActivity, LoginNewActivity::class.java)
                                    } else {
                                        S.putBoolean("register_status", true)
                                        S.putBoolean("phone_status", true)
                                    }
                                }
                            }
                        } else {
                            // Without an avatar, the created user's own uuid decides between going
                            // home and marking registration as pending.
                            if (!TextUtils.isEmpty(user.uuid)) {
                                JumpUtil.goHomeActivity()
                                finish()
                                XYContextUtils.closeActivity(this@LoginNickNameActivity, GuideNewActivity::class.java)
                                XYContextUtils.closeActivity(this@LoginNickNameActivity, LoginSelectSexActivity::class.java)
                                XYContextUtils.closeActivity(this@LoginNickNameActivity, LoginCapchaActivity::class.java)
                                XYContextUtils.closeActivity(this@LoginNickNameActivity, LoginNewActivity::class.java)
                            } else {
                                S.putBoolean("register_status", true)
                                S.putBoolean("phone_status", true)
                            }
                        }
                    }
                } else {
                    // A 400 shows the parsed server error; for other failures Retrofit gives no
                    // body, so the default text is shown, while a 2xx reply with a non-zero code
                    // shows its own msg.
                    if (response.code() == 400) {
                        val error = XYRequestUtil.getErrorResMsg(response)
                        XYToastUtil.show(error.error)
                    } else {
                        var msg = "网络错误"
                        if (response.body()?.msg != null) {
                            msg = response.body()?.msg as String
                        }
                        XYToastUtil.show(msg)
                    }
                }
            }

            // Transport failures such as no connection are turned into a toast by XYRequestUtil.
            override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                XYRequestUtil.makeExceptionText(this@LoginNickNameActivity, "请求失败", t)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the window to keep the keyboard hidden as the screen goes away.
        hideSoftInput()
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /***
     * 打开照片相册
     */
    internal fun chooseMorePhotos() {
        // The gallery needs mounted external storage; otherwise the user is told to insert a card.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            XYToastUtil.show("请插入手机存储卡再使用本功能")
            return
        }
        // Opens a single-choice picker for all media types with the camera enabled; cropping is
        // off here because onActivityResult starts its own crop, and the result returns under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .imageEngine(GlideEngine(0.5f))
                .setOutputCameraPath("/CustomPath")
                .enableCrop(false)
                .compress(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(98)
                .minimumCompressSize(100)// 小于100kb不压缩
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMaxSecond(60)
                .recordVideoSecond(30)
                .isDragFrame(true)
                .theme(R.style.picture_default_style)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

}
