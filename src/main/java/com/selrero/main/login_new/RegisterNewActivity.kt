/*
 * Collects a new account's basic profile (sex, nickname, birthday, region and an avatar) and
 * submits it to the member-creation endpoint. Every input path ends by calling refreshNextState,
 * which repaints the submit button from the same checks that register enforces with toasts. These
 * paths are the click handlers, the nickname watcher, the picker callbacks and the image-loading
 * callback. Avatar selection returns through onActivityResult: camera shots are shown directly,
 * gallery picks are cropped first, and showLocalHeader turns the final Uri into mFilePath. After a
 * successful create, the user is stored locally and the avatar uploaded; a returned uuid then sets
 * the completion flags and opens the home screen.
 */
package com.selrero.main.login_new

import android.app.Activity
import android.graphics.Bitmap
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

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
import com.selrero.main.login.GuideActivity
import com.selrero.main.login.adapter.EditInfoTagAdapter
import com.selrero.main.login.bean.EditInfoTagOption
import com.selrero.main.login.bean.MemberCreate
import com.selrero.main.login.bean.MemberCreateResponseBody
import com.selrero.main.login.dialog.UserBean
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

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_register_edit_profile.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 注册页 基本资料
 */
class RegisterNewActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private val TAG: String = RegisterNewActivity::class.java.simpleName
    /**
     * Read from the launching intent; an empty value keeps the button grey and makes register stop
     * with a toast.
     */
    private var auth_id: String? = null
    private var mUser: UserBean? = null
    private var phoneNumber: String? = null
    private var adapter: EditInfoTagAdapter? = null
    /**
     * -1 means no choice, 0 male, 1 female; refreshSex, refreshNextState and register all test
     * these exact values.
     */
    private var mSex = -1
    private var uri: Uri? = null

    /**
     * Province entries; options2Items holds, at the same position, that province's city names, and
     * both are rebuilt on every showLocation.
     */
    private var options1Items = ArrayList<Data>()
    private val options2Items = ArrayList<ArrayList<String>>()
    /**
     * Last picked province and city positions, passed back so the picker reopens on them.
     */
    private var select1 = 0
    private var select2 = 0
    /**
     * Keys from the base config sent as province and city; they stay "0" until a region is picked.
     */
    private var mProvinceIndex = "0"
    private var mCityIndex = "0"
    private var mBirthday = "1990-01-01-金牛座"
    private var imagePaths: String? = null
    private var outputUri: Uri? = null

    /**
     * Local avatar file, set only by showLocalHeader; register and refreshNextState require it to
     * exist on disk.
     */
    private var mFilePath: File? = null

    private var tags: ArrayList<EditInfoTagOption>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_edit_profile)
        auth_id = intent.getStringExtra("auth_id")
        phoneNumber = intent.getStringExtra("phone_number")
        // The shared user is cleared before it is read, so this screen starts from an empty user.
        UserBean.clear()
        mUser = UserBean.get()
        init()

        // Paints the button in its grey style at start, since at most the nickname can be filled
        // yet.
        refreshNextState()
    }

    private fun init() {
        common_title_bar?.closeLayout.let {
            it?.setOnClickListener {
                finish()
            }
        }
        common_title_bar?.let {
            it.setBlackBackIcon()
        }
        common_title_bar?.let {
            it.setBg("#FBFBFB")
        }


        image_male.setOnClickListener(this)
        image_female.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_birthday.setOnClickListener(this)
        tv_location.setOnClickListener(this)
        rl_header.setOnClickListener(this)
        // Only onTextChanged does work: the button state is re-evaluated on every edit of the
        // nickname.
        edit_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshNextState()

            }
        })

        refreshSex(mSex)
        // Prefilling the nickname goes through the watcher registered above, so refreshNextState
        // runs again.
        val randomName = XYConfigUtil.getRandomName()
        if (!XYStringUtils.isEmpty(randomName)) {
            edit_nickname.setText(randomName)
        }
    }

    /**
     * Sex buttons update mSex before repainting, because refreshNextState reads the field, not the
     * icons.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_female -> {
                mSex = 1
                refreshSex(1)
                refreshNextState()
            }

            R.id.image_male -> {
                mSex = 0
                refreshSex(0)
                refreshNextState()

            }


            R.id.tv_submit -> register()

            // Camera and gallery results come back through onActivityResult with request codes 3
            // and 4.
            R.id.rl_header -> CommonBottomMenuDialog(this@RegisterNewActivity,"register").showChooseDialog()

            R.id.tv_birthday -> showBirthday()

            R.id.tv_location -> showLocation()
        }
    }

    override fun onFocusChange(view: View, isFocuse: Boolean) {
        when (view.id) {

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reset on every result, so a stale gallery Uri never survives into a later request.
        uri = null
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Camera result: the Uri from afterOpenCamera is shown without cropping; null
                // gives a toast and stops.
                3 -> {
                    val cameraUri = LocalPhotoAndCameraManager.afterOpenCamera(this@RegisterNewActivity)
                    if (cameraUri == null) {
                        XYToastUtil.show("获取照片失败")
                        return
                    }
                    outputUri = cameraUri
                    showLocalHeader(cameraUri)
                }

                // Gallery result: the picked image is sent to the crop screen with a freshly
                // generated outputUri, which the crop branch below then displays.
                4 -> {
                    uri = LocalPhotoAndCameraManager.getUri(data)
                    if (uri != null) {
                        outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                        LocalPhotoAndCameraManager.startPicCropActivity(uri, outputUri, this@RegisterNewActivity)
                    }
                }

                // Crop finished: the image is shown from the outputUri stored when the crop was
                // started.
                com.yalantis.ucrop.UCrop.REQUEST_CROP -> {
                    if (outputUri != null)
                        showLocalHeader(outputUri)
                }
            }
        } else {
            // On a cancelled or failed result, the file named by imagePaths is removed from the
            // app's private files directory by name.
            if (!TextUtils.isEmpty(imagePaths)) {
                deleteFile(File(imagePaths!!).name)
            }

        }
    }


    //注册
    private fun register() {
        // Checks run in this order and stop at the first failure, so only one toast shows per tap.
        if (TextUtils.isEmpty(auth_id)) {
            XYToastUtil.show("获取认证信息出错！")
            return
        }

        if (mSex == -1) {
            XYToastUtil.show("请选择性别！")
            return
        }

        if (TextUtils.isEmpty(edit_nickname.text.toString())) {
            XYToastUtil.show("名称不能为空！")
            return
        }
        // Length counts characters of the text, so a 9-character nickname is rejected;
        // refreshNextState uses the same limit of 8.
        if (edit_nickname?.text?.toString()?.length ?: 0 > 8) {
            XYToastUtil.show("昵称不能超过8个字")
            return
        }

        // The placeholder text StaticText.EDIT_TIPS counts as empty, as does the region check
        // below.
        if (TextUtils.isEmpty(tv_birthday.text.toString()) || StaticText.EDIT_TIPS == tv_birthday.text.toString()) {
            XYToastUtil.show("生日不能为空！")
            return
        }
        if (TextUtils.isEmpty(tv_location.text.toString()) || StaticText.EDIT_TIPS == tv_location.text.toString()) {
            XYToastUtil.show("地区不能为空！")
            return
        }


        // The avatar file must still exist on disk, not just be set.
        if (mFilePath == null || mFilePath?.exists() == false) {
            XYToastUtil.show("请上传头像！")
            return
        }


        val memberUser = MemberCreate()
        // The birthday is sent exactly as displayed, i.e. the string XYUtils.getTime produced in
        // the picker.
        memberUser.birthday = tv_birthday.text.toString().trim()
        memberUser.sex = mSex
        memberUser.nickname = edit_nickname.text.toString().trim()

        memberUser.province = mProvinceIndex
        memberUser.city = mCityIndex

        val requestBody = MemberCreateResponseBody()
        requestBody.user = memberUser
        requestBody.auth_id = auth_id//authenticationId
        XYRequestUtil.getYXInstance().newCreateMember(requestBody).enqueue(object : Callback<XYResponse<UserBean>> {
            override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                // Success needs both an HTTP success status and code 0 in the body.
                if (response.isSuccessful && response.body()?.getCode() == 0) {
                    val user = response.body()?.getData()
                    if (user != null) {
                        // The user is saved locally before the avatar upload starts.
                        user.toLocal()

                        if (mFilePath != null) {
                            // The callback's user shadows the outer one. With a uuid, the three
                            // completion flags are set, register_status is cleared and the home
                            // screen replaces this screen and GuideActivity. Without one,
                            // register_status and phone_status are set and the screen stays open.
                            LocalPhotoAndCameraManager.apiUploadAvatar(mFilePath!!, this@RegisterNewActivity) { user ->
                                if (user != null) {
                                    val intent = Intent()
                                    if (!TextUtils.isEmpty(user.uuid)) {
                                        S.putBoolean("finish_base_infos", true)
                                        S.putBoolean("finish_tags_infos", true)
                                        S.putBoolean("finish_avatar", true)

                                        S.putBoolean("register_status", false)
                                        JumpUtil.goHomeActivity()
                                        finish()
                                        XYContextUtils.closeActivity(this@RegisterNewActivity, GuideActivity::class.java)
                                    } else {
                                        S.putBoolean("register_status", true)
                                        S.putBoolean("phone_status", true)
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(user.uuid)) {
                                JumpUtil.goHomeActivity()
                                finish()
                                XYContextUtils.closeActivity(this@RegisterNewActivity, GuideActivity::class.java)
                            } else {
                                S.putBoolean("register_status", true)
                                S.putBoolean("phone_status", true)

                            }
                        }

                    }
                } else {
                    // HTTP 400 shows the server's error text; every other status falls back to the
                    // generic error handler.
                    when (response.code()) {
                        400 -> {
                            val res = XYRequestUtil.getErrorResMsg(response)
                            XYToastUtil.show(res.error)

                        }
                        else -> {
                            XYRequestUtil.makeErrorText(this@RegisterNewActivity, response)
                        }
                    }
                }
            }

            // Transport failures (no network, timeout, parse errors) end up here with a generic
            // message.
            override fun onFailure(call: Call<XYResponse<UserBean>>, throwable: Throwable) {
                XYRequestUtil.makeExceptionText(this@RegisterNewActivity, "请求失败", throwable)
            }
        })


    }


    fun refreshNextState() {
        // Repeats register's checks without toasts; each term is ANDed in, so one missing field
        // keeps the result false.
        var nextStatus = !TextUtils.isEmpty(auth_id)

        //昵称
        nextStatus = nextStatus and !TextUtils.isEmpty(edit_nickname.text.toString())
        //昵称
        nextStatus = nextStatus and (edit_nickname?.text?.toString()?.length ?: 0 <= 8)

        //性别
        nextStatus = nextStatus and (mSex != -1)
        //生日
        nextStatus = nextStatus and !TextUtils.isEmpty(tv_birthday.text.toString()) and (StaticText.EDIT_TIPS != tv_birthday.text.toString())
        //地区
        nextStatus = nextStatus and !TextUtils.isEmpty(tv_location.text.toString()) and (StaticText.EDIT_TIPS != tv_location.text.toString())


        //头像
        nextStatus = nextStatus and (mFilePath?.exists() == true)


        // Only the background changes between states; the text stays white, and taps still reach
        // register, which re-checks everything.
        if (nextStatus) {
            tv_submit.setBackgroundResource(R.drawable.selector_common_button_style_red)

            tv_submit.setTextColor(Color.parseColor("#ffffff"))
        } else {
            tv_submit.setBackgroundResource(R.drawable.shape_theme_gray_radius_8dp)

            tv_submit.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Parses the displayed date as year-month-day; text without a dash (the placeholder) falls
     * back to 1990-01-01. For example, "1995-07-20" gives 1995, 7, 20.
     */
    private fun showBirthday() {
        val text = tv_birthday.text
        val format: String
        if (text.indexOf("-", 0, false) < 0) {
            format = "1990-01-01"
        } else {
            format = text.toString()
        }
        val dates = format.split("-")
        val year = dates[0].toInt()
        val month = dates[1].toInt()
        val day = dates[2].toInt()
        save(year, month, day)
    }


    /**
     * 保存
     */
    fun save(year: Int, month: Int, day: Int) {
        // Each Calendar starts at now; only the selected date and the range bounds are overwritten
        // below.
        val now = Calendar.getInstance()
        val mSelectDate = Calendar.getInstance()
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // Calendar months start at 0, so month 7 (July) is stored as 6.
        mSelectDate.set(year, month - 1, day)
        val currentYear = now.get(Calendar.YEAR)
        // The selectable range runs from 1940 to the current year.
        start.set(1940, 1, 1)
        end.set(currentYear, 1, 1)

        // On confirm, the chosen date is formatted, kept in mBirthday and shown, then the button
        // is re-evaluated.
        val pvCustomTime = TimePickerBuilder(this@RegisterNewActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {

                val dateStr = XYUtils.getTime(date)
                mBirthday = dateStr
                tv_birthday.text = mBirthday
                refreshNextState()
            }
        })


                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDate(mSelectDate)
                .setSubmitColor(Color.parseColor("#FF2856"))
                .setCancelColor(Color.parseColor("#989898"))
                .setRangDate(start, end)//起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()

        // The boolean array enables only the year, month and day columns.
        pvCustomTime.show()
    }

    /**
     * 显示本地头像
     */
    private fun showLocalHeader(outputUri: Uri?) {
        var file1: File?
        if (outputUri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return
        }
        if (outputUri.toString().contains("file://")) {
            file1 = File(outputUri.toString().replace("file://", ""))
        } else {
            file1 = File(XYBitmapUtils.getPath(this, outputUri))
        }
        // mFilePath is set before loading, so register accepts it even if the preview has not
        // appeared yet.
        mFilePath = file1

        // The load runs in a later message on this thread's looper; the button is refreshed only
        // once the bitmap arrives.
        Handler().post {
            ImgUtil.getInstance().loadToBitmap(this@RegisterNewActivity, mFilePath, object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    image_header.visibility = View.VISIBLE
                    image_header.setImageBitmap(resource)
                    refreshNextState()
                }
            })
        }
    }


    /**
     * Builds provinces from the base config: the province map gives key to name, and the city map,
     * keyed by province key, gives city key to name. A missing config or city map returns without
     * showing anything.
     */
    private fun showLocation() {
        val strings1 = ArrayList<Data>()
        val baseConfig = XYConfigUtil.getBaseConfig() ?: return
        val cityItems = baseConfig.city ?: return
        baseConfig.province!!.let {
            val isets = it.iterator()
            while (isets.hasNext()) {
                val next = isets.next()
                val province = next.key
                val name = next.value
                val data = Data()
                data.name = name
                data.index = province
                val strings = ArrayList<Data.CityBean>()

                // A province with no city entry gets an empty city list.
                cityItems.get(province)?.let {
                    for ((indexLong, indexName) in it) {
                        val cityBean = Data.CityBean()
                        cityBean.name = indexName
                        cityBean.index = indexLong
                        strings.add(cityBean)
                    }
                }

                data.city = strings
                strings1.add(data)
            }
        }

        options1Items = strings1
        options2Items.clear()
        //选项2
        for (j in 0..options1Items.size - 1) {
            val options2Items_01 = ArrayList<String>()
            val provinceAreaList = ArrayList<Any>()
            for (c in 0..options1Items.get(j).city.size) {
                if (c < options1Items.get(j).city.size) {
                    options2Items_01.add(options1Items.get(j).city.get(c)!!.name)
                    provinceAreaList.add(ArrayList<String>())
                }
            }
            options2Items.add(options2Items_01)
        }

        val options2Option = SingleOptionsPicker(
                this@RegisterNewActivity,
                select1,
                select2,
                options1Items,
                options2Items
        ) { option1, options2, _, _ ->
            val tx = options1Items.get(option1).pickerViewText + options2Items.get(option1).get(options2)
            tv_location.text = tx
            select1 = option1
            select2 = options2
            // strings1 is the same list now held in options1Items, so picker positions index both
            // the same way.
            mProvinceIndex = strings1.get(option1)?.index ?: ""
            // The city key falls back to "0" when the entry has no key.
            mCityIndex = strings1.get(option1)?.city?.get(options2)?.index ?: "0"
            refreshNextState()
        }
        options2Option.show()

    }


    /**
     * Only -1, 0 and 1 change the icons; any other value leaves both images as they were.
     */
    private fun refreshSex(sex: Int) {
        when (sex) {
            -1 -> {
                image_male.setImageResource(R.drawable.icon_edit_info_male_normal)
                image_female.setImageResource(R.drawable.icon_edit_info_female_normal)
            }

            0 -> {
                image_male.setImageResource(R.drawable.icon_edit_info_male_checked)
                image_female.setImageResource(R.drawable.icon_edit_info_female_normal)
            }

            1 -> {
                image_male.setImageResource(R.drawable.icon_edit_info_male_normal)
                image_female.setImageResource(R.drawable.icon_edit_info_female_checked)
            }


        }
    }


    /**
     * Fills tags with 22 options, ids 0 through 21, each titled with a fixed prefix plus its id
     * and starting with no selection (-1).
     */
    private fun initTagData() {
        tags = ArrayList()
        for (i in 0..21) {
            val model = EditInfoTagOption()
            model.setId(i)
            model.setTitle("型男$i")
            model.setSelectIndex(-1)

            tags?.add(model)
        }
    }


}
