/*
 * Collects a new member's profile during sign-up (nickname, sex, birthday, region and avatar) and
 * sends it to the server to create the account. Each input path (taps, text changes, picker
 * callbacks and activity results) writes into the activity's fields or on-screen text and then
 * calls refreshNextState, which only restyles the submit button. register repeats the same checks
 * and blocks on the first failure before sending. A successful create leads to an avatar upload,
 * and a returned uuid sends the user home. The avatar file from the camera or crop flow must exist
 * before submit can go through.
 */
package com.selrero.main.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.base.pickerview.builder.TimePickerBuilder
import com.selrero.base.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.selrero.R
import com.selrero.base.dialog.CommonBottomMenuDialog
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.StaticText
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.login.adapter.EditInfoTagAdapter
import com.selrero.main.login.bean.EditInfoTagOption
import com.selrero.main.login.bean.MemberCreate
import com.selrero.main.login.bean.MemberCreateResponseBody
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.widget.timerpicker.Data
import com.selrero.main.widget.timerpicker.SingleOptionsPicker
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYConfigUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterEditProfileActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    private val TAG = RegisterEditProfileActivity::class.java.simpleName
    /**
     * Read from the launching intent; when it is empty, both refreshNextState and register treat
     * the form as incomplete.
     */
    private var auth_id: String? = null
    /**
     * Avatar file resolved by showLocalHeader. It must be non-null and exist on disk for both
     * validation passes, and it is the file uploaded after the member is created.
     */
    private var mFilePath: File? = null
    private var phoneNumber: String? = null
    /**
     * -1 means nothing chosen yet, 0 matches the male image and 1 matches the female image, as
     * refreshSex shows; the value is sent unchanged as MemberCreate.sex.
     */
    private var mSex: Int = -1
    private val adapter: EditInfoTagAdapter? = null
    private var tags: ArrayList<EditInfoTagOption>? = null
    /**
     * Province rows for the region picker; showLocation replaces the whole list on every call.
     */
    private var options1Items: ArrayList<Data> = ArrayList()
    /**
     * City names per province, indexed in step with options1Items, so options2Items[p][c] is the
     * city label for picker position (p, c).
     */
    private val options2Items = ArrayList<ArrayList<String>>()
    /**
     * Last picker positions, passed back into SingleOptionsPicker so reopening it starts on the
     * previous choice.
     */
    private var select1: Int = 0
    private var select2: Int = 0
    /**
     * Province and city keys from the config maps, sent as MemberCreate.province and city; both
     * stay "0" until a region is picked.
     */
    private var mProvinceIndex: String = "0"
    private var mCityIndex: String = "0"
    private var mBirthday: String = "1990-01-01-金牛座"
    private var mUser: UserBean? = null
    private var imagePaths: String? = null
    //上传头像
    private var uri: Uri? = null
    /**
     * Target of the crop step. It is kept in a field because the crop result comes back in a later
     * onActivityResult call, which reads it under UCrop.REQUEST_CROP.
     */
    private var outputUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_edit_profile)
        auth_id = intent.getStringExtra("auth_id")
        phoneNumber = intent.getStringExtra("phone_number")
        // Resets the shared UserBean before reading it, so the form starts without data left over
        // from an earlier session.
        UserBean.clear()
        mUser = UserBean.get()
        init()
        // Styles the submit button once for the initial state, before any input event has
        // happened.
        refreshNextState()
    }

    private fun init() {
        // The title bar is looked up again for each call and may be absent, hence the safe calls.
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener {
            this@RegisterEditProfileActivity.finish()
        }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBg("#FBFBFB")
        findViewById<ImageView>(R.id.image_male).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_female).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_location).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_header).setOnClickListener(this)
        //输入监听
        findViewById<EditText>(R.id.edit_nickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                refreshNextState()
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // mSex is still -1 here, so both sex images start in their normal state.
        refreshSex(mSex)
        //获取随机名
        val name = XYConfigUtil.getRandomName()
        if (!XYStringUtils.isEmpty(name)) {
            findViewById<EditText>(R.id.edit_nickname).setText(name)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.image_male -> {
                mSex = 0; refreshSex(0); refreshNextState()
            }
            R.id.image_female -> {
                mSex = 1; refreshSex(1); refreshNextState()
            }
            R.id.tv_birthday -> showBirthday()
            R.id.tv_location -> showLocation()
            R.id.rl_header -> {
                // Opens the album or camera chooser; its outcome comes back through
                // onActivityResult.
                val dialog = CommonBottomMenuDialog(this, "register")
                dialog.showChooseDialog()
            }
            R.id.tv_submit -> register()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cleared on every result so a URI from an earlier pick is never reused.
        uri = null
        if (resultCode == Activity.RESULT_OK) {

            // 4: picked from album, 3: taken with camera, 69: cropped
            when (requestCode) {
                4 -> {
                    uri = LocalPhotoAndCameraManager.getUri(data)
                    if (uri != null) {
                        outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                        LocalPhotoAndCameraManager.startPicCropActivity(uri, outputUri, this)
                    }
                }
                // The camera photo is shown directly without cropping, and its URI is also stored
                // in outputUri.
                3 -> {
                    val cameraUri = LocalPhotoAndCameraManager.afterOpenCamera(this)
                    if (cameraUri == null) {
                        XYToastUtil.show("获取照片失败")
                        return
                    }
                    outputUri = cameraUri
                    showLocalHeader(cameraUri)
                }
                UCrop.REQUEST_CROP -> {
                    if (outputUri != null) {
                        showLocalHeader(outputUri)
                    }
                }

            }
        } else {
            // On cancel or failure, Context.deleteFile removes the file with this name from the
            // app's private files directory; only the name part of imagePaths is used.
            if (!TextUtils.isEmpty(imagePaths)) {
                val file = File(imagePaths!!)
                deleteFile(file.getName())
            }
        }
    }


    /**
     * Checks the fields in a fixed order and shows one toast for the first failure only, then
     * builds the request body and sends it asynchronously.
     */
    private fun register() {
        if (TextUtils.isEmpty(auth_id)) {
            XYToastUtil.show("获取认证信息出错！")
            return
        }
        if (mSex == -1) {
            XYToastUtil.show("请选择性别！")
            return
        }
        // Unlike refreshNextState, this check trims first, so a nickname of only spaces lights the
        // button but is rejected here.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_nickname).text.toString().trim { it <= ' ' })) {
            XYToastUtil.show("名称不能为空！")
            return
        }

        // Counts untrimmed characters, so "  abcdefg" (nine characters) fails even though the
        // trimmed name has seven.
        if ((findViewById<EditText>(R.id.edit_nickname)?.text?.toString()?.length ?: 0) > 8) {
            XYToastUtil.show("昵称不能超过8个字")
            return
        }
        // The placeholder text StaticText.EDIT_TIPS counts as empty, just like blank text.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday).text.toString()) || (StaticText.EDIT_TIPS == findViewById<TextView>(R.id.tv_birthday).text.toString())) {
            XYToastUtil.show("生日不能为空！")
            return
        }
        if ((TextUtils.isEmpty(findViewById<TextView>(R.id.tv_location).text.toString())) || (StaticText.EDIT_TIPS == findViewById<TextView>(R.id.tv_location).text.toString())) {
            XYToastUtil.show("地区不能为空！")
            return
        }
        if (mFilePath == null || mFilePath?.exists() == false) {
            XYToastUtil.show("请上传头像！")
            return
        }
        val user = MemberCreate()
        user.birthday = findViewById<TextView>(R.id.tv_birthday).text.toString().trim { it <= ' ' }
        user.sex = mSex
        user.nickname = findViewById<EditText>(R.id.edit_nickname).text.toString().trim { it <= ' ' }

        user.province = mProvinceIndex
        user.city = mCityIndex
        val requestBody = MemberCreateResponseBody()
        requestBody.user = user
        requestBody.auth_id = auth_id

        // Callbacks arrive after the request completes; the outcome is chosen by HTTP success,
        // then by the body's code, with HTTP 400 handled separately.
        XYRequestUtil.getYXInstance().newCreateMember(requestBody).enqueue(object : Callback<XYResponse<UserBean>> {
            override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {

                if (response.isSuccessful && response.body() != null) {
                    if (response.body()!!.code == 0) {
                        if (response.body()!!.data != null) {
                            val localUser = response.body()!!.data!!
                            // Stores the returned member locally before the avatar upload, which
                            // only happens after the account exists.
                            localUser.toLocal()
                            if (mFilePath != null) {
                                // mFilePath has already passed the existence check in register, so
                                // this upload branch is the one normally taken.
                                LocalPhotoAndCameraManager.apiUploadAvatar(mFilePath, this@RegisterEditProfileActivity) { user ->
                                    if (user != null) {
                                        val intent = Intent()
                                        // A non-empty uuid marks registration as complete: the
                                        // setup flags are saved, the home screen opens, and both
                                        // this activity and GuideActivity are closed.
                                        if (!TextUtils.isEmpty(user.uuid)) {
                                            S.putBoolean("finish_base_infos", true)
                                            S.putBoolean("finish_tags_infos", true)
                                            S.putBoolean("finish_avatar", true)
                                            S.putBoolean("register_status", false)
                                            JumpUtil.goHomeActivity()
                                            this@RegisterEditProfileActivity.finish()
                                            XYContextUtils.closeActivity(this@RegisterEditProfileActivity,GuideActivity::class.java)
                                        } else {
                                            // Without a uuid, the saved flags mark registration as
                                            // still pending and the user stays on this screen.
                                            S.putBoolean("register_status", true)
                                            S.putBoolean("phone_status", true)
                                        }
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(localUser.uuid)) {
                                    JumpUtil.goHomeActivity()
                                    this@RegisterEditProfileActivity.finish()
                                    XYContextUtils.closeActivity(this@RegisterEditProfileActivity,GuideActivity::class.java)
                                } else {
                                    S.putBoolean("register_status", true)
                                    S.putBoolean("phone_status", true)
                                }
                            }
                        }
                    } else {
                        XYRequestUtil.makeErrorText(this@RegisterEditProfileActivity, response)
                    }
                } else if (response.code() == 400) {
                    val error = XYRequestUtil.getErrorResMsg(response)
                    XYToastUtil.show(error.error)
                } else {
                    XYRequestUtil.makeErrorText(this@RegisterEditProfileActivity, response)
                }
            }

            override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                XYRequestUtil.makeExceptionText(this@RegisterEditProfileActivity, "请求失败", t)
            }
        })
    }

    /**
     * Restyles the submit button only and does not disable it, so taps still reach register, which
     * checks the fields again. Both styles set the same text color; only the background changes.
     */
    fun refreshNextState() {
        var isReach = true
        if (TextUtils.isEmpty(auth_id)) {
            isReach = false
        }
        // The empty check here is on untrimmed text.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_nickname).text.toString())) {
            isReach = false
        }

        if (findViewById<EditText>(R.id.edit_nickname).text.toString().length > 8) {
            isReach = false
        }
        if (mSex == -1) {
            isReach = false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday).text.toString()) || (StaticText.EDIT_TIPS == findViewById<TextView>(R.id.tv_birthday).text.toString())) {
            isReach = false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_location).text.toString()) || (StaticText.EDIT_TIPS == findViewById<TextView>(R.id.tv_location).text.toString())) {
            isReach = false
        }
        if (mFilePath == null || mFilePath?.exists() == false) {
            isReach = false
        }
        if (isReach) {

            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.selector_common_button_style_red)
            findViewById<TextView>(R.id.tv_submit).setTextColor(Color.parseColor("#ffffff"))
        } else {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.shape_theme_gray_radius_8dp)
            findViewById<TextView>(R.id.tv_submit).setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Seeds the date picker from the birthday label. Text with no dash (the placeholder) falls
     * back to 1990-01-01, and otherwise the first three dash-separated parts must parse as
     * integers.
     */
    private fun showBirthday() {

        var preBirthday = findViewById<TextView>(R.id.tv_birthday).text
        if (preBirthday.indexOf("-") < 0) {
            preBirthday = "1990-01-01"
        } else {
            preBirthday = findViewById<TextView>(R.id.tv_birthday).text
        }
        val ymd = preBirthday!!.split("-")
        // For "1990-01-01" this calls save(1990, 1, 1).
        save(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))
    }

    /**
     * Builds and shows a year/month/day picker; the chosen date is formatted by XYUtils.getTime
     * into both mBirthday and the label.
     */
    fun save(year: Int, month: Int, day: Int) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so save(1990, 1, 1) sets January 1, 1990.
        selectedDate[year, month - 1] = day
        val curYear = Calendar.getInstance()[Calendar.YEAR]
        // Month index 1 is February, so the selectable range runs from February 1, 1940 to
        // February 1 of the current year.
        startDate[1940, 1] = 1
        endDate[curYear, 1] = 1
        //时间选择器
        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                mBirthday = XYUtils.getTime(date)
                findViewById<TextView>(R.id.tv_birthday).text = mBirthday
                refreshNextState()
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDate(selectedDate)
                .setSubmitColor(Color.parseColor("#FF2856"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#989898"))//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build()
        pvTime.show()
    }

    /**
     * Turns the picked or cropped URI into a File, stores it as the avatar, then loads it into the
     * circular header image.
     */
    private fun showLocalHeader(fileUri: Uri?) {
        if (fileUri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return
        }
        var mFile: File? = null
        if (fileUri.toString().contains("file://")) {
            val param = fileUri.toString().replace("file://", "")
            mFile = File(param)
        } else {
            mFile = File(XYBitmapUtils.getPath(this@RegisterEditProfileActivity, fileUri))
        }
        mFilePath = mFile
        val activity = this@RegisterEditProfileActivity
        // The image load is posted to the main looper. refreshNextState runs inside the load
        // callback, so the button reflects the avatar only once it has loaded.
        Handler().post(object : Runnable {
            override fun run() {
                ImgUtil.getInstance().loadToBitmap(activity, mFilePath, object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<SelreRoCircleImageView>(R.id.image_header).visibility = View.VISIBLE
                        findViewById<SelreRoCircleImageView>(R.id.image_header).setImageBitmap(resource)
                        refreshNextState()
                    }
                })
            }
        })
    }

    /**
     * Builds the two-level region list from the base config and opens the picker. It does nothing
     * if the config or its city map is missing.
     */
    private fun showLocation() {
        val baseConfig = XYConfigUtil.getBaseConfig()
        if (baseConfig?.city == null) {
            return
        }
        val data = ArrayList<Data>()
        val provinceMap = baseConfig!!.province!!
        // Each province key also looks up its city map. A province with no entry gets an empty
        // city list rather than being skipped.
        for ((key, value) in provinceMap) {
            val d = Data()
            d.name = value
            d.index = key
            val cities = ArrayList<Data.CityBean>()
            val cityMap = baseConfig.city!![key]
            if (cityMap != null) {
                for ((key1, value1) in cityMap) {
                    val city = Data.CityBean()
                    city.name = value1
                    city.index = key1
                    cities.add(city)
                }
            }
            d.city = cities
            data.add(d)
        }

        options1Items = data

        for (i in 0 until data.size) {//遍历省份
            val CityList = java.util.ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = java.util.ArrayList<java.util.ArrayList<Any>>()//该省的所有地区列表（第三极）
            // Only the city names are used by the picker; the per-city list built alongside stays
            // empty.
            for (c in 0 until data[i].city!!.size) {//遍历该省份的所有城市

                CityList.add(data[i].city!![c].name)
                val City_AreaList = java.util.ArrayList<Any>()//该城市的所有地区列表
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据

            }

            options2Items.add(CityList)
        }

        val pvOptions = SingleOptionsPicker(this, select1, select2, options1Items, options2Items) { options1, option2, options3, v ->
            val tx = options1Items[options1].pickerViewText + options2Items[options1][option2]
            findViewById<TextView>(R.id.tv_location).text = tx
            select1 = options1
            select2 = option2
            mProvinceIndex = data[options1]?.index ?: ""
            // Falls back to "0" when the chosen province has no city at that position.
            mCityIndex = data[options1]?.city?.get(option2)?.index ?: "0"
            refreshNextState()
        }
        pvOptions.show()
    }

    /**
     * Values other than -1, 0 and 1 leave both images unchanged.
     */
    private fun refreshSex(sex: Int) {
        when (sex) {
            -1 -> {
                findViewById<ImageView>(R.id.image_male).setImageResource(R.drawable.icon_edit_info_male_normal)
                findViewById<ImageView>(R.id.image_female).setImageResource(R.drawable.icon_edit_info_female_normal)
            }
            0 -> {
                findViewById<ImageView>(R.id.image_male).setImageResource(R.drawable.icon_edit_info_male_checked)
                findViewById<ImageView>(R.id.image_female).setImageResource(R.drawable.icon_edit_info_female_normal)
            }
            1 -> {
                findViewById<ImageView>(R.id.image_male).setImageResource(R.drawable.icon_edit_info_male_normal)
                findViewById<ImageView>(R.id.image_female).setImageResource(R.drawable.icon_edit_info_female_checked)
            }
        }
    }

    override fun onFocusChange(view: View, focus: Boolean) {
        view.id
    }

    /**
     * Creates 22 tag options with ids 0 to 21, each title ending in its index, and selectIndex set
     * to -1 to mean not selected.
     */
    private fun initTagData() {
        tags = ArrayList()
        var i = 0
        while (i < 22) {
            val tag = EditInfoTagOption()
            tag.id = i
            tag.title = "型男$i"
            tag.selectIndex = -1
            tags?.add(tag)
            i++
        }

    }

}
