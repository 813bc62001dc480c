/*
 * Shows the signed-in member's profile and lets them edit the avatar, nickname, birthday, height,
 * slogan, education, school, profession, work location, income and marriage. On create it paints
 * the cached UserBean and starts a server fetch, and on each resume it reloads through UserModel;
 * refreshData and refreshDataAfter push each loaded user into the rows. Taps open either a text
 * dialog, whose input goes through startUpdate and updateEditInfo, or a picker built from
 * XYConfigUtil data, whose choice becomes a "user[...]" form field that is posted. After a
 * successful update the user is stored with toLocal and the rows are redrawn, and avatar images
 * return through onActivityResult to be uploaded.
 */
package com.selrero.main.memberinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.base.pickerview.builder.TimePickerBuilder
import com.selrero.base.pickerview.listener.OnTimeSelectListener
import com.selrero.base.pickerview.view.TimePickerView
import com.selrero.R
import com.selrero.base.bean.XYConfigBean
import com.selrero.base.dialog.CommonBottomMenuDialog
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.StaticText
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.homepage.utils.HomepageConstants
import com.selrero.main.homepreview.CommonBottomEditDialog
import com.selrero.main.homepreview.CommonBottomEditParam
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.me.widget.CommonLine
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.widget.flowlayout.TagFlowLayout
import com.selrero.main.widget.timerpicker.Data
import com.selrero.main.widget.timerpicker.SingleOptionsPicker
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYConfigUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYStyleUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Several editors read the current value back from a row's description with getDesc rather than
 * from a UserBean. The text that refreshData and refreshDataAfter write into the rows is therefore
 * also the starting value for the next edit, so changing that display format changes what the
 * pickers and dialogs parse.
 */
class MemberDetailEditActivity : BaseActivity() {
    private var pvTime: TimePickerBuilder? = null
    private var pickerView: TimePickerView? = null
    var uri: Uri? = null
    var outputUri: Uri? = null
    private var select1 = 0//选中的职业
    private var select2 = 0//选中的行业
    private var select3 = 0//省
    private var select4 = 0//市
    private var TAG = MemberDetailEditActivity::class.java.simpleName
    /**
     * Form map shared by updateAfter and update. The height, birthday, education, profession,
     * income and marriage editors add keys to it and nothing removes them. A later request
     * therefore still carries fields picked earlier on this screen: picking a height and then an
     * income posts both "user[height]" and "user[income]".
     */
    private val params = HashMap<String, String>()

    /**
     * These are display strings cached from the last loaded user. refreshDataAfter always
     * overwrites the nickname, age, education and height. It overwrites the birthday and slogan
     * only when the user has a value, so otherwise the earlier text stays.
     */
    private var mNickName = ""
    private var mAge = "18"
    private var mBirthday = "1990-01-01-金牛座"
    private var mEducation = "本科"
    private var mHeight: String? = "160cm"
    private var mSolgan = ""
    /**
     * Set once in onCreate from UserBean.get() and never reassigned here. Later loads do not
     * update it, so its uuid and sex description come from the user cached at creation.
     */
    protected var mUser: UserBean? = null

    /**
     * setContentView must run first because every later step looks views up with findViewById. The
     * fetch is only enqueued here, and its callback repaints some rows after refreshData(mUser)
     * has already painted the cached user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_edit)
        mUser = UserBean.get()
        getMemberInfoAfter()
        initview()
        initviewAfter()
        refreshData(mUser)
    }

    /**
     * Wires the close button, the avatar and the rows that open pickers or dialogs. The work
     * address row opens the province and city picker in showLocation.
     */
    fun initview() {
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_head).setOnClickListener {
            showChooseDialog()
        }
        findViewById<CommonLine>(R.id.fl_education).setOnClickListener {
            showEducation() }
        findViewById<CommonLine>(R.id.fl_school).setOnClickListener { showSchool() }
        findViewById<CommonLine>(R.id.fl_profession).setOnClickListener { showProfession() }
        findViewById<CommonLine>(R.id.fl_work_addr).setOnClickListener { showLocation() }
        findViewById<CommonLine>(R.id.fl_income).setOnClickListener { showIncome() }
        findViewById<CommonLine>(R.id.fl_marray).setOnClickListener { showMarray() }
    }

    /**
     * Reloads on each resume, so coming back from another screen repaints everything. refreshData
     * calls refreshDataAfter itself, so the cached strings are refreshed either way.
     */
    override fun onResume() {
        super.onResume()
        UserModel.getMineInfo({ userBean: UserBean? ->
            refreshDataAfter(userBean)
            refreshData(userBean)
        })
    }

    /**
     * The sex row is display only: its arrow is hidden and a tap only shows a toast. The title
     * bar's close area finishes the screen, as rl_close does.
     */
    fun initviewAfter() {
        findViewById<CommonLine>(R.id.fl_sex).setDesc(mUser?.sexDesc)
        findViewById<CommonLine>(R.id.fl_sex).showArrow(View.INVISIBLE)
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener { finish() }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()

        findViewById<CommonLine>(R.id.fl_sex).setOnClickListener {
            XYToastUtil.show("抱歉，性别不可修改")
        }
        findViewById<CommonLine>(R.id.fl_nackname).setOnClickListener {
            showNickName()
        }
        findViewById<CommonLine>(R.id.fl_age).setOnClickListener {
            showBirthday()
        }
        findViewById<CommonLine>(R.id.fl_height).setOnClickListener {
            showHeight()
        }
        findViewById<CommonLine>(R.id.fl_introduce).setOnClickListener {
            showSlogan()
        }
    }

    /**
     * Caches and shows the nickname, birthday, height and slogan rows from the given user; the age
     * string is stored but not shown by this method.
     */
    private fun refreshDataAfter(user: UserBean?) {
        mNickName = user?.nickname ?: ""
        mAge = user?.age.toString() + "岁"

        // The birthday row becomes "<birthday>-<constellation>" using XYUtils. showBirthday later
        // splits this text on dashes and reads the first three parts as year, month and day.
        if (!TextUtils.isEmpty(user?.birthday)) {
            val date = XYUtils.getDate(user?.birthday)
            val constellation = XYUtils.getConstellation(date)
            mBirthday = "" + user?.birthday + "-" + constellation
        }
        mEducation = user?.education ?: "专科"
        if (!TextUtils.isEmpty(user?.slogan)) {
            mSolgan = user?.slogan ?: ""
        }
        // A height of 172 shows as "172cm". A null or zero height shows StaticText.EDIT_TIPS_NOT,
        // which showHeight treats as having no current value.
        val height = user?.height ?: 0
        if (height > 0) {
            mHeight = "" + height + "cm"
        } else {
            mHeight = StaticText.EDIT_TIPS_NOT
        }
        findViewById<CommonLine>(R.id.fl_height).setDesc(mHeight)
        findViewById<CommonLine>(R.id.fl_nackname).setDesc(mNickName)
        findViewById<CommonLine>(R.id.fl_age).setDesc(mBirthday)
        findViewById<CommonLine>(R.id.fl_introduce).setDesc(mSolgan)
    }


    /**
     * Loads the member by mUser's uuid. On HTTP success with code 0 and data, it stores the user
     * locally and repaints only the four rows handled by refreshDataAfter, not the avatar, tags or
     * the other rows. Other responses show the server error text, and a transport failure shows
     * the exception text.
     */
    private fun getMemberInfoAfter() {
        XYRequestUtil.getYXInstance().getMemeberById(mUser?.uuid).enqueue(object : Callback<XYResponse<UserBean>> {
            override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                if (response.isSuccessful && response.body()!!.code == 0) {
                    val userBean = response.body()!!.data
                    if (userBean != null) {
                        val json = XYGsonUtil.getGson().toJson(userBean)
                        L.v(TAG, "个人信息: $json")
                        userBean.toLocal()
                        refreshDataAfter(userBean)
                    }
                } else {
                    XYRequestUtil.makeErrorText(this@MemberDetailEditActivity, response)
                }
            }

            override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                XYRequestUtil.makeExceptionText(this@MemberDetailEditActivity, "请求失败", t)
            }
        })
    }

    /**
     * Posts the shared params map. On success with data it shows a toast and fetches the member
     * again through getMemberInfoAfter instead of using the returned bean. After a height or
     * birthday change, only the rows handled by refreshDataAfter are repainted.
     */
    private fun updateAfter() {
        XYRequestUtil.getYXInstance().updateMember(params).enqueue(object : Callback<XYResponse<UserBean>> {
            override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                if (response.isSuccessful && response.body()!!.code == 0) {
                    val userBean = response.body()!!.data
                    if (userBean != null) {
                        XYToastUtil.show("更新成功")

                        XYGsonUtil.getGson().toJson(userBean)
                        getMemberInfoAfter()
                    }
                } else {
                    XYRequestUtil.makeErrorText(this@MemberDetailEditActivity, response)
                }
            }

            override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                XYRequestUtil.makeExceptionText(this@MemberDetailEditActivity, "请求失败", t)
            }
        })
    }

    /**
     * Opens a bottom text dialog, prefilled with the current nickname when there is one.
     * Submitting goes through startUpdate with EDIT_NICKNAME_TYPE, and closing does nothing.
     */
    private fun showNickName() {
        val editParam = if (!XYStringUtils.isEmpty(mNickName)) {
            CommonBottomEditParam("昵称", "起个漂亮的名字吧，让更多的人认识你~~", mNickName)
        } else {
            CommonBottomEditParam("昵称", "起个漂亮的名字吧，让更多的人认识你~~")
        }
        val dialog = CommonBottomEditDialog(this, editParam)
        dialog.setCallback(object : CommonBottomEditDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomEditDialog) {
                startUpdate(dialog, EDIT_NICKNAME_TYPE)
            }

            override fun onClose(dialog: CommonBottomEditDialog) {

            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Works the same way as the nickname dialog, prefilled from mSolgan and submitted with
     * EDIT_MONOLOGUE_TYPE.
     */
    private fun showSlogan() {
        val editParam = if (!XYStringUtils.isEmpty(mSolgan)) {
            CommonBottomEditParam("个性签名", "来一段精彩的描述，展示不一样的你～", mSolgan)
        } else {
            CommonBottomEditParam("个性签名", "来一段精彩的描述，展示不一样的你～")
        }
        val dialog = CommonBottomEditDialog(this, editParam)
        dialog.setCallback(object : CommonBottomEditDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomEditDialog) {
                startUpdate(dialog, EDIT_MONOLOGUE_TYPE)
            }

            override fun onClose(dialog: CommonBottomEditDialog) {

            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    fun updateEditInfo(text: String?, type: Int, init: (UserBean?) -> Unit) {
        XYSoftKeyUtil.hideSoftInput(this)
        if (TextUtils.isEmpty(text)) {
            XYToastUtil.show(R.string.edit_info_toast_empty_edited_text)
            return
        }
        val params: MutableMap<String, String> = HashMap()
        var key = ""
        when (type) {
            EDIT_NICKNAME_TYPE -> key = "user[nickname]"
            EDIT_SCHOOL_TYPE -> key = "user[school]"
            EDIT_MONOLOGUE_TYPE -> key = "user[slogan]"
            EDIT_PROFESSION_TYPE -> key = "user[profession_id]"
            EDIT_WORK_ADDR_TYPE -> key = "user[workaddr]"
        }
        if (key == "") {
            XYToastUtil.show("类型不匹配")
            return
        }
        params[key] = text ?: ""
        if (!updateEnd) {
            return
        }
        updateEnd = false
        XYRequestUtil.getYXInstance().updateMember(params).enqueue(object : Callback<XYResponse<UserBean>> {
            override fun onResponse(call: Call<XYResponse<UserBean>>?, response: Response<XYResponse<UserBean>>?) {
                if (response != null && response.isSuccessful) {
                    updateEnd = true
                    if (!XYContextUtils.isActivityValid(this@MemberDetailEditActivity)) {
                        return
                    }
                    if (response.isSuccessful && response.body()!!.code == 0) {
                        val userBean = response.body()!!.data
                        if (userBean != null) {
                            userBean.toLocal()
                        }
                        init(userBean)
                        XYToastUtil.show("更新成功")
                    } else {
                        XYRequestUtil.makeErrorText(this@MemberDetailEditActivity, response)
                    }
                }
            }

            override fun onFailure(call: Call<XYResponse<UserBean>>?, t: Throwable?) {
                updateEnd = true
                if (!XYContextUtils.isActivityValid(this@MemberDetailEditActivity)) {
                    return
                }
                XYRequestUtil.makeExceptionText(this@MemberDetailEditActivity, "请求失败", t)
            }
        })
    }

    private var updateEnd = true
    /**
     * Takes the current birthday from the fl_age row text rather than from a UserBean.
     */
    private fun showBirthday() {
        var birthday = findViewById<CommonLine>(R.id.fl_age)?.getDesc()
        // Elvis binds tighter than <=, so the test is (index ?: 0) <= 0. A null description, text
        // with no dash (-1) and text starting with a dash (0) all count as missing; the row is
        // then cleared and the fixed default date is used.
        if (birthday?.indexOf("-") ?: 0 <= 0) {
            findViewById<CommonLine>(R.id.fl_age).setDesc("")
            birthday = "1990-01-01-金牛座"
        }
        // For example, "1995-07-20-X" gives save(1995, 7, 20); any parts after the third are
        // ignored.
        val split = birthday!!.split("-")
        save(split[0].toInt(), split[1].toInt(), split[2].toInt())
    }

    /**
     * Data for the profession picker: options1Items holds the copied categories and options2Items
     * holds the child names of each category, at the same index.
     */
    private var options1Items: ArrayList<XYConfigBean.ProfessionBean> = ArrayList()
    private val options2Items: MutableList<ArrayList<String>> = ArrayList<ArrayList<String>>()
    /**
     * Data for the location picker: options3Items holds provinces with their cities, and
     * options4Items holds the city names of each province, at the same index.
     */
    private var options3Items: MutableList<Data> = mutableListOf()
    private val options4Items = ArrayList<ArrayList<String>>()

    /**
     * Offers heights from 145 to 199 cm inclusive, which is 55 entries, each ending in "cm".
     */
    private fun showHeight() {

        val heights = ArrayList<String>()
        for (x in 145..199) {
            heights.add("" + x + "cm")
        }
        // Parses the current row text: "172cm" gives "172", while the not-set tip or blank text
        // gives "0". The result is passed to the picker as the current value.
        mHeight = findViewById<CommonLine>(R.id.fl_height).getDesc()
        val height = if (StaticText.EDIT_TIPS_NOT != mHeight && !XYStringUtils.isEmpty(mHeight) && mHeight!!.contains("cm")) {
            mHeight!!.substring(0, mHeight!!.indexOf("cm"))
        } else {
            "0"
        }
        SingleOptionsPicker(this, height, heights) { options1: Int, option2: Int, options3: Int, v: View? ->
            //选中的值
            mHeight = heights[options1]
            var heightValue = mHeight
            val index = mHeight?.indexOf("cm") ?: -1
            if (index != -1)
                heightValue = mHeight?.substring(0, index)
            // "172cm" is sent as "172". Every entry in heights ends in "cm", so the "160" fallback
            // is not reached from this list.
            params["user[height]"] = heightValue ?: "160"
            updateAfter()
        }.show()
    }

    /**
     * Opens a year-month-day picker positioned on the given date. Calendar months are zero based,
     * so month 7 is set as 6, which is July. The end of the range uses the current year.
     */
    fun save(year: Int, month: Int, day: Int) {

        val now = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        selectedDate.set(year, month - 1, day)
        val endyear = now.get(Calendar.YEAR)
        startDate.set(1940, 1, 1)
        val endDate = Calendar.getInstance()
        endDate.set(endyear,1,1)
        // On confirm, the date is formatted with XYUtils.getTime and shown in a toast with its
        // constellation. It is then stored as "user[birthday]" in the shared params and posted
        // through updateAfter.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val time = XYUtils.getTime(date)
            XYToastUtil.show("$time-${XYUtils.getConstellation(date)}")
            params.put("user[birthday]",time)
            updateAfter()
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .setSubmitColor(Color.parseColor("#FF2856"))
                .setCancelColor(Color.parseColor("#989898"))
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
                .show()
    }

    /**
     * Repaints the whole screen and first refreshes the cached strings through refreshDataAfter.
     */
    fun refreshData(user: UserBean?) {
        refreshDataAfter(user)
        if (!XYStringUtils.isEmpty(user?.header)) {
            // avatar_status 0, 1 or 2 picks the label under the avatar. Any other value leaves the
            // label as it was.
            val status = user?.avatar_status
            when (status) {
                0 -> {
                    findViewById<TextView>(R.id.tv_desc)?.setText("审核中")
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_desc)?.setText("编辑头像")
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_desc)?.setText("以拒绝")
                }
            }
            ImgUtil.getInstance().load(this, findViewById<ImageView>(R.id.iv_head), user?.header)
        } else {
            // With no header URL, a non-null user gets its default header resource. A null user
            // leaves the image unchanged and only resets the label.
            user?.let { findViewById<ImageView>(R.id.iv_head)?.setImageResource(it.defaultHeaderRes) }
            findViewById<TextView>(R.id.tv_desc)?.setText("编辑头像")
        }

        findViewById<TextView>(R.id.tv_nickname)?.text = user?.nickname ?: ""


        if (!XYStringUtils.isEmpty(user?.slogan)) {
            findViewById<TextView>(R.id.tv_slogan)?.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_slogan)?.text = user?.slogan
        } else {
            findViewById<TextView>(R.id.tv_slogan)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_slogan)?.text = ""
        }

        val simpleUserTags = HomepageConstants.getSimpleUserTags(user)
        XYStyleUtils.showTags(simpleUserTags, user, layoutInflater, findViewById<TagFlowLayout>(R.id.tfl_flow_layout))
        // Each optional row follows one rule: show its value and hide the unread dot, or show
        // StaticText.EDIT_TIPS with the dot visible.
        if (XYStringUtils.isEmpty(user?.education)) {
            findViewById<CommonLine>(R.id.fl_education)?.setDesc(StaticText.EDIT_TIPS)
            findViewById<CommonLine>(R.id.fl_education)?.showUnread(View.VISIBLE)
        } else {
            findViewById<CommonLine>(R.id.fl_education)?.setDesc(user?.education ?: "")
            findViewById<CommonLine>(R.id.fl_education)?.showUnread(View.GONE)
        }
        if (XYStringUtils.isEmpty(user?.school)) {
            findViewById<CommonLine>(R.id.fl_school)?.setDesc(StaticText.EDIT_TIPS)
            findViewById<CommonLine>(R.id.fl_school)?.showUnread(View.VISIBLE)
        } else {
            findViewById<CommonLine>(R.id.fl_school)?.setDesc(user?.school ?: "")
            findViewById<CommonLine>(R.id.fl_school)?.showUnread(View.GONE)
        }
        if (XYStringUtils.isEmpty(user?.profession)) {
            findViewById<CommonLine>(R.id.fl_profession)?.setDesc(StaticText.EDIT_TIPS)
            findViewById<CommonLine>(R.id.fl_profession)?.showUnread(View.VISIBLE)
        } else {
            findViewById<CommonLine>(R.id.fl_profession)?.setDesc(user?.profession ?: "")
            findViewById<CommonLine>(R.id.fl_profession).showUnread(View.GONE)
        }
        // mProvince and mCity set here are what getProvinceIndex and getCityIndex match against.
        // The work address counts as filled only when both are non-empty, and it is shown as
        // province followed by city.
        mProvince = user?.province
        mCity = user?.city
        if (!XYStringUtils.isEmpty(mProvince) && !XYStringUtils.isEmpty(mCity)) {
            findViewById<CommonLine>(R.id.fl_work_addr)?.setDesc(mProvince + mCity)
            findViewById<CommonLine>(R.id.fl_work_addr)?.showUnread(View.GONE)
        } else {
            findViewById<CommonLine>(R.id.fl_work_addr)?.setDesc(StaticText.EDIT_TIPS)
            findViewById<CommonLine>(R.id.fl_work_addr)?.showUnread(View.VISIBLE)
        }

        if (XYStringUtils.isEmpty(user?.income)) {
            findViewById<CommonLine>(R.id.fl_income)?.setDesc(StaticText.EDIT_TIPS)
            findViewById<CommonLine>(R.id.fl_income)?.showUnread(View.VISIBLE)
        } else {
            findViewById<CommonLine>(R.id.fl_income)?.setDesc(user?.income ?: "")
            findViewById<CommonLine>(R.id.fl_income)?.showUnread(View.GONE)
        }
        if (XYStringUtils.isEmpty(user?.marriage)) {
            findViewById<CommonLine>(R.id.fl_marray)?.setDesc(StaticText.EDIT_TIPS)
            findViewById<CommonLine>(R.id.fl_marray)?.showUnread(View.VISIBLE)
        } else {
            findViewById<CommonLine>(R.id.fl_marray)?.setDesc(user?.marriage ?: "")
            findViewById<CommonLine>(R.id.fl_marray)?.showUnread(View.GONE)
        }
        // If getUserProgress returns 7, the label reads "完成70%".
        val progress = HomepageConstants.getUserProgress(user) * 10
        findViewById<TextView>(R.id.tv_progress)?.text = "完成" + progress + "%"

    }


    /**
     * Posts the shared params map through UserModel.updateMemberInfo, then stores the returned
     * user and repaints the whole screen. The education, profession, income and marriage pickers
     * use this path.
     */
    private fun update() {
        UserModel.updateMemberInfo(
                params
        ) { userBean: UserBean? ->
            userBean?.toLocal()
            refreshData(userBean)
        }
    }

    private var imagePaths: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Clears the uri field first. Only the code-4 branch sets it again, and it ends up null
        // when no image was picked.
        uri = null
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 3 takes the image from LocalPhotoAndCameraManager.afterOpenCamera.
                // It converts it to a file and uploads it directly, without cropping.
                3 -> {
                    val uri = LocalPhotoAndCameraManager.afterOpenCamera(this)
                    if (uri == null) {
                        XYToastUtil.show("获取照片失败")
                    } else {
                        val file: File? = LocalPhotoAndCameraManager.uri2File(uri, this)
                        if (file != null) {
                            // When the upload returns a user, that user is stored locally. The
                            // profile is then reloaded with getMineInfo before repainting.
                            LocalPhotoAndCameraManager.apiUploadAvatar(file, this) { bean: UserBean? ->
                                if (bean != null) {
                                    bean.toLocal()
                                    UserModel.getMineInfo { bean: UserBean? -> refreshData(bean) }

                                }
                            }
                        }
                    }
                }
                // Request code 4 reads the picked image uri from the result intent and starts
                // cropping into a newly generated output uri. outputUri is kept in a field because
                // the crop result arrives in a later call.
                4 -> {
                    uri = LocalPhotoAndCameraManager.getUri(data)
                    if (uri != null) {
                        outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                        LocalPhotoAndCameraManager.startPicCropActivity(uri, outputUri, this)
                    }
                }
                // Uploads the crop output written to the outputUri set by the code-4 branch. If
                // outputUri is null, nothing happens.
                UCrop.REQUEST_CROP -> {
                    //剪裁后的头像
                    outputUri?.let {
                        val file: File? = LocalPhotoAndCameraManager.uri2File(it, this)
                        if (file != null) {
                            LocalPhotoAndCameraManager.apiUploadAvatar(file, this) { bean: UserBean? ->
                                if (bean != null) {
                                    bean.toLocal()
                                    UserModel.getMineInfo { bean: UserBean? -> refreshData(bean) }

                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(imagePaths)) {
                val file = File(imagePaths!!)
                val name = file.name
                deleteFile(name)
            }
        }
    }

    private fun showChooseDialog() {
        val dialog = CommonBottomMenuDialog(this, "member_detail_edit")
        dialog.showChooseDialog()
    }

    /**
     * Lists the education labels from the config. When the config is empty, a toast is shown and
     * no picker opens.
     */
    private fun showEducation() {
        val educations = XYConfigUtil.getEducations()
        if (educations.isEmpty()) {
            XYToastUtil.show("请检查网络或退出登录重新获取配置信息");
            return
        }
        val educationList = ArrayList<String>()
        for (educationBean in educations) {
            educationList.add(educationBean.text)
        }
        // The row's current text is passed to the picker as the current value.
        val item = findViewById<CommonLine>(R.id.fl_education).getDesc()
        SingleOptionsPicker(this, item, educationList) { options1: Int, option2: Int, options3: Int, v: View? ->
            if (options1 < educationList.size) {
                val education = educationList[options1]
                var educationValue = 1
                // Maps the chosen label back to its config value; the first match wins, and 1 is
                // used if no label matches.
                for (educationBean in educations) {
                    if (education == educationBean.text) {
                        educationValue = educationBean.value
                        break
                    }
                }
                params["user[education]"] = educationValue.toString()
                update()
            }
        }.show()
    }


    private fun showSchool() {

        val desc = findViewById<CommonLine>(R.id.fl_school).getDesc()
        val editParam = if (StaticText.EDIT_TIPS != desc) {
            CommonBottomEditParam("学校", "请输入学校名称", desc)
        } else {
            CommonBottomEditParam("学校", "请输入学校名称")
        }
        val dialog = CommonBottomEditDialog(this, editParam)
        dialog.setCallback(object : CommonBottomEditDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomEditDialog) {
                startUpdate(dialog, EDIT_SCHOOL_TYPE)
            }

            override fun onClose(dialog: CommonBottomEditDialog) {

            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun showProfession() {
        val baseConfig = XYConfigUtil.getBaseConfig()
        // A null profession list shows a toast. An empty list, or a first category with an empty
        // children list, returns with no message. Only the first category's children are checked.
        if (baseConfig?.profession == null) {
            XYToastUtil.show("请检查网络或退出登录重新获取配置信息")
            return
        }
        if (baseConfig != null
                && baseConfig?.profession !=null
                && baseConfig?.profession?.size == 0
        ) {
            return
        }
        val profession  = baseConfig?.profession
        val firstProfession = profession?.get(0)

        if (baseConfig != null
                && baseConfig?.profession !=null
                  && firstProfession !=null
                 && firstProfession.children!=null
                && firstProfession.children?.size == 0
        ) {
            return
        }


        // 复制职业配置：外层为职业大类，内层为其子职业
        val list = ArrayList<XYConfigBean.ProfessionBean>()
        // Copies each category's id and name with its children. A null children list becomes an
        // empty list, so the children!! reads below cannot find null.
        var i = 0
        while (i < baseConfig?.profession?.size!!) {
            val pb = XYConfigBean.ProfessionBean()
            val professionBean = baseConfig?.profession?.get(i)
            pb.id = professionBean?.id
            pb.name = professionBean?.name
            val childList = ArrayList<XYConfigBean.ProfessionChildBean>()
            val sourceChildren = baseConfig?.profession?.get(i)?.children
            if (sourceChildren != null) {
                for (child in sourceChildren) {

                    val childCopy = XYConfigBean.ProfessionChildBean()
                    childCopy.id = child.id
                    childCopy.name = child.name
                    childList.add(childCopy)

                }
            }
            pb.children = childList
            list.add(pb)
            i++
        }
        options1Items =  list
        // Every category adds a row to options2Items, empty when it has no named children.
        for (i in 0 until options1Items.size) {
            val childNames = ArrayList<String>()
            val count = options1Items[i]!!.children!!.size
            if (count > 0) {
                for (j in 0 until options1Items[i]!!.children!!.size) {

                    options1Items[i]!!.children?.get(j)?.name?.let { childNames.add(it) }
                }

            }
            options2Items.add(childNames)

        }
        // The picker starts at select1 and select2. After a bounds check, the chosen child's id is
        // sent as "user[profession_id]". For example, options1 = 2 and options2 = 0 send the first
        // child of the third category.
        SingleOptionsPicker(this, select1, select2, options1Items, options2Items) { options1: Int, options2: Int, options3: Int, v: View? ->
            //选中的值
            if (options1 >= 0 && options1 < options1Items.size && options2 >= 0) {
                val childrenSize: Int = options1Items.get(options1)?.children?.size ?: 0
                if (options2 < childrenSize) {
                    val id: String? = options1Items.get(options1)?.children?.get(options2)?.id
                    params["user[profession_id]"] = id ?: ""
                    update()
                }
            }
        }.show()

    }

    private fun showWorkAddr() {

        val desc = findViewById<CommonLine>(R.id.fl_work_addr).getDesc()
        val editParam = if (StaticText.EDIT_TIPS != desc) {
            CommonBottomEditParam("工作地", "请输入工作地点", desc)
        } else {
            CommonBottomEditParam("工作地", "请输入工作地点")
        }
        val dialog = CommonBottomEditDialog(this, editParam)
        dialog.setCallback(object : CommonBottomEditDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomEditDialog) {
                startUpdate(dialog, EDIT_WORK_ADDR_TYPE)
            }

            override fun onClose(dialog: CommonBottomEditDialog) {

            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    private var mProvince: String? = null
    private var mCity: String? = null
    private fun getProvinceValue(): String {
        val province = UserBean.get().province
        return if (XYStringUtils.isEmpty(province)) {
            ""
        } else {
            val baseConfig = XYConfigUtil.getBaseConfig()
            if (baseConfig == null || baseConfig.city == null) {
                ""
            } else {
                for ((key1, value) in baseConfig.province!!) {
                    if (key1 == province) {
                        return value
                    }
                }
                ""
            }
        }
    }

    /**
     * Returns, as a string, the position of mProvince in the config province map's iteration
     * order, comparing trimmed names. It returns "" when mProvince is empty or not found.
     * showLocation builds its province list by iterating the same map, so this position lines up
     * with the picker rows.
     */
    private fun getProvinceIndex(): String {
        return if (XYStringUtils.isEmpty(mProvince)) {
            ""
        } else {
            val baseConfig = XYConfigUtil.getBaseConfig()
            var index = 0
            for ((key, value) in baseConfig!!.province!!) {
                if (value.trim() == mProvince?.trim()) {
                    return "" + index
                }
                index++
            }
            ""
        }
    }

    private fun getCityValue(): String {
        val province = UserBean.get().province
        val city = UserBean.get().city
        if (!XYStringUtils.isEmpty(province) && !XYStringUtils.isEmpty(city)) {
            val baseConfig = XYConfigUtil.getBaseConfig()
            if (baseConfig == null || baseConfig.city == null) {
                return ""
            }
            for ((provVal) in baseConfig.province!!) {
                if (provVal == province) {
                    val map = baseConfig.city!!.get(provVal) ?: continue
                    for ((key1, value) in map) {
                        if (key1 == city) {
                            return value
                        }
                    }
                }
            }
            return ""
        } else {
            return ""
        }
    }

    /**
     * Finds the province by trimmed name, then the city's position within that province's city
     * map, restarting the count for each matching province. It returns "" when either name is
     * empty, the config has no city map, or nothing matches.
     */
    private fun getCityIndex(): String {
        val province = mProvince
        val city = mCity
        if (!XYStringUtils.isEmpty(province) && !XYStringUtils.isEmpty(city)) {
            var index: Int
            val baseConfig = XYConfigUtil.getBaseConfig()
            if (baseConfig == null || baseConfig.city == null) {
                return ""
            }

            for ((key, value) in baseConfig.province!!) {
                if (value.trim() == province?.trim()) {
                    index = 0
                    val map = baseConfig.city!!.get(key) ?: continue
                    for ((_, value1) in map) {
                        if (value1.trim() == city?.trim()) {
                            return "" + index
                        }
                        index++
                    }
                }
            }

            return ""
        } else {
            return ""
        }
    }

    /**
     * Builds the province and city picker from the config maps. It returns with no message when
     * there is no city map.
     */
    private fun showLocation() {
        val baseConfig = XYConfigUtil.getBaseConfig()
        if (baseConfig?.city == null)
            return

        // Each province's map key becomes Data.index and its value becomes the name. Cities are
        // looked up in the city map by that same province key.
        val provinceBeanList = ArrayList<Data>()
        baseConfig!!.province!!.forEach {
            val prov = Data()
            prov.name = it.value
            prov.index = it.key
            val cityList = ArrayList<Data.CityBean>()
            baseConfig.city!!.get(it.key)?.forEach { city ->
                val ct = Data.CityBean()
                ct.name = city.value
                ct.index = city.key
                cityList.add(ct)
            }
            prov.city = cityList
            provinceBeanList.add(prov)
        }

        options3Items = provinceBeanList

        /**
         * 添加城市数据
         */
        for (i in options3Items.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val areaList = ArrayList<ArrayList<String>>()

            for (c in options3Items[i].city.indices) {//遍历该省份的所有城市
                val CityName = options3Items[i].city[c].name
                cityList.add(CityName)//添加城市
                areaList.add(ArrayList())
            }
            options4Items.add(cityList)
        }

        // An empty index string leaves select3 or select4 at its previous value, so the picker
        // opens at the last selection.
        val pvs = getProvinceIndex()
        if (!XYStringUtils.isEmpty(pvs)) {
            select3 = pvs.toInt()
        }
        val ps = getCityIndex()
        if (!XYStringUtils.isEmpty(ps)) {
            select4 = ps.toInt()
        }

        SingleOptionsPicker(this, select3, select4, options3Items, options4Items) { options1: Int, options2: Int, options3: Int, v: View? ->
            //选中的值
            if (options1 >= 0 && options1 < options3Items.size && options1 < options4Items.size && options2 >= 0 && options2 < options4Items.get(options1).size && options1 < provinceBeanList.size) {
                val data = provinceBeanList[options1]
                val citySize: Int = if (data.city == null) {
                    0
                } else {
                    if (data.city!!.isEmpty()) {
                        0
                    } else {
                        data.city?.size!!
                    }
                }
                if (options2 < citySize) {
                    mProvince = options3Items[options1].getPickerViewText()
                    mCity = options4Items[options1][options2]
                    findViewById<CommonLine>(R.id.fl_work_addr)?.setDesc(options3Items[options1].getPickerViewText() + options4Items[options1][options2])
                    select3 = options1
                    select4 = options2
                    // Sends the config keys, not the picker positions. For example, province key
                    // "11" with city key "1101" calls updateLocationInfo("11", "1101"). A null key
                    // falls back to 0.
                    val provinceIndex = provinceBeanList[options1].index?.toInt() ?: 0
                    val cityIndex = provinceBeanList[options1].city?.get(options2)?.index?.toInt() ?: 0
                    updateLocationInfo(provinceIndex.toString(), cityIndex.toString())
                }
            }
        }.show()

    }

    /**
     * Reads the dialog's edit_content field. Empty input shows a toast and sends nothing.
     */
    private fun startUpdate(dialog: CommonBottomEditDialog?, type: Int) {
        val tvContent: EditText? = dialog?.findViewById(R.id.edit_content)
        val data = tvContent?.getText()?.toString() ?: ""
        if (XYStringUtils.isEmpty(data)) {
            XYToastUtil.show("请输入内容~~")
            return
        }
        updateEditInfo(data, type)
    }

    /**
     * Maps the type code to one form key. EDIT_WECHAT_TYPE (0) and unknown codes get no key, so a
     * toast is shown and no request is made. It builds a local map, so only this one field is sent
     * and the shared params are left out. The returned user is stored and the screen repainted.
     */
    fun updateEditInfo(text: String?, type: Int) {
        XYSoftKeyUtil.hideSoftInput(this)
        if (TextUtils.isEmpty(text)) {
            XYToastUtil.show(R.string.edit_info_toast_empty_edited_text)
            return
        }
        val params: MutableMap<String, String> = HashMap<String, String>()
        var key = ""
        when (type) {
            EDIT_NICKNAME_TYPE -> key = "user[nickname]"
            EDIT_SCHOOL_TYPE -> key = "user[school]"
            EDIT_MONOLOGUE_TYPE -> key = "user[slogan]"
            EDIT_PROFESSION_TYPE -> key = "user[profession]"
            EDIT_WORK_ADDR_TYPE -> key = "user[workaddr]"
        }
        if (key == "") {
            XYToastUtil.show("类型不匹配")
            return
        }
        params[key] = text ?: ""
        L.i(TAG, "updateEditInfo :: update start!")
        UserModel.updateMemberInfo(params) { userBean: UserBean? ->
            userBean?.toLocal()
            refreshData(userBean)
        }
    }

    /**
     * Both values are required and are sent together as "user[province]" and "user[city]" in their
     * own map. The returned user is stored and the screen repainted.
     */
    fun updateLocationInfo(province: String?, city: String?) {
        XYSoftKeyUtil.hideSoftInput(this)
        if (XYStringUtils.isEmpty(province) || XYStringUtils.isEmpty(city)) {
            XYToastUtil.show(R.string.edit_info_toast_empty_edited_text)
            return
        }
        val params = HashMap<String,String>()
        params["user[province]"] = province!!
        params["user[city]"] = city!!
        L.i(TAG, "updateEditInfo :: update start!")
        UserModel.updateMemberInfo(params) { userBean: UserBean? ->
            userBean?.toLocal()
            refreshData(userBean)
        }
    }

    /**
     * Works like the education picker: labels come from the config, and the chosen label maps back
     * to its value, with a default of 1. The value is sent as "user[income]" through update.
     */
    private fun showIncome() {
        val incomes = XYConfigUtil.getIncome()
        if (incomes.isEmpty()) {
            XYToastUtil.show("请检查网络或退出登录重新获取配置信息");
            return
        }
        val incomeList = ArrayList<String?>()
        for (incomeBean in incomes) {
            incomeList.add(incomeBean.text)
        }
        val item = findViewById<CommonLine>(R.id.fl_income).getDesc()
        SingleOptionsPicker(this, item, incomeList) { options1: Int, option2: Int, options3: Int, v: View? ->
            if (options1 < incomeList.size) {
                val income = incomeList[options1]
                var incomeValue = 1
                for (incomeBean in incomes) {
                    if (income == incomeBean.text) {
                        incomeValue = incomeBean.value
                        break
                    }
                }
                params["user[income]"] = incomeValue.toString()
                update()
            }
        }.show()
    }

    /**
     * Works the same way for marriage status: the label maps back to its config value, with a
     * default of 1, and is sent as "user[marriage]" through update.
     */
    private fun showMarray() {
        val marriages = XYConfigUtil.getMarriage()
        if (marriages.isEmpty()) {
            XYToastUtil.show("请检查网络或退出登录重新获取配置信息");
            return
        }
        val marray = ArrayList<String>()
        for (marrayBean in marriages) {
            marray.add(marrayBean.text)
        }
        val item = findViewById<CommonLine>(R.id.fl_marray).getDesc()
        SingleOptionsPicker(this, item, marray) { options1: Int, option2: Int, options3: Int, v: View? ->
            if (options1 < marray.size) {
                val marry = marray[options1]
                var marriageValue = 1;
              for (mar in marriages){
                if (marry == mar.text) {
                    marriageValue = mar.value
                    break
                }
              }
                params["user[marriage]"] = marriageValue.toString()
                update()
            }
        }.show()
    }


    /**
     * Type codes passed from the text dialogs to startUpdate and updateEditInfo. Code 0 has no
     * form key there and is rejected.
     */
    companion object {
        const val EDIT_WECHAT_TYPE = 0
        const val EDIT_NICKNAME_TYPE = 1
        const val EDIT_MONOLOGUE_TYPE = 2
        const val EDIT_SCHOOL_TYPE = 3
        const val EDIT_PROFESSION_TYPE = 4
        const val EDIT_WORK_ADDR_TYPE = 5
    }
}
