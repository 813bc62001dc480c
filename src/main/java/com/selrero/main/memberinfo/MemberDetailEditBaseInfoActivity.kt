/*
 * Screen where a member views and edits base profile fields (nickname, birthday, height and
 * signature), with sex shown read-only. onCreate loads the locally stored UserBean, starts an
 * async fetch of the member by uuid, and wires the row clicks. The fetch result is cached locally
 * and pushed into the rows by refreshData. Text fields go through a bottom edit dialog into
 * updateEditInfo, which sends a one-key request and refreshes from the returned user. Picker
 * fields (birthday, height, education) instead add keys to the shared params map and call update,
 * which re-fetches the member after a successful save.
 */
package com.selrero.main.memberinfo

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.selrero.base.pickerview.builder.TimePickerBuilder
import com.selrero.base.pickerview.listener.OnTimeSelectListener
import com.selrero.base.pickerview.view.TimePickerView
import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.homepreview.CommonBottomEditDialog
import com.selrero.main.homepreview.CommonBottomEditParam
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.me.widget.CommonLine
import com.selrero.main.widget.timerpicker.SingleOptionsPicker
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYConfigUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class MemberDetailEditBaseInfoActivity : BaseActivity() {


    /**
     * Log tag used when the fetched member JSON is logged in getMemberInfo.
     */
    private var TAG: String = "MemberDetailMineBaseInfoActivity";
    private var REQUEST_MAKE_FRIEND_HEART: Int = 0;
    private val REQUEST_NICKNAME: Int = 1

    private var pickerView: TimePickerView? = null
    private var pvTime: TimePickerBuilder? = null

    /**
     * Display caches for the rows. The literals only hold until refreshData replaces them, and
     * refreshData keeps the previous mBirthday and mSolgan when the server's birthday or slogan is
     * empty.
     */
    private var mNickName: String? = ""
    private var mAge: String? = "18"
    /**
     * Stored as date plus "-" plus constellation, e.g. "1990-01-01-金牛座". showBirthday splits the
     * fl_age row text on "-" and reads the first three parts as year, month and day.
     */
    private var mBirthday: String? = "1990-01-01-金牛座"
    private var mHeight: String? = "160cm"
    private var mSolgan: String? = ""
    private var mEducation: String? = "本科"

    private var imagePaths: String? = null

    var uri: Uri? = null

    var outputUri: Uri? = null

    /**
     * Set from UserBean.get() in onCreate. Its uuid keys the member fetch and its sexDesc fills
     * the sex row, which nothing here updates afterwards.
     */
    protected var mUser: UserBean? = null;

    /**
     * Shared request body for update(). Keys put by the birthday, height and education pickers are
     * never removed, so each update resends every key put so far; e.g. a birthday save after a
     * height save also carries user[height].
     */
    val params: HashMap<String, String> = HashMap()

    /**
     * True when no updateEditInfo request is in flight. It is cleared before the request and set
     * back first thing in both callbacks, so any outcome re-enables editing. update() does not
     * check it.
     */
    private var updateEnd = true

    /**
     * mUser must be set before getMemberInfo because the request reads mUser?.uuid. The fetch is
     * async, so initview runs first, and rows other than sex keep their layout text until the
     * response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_edit_base_info)
        mUser = UserBean.get()

        getMemberInfo()
        initview()
    }

    /**
     * Only the sex row gets its text here; the other rows are filled by refreshData. Each
     * remaining row's click opens its own dialog or picker.
     */
    fun initview() {
        findViewById<CommonLine>(R.id.fl_sex).setDesc(mUser?.sexDesc)

        //性别不能修改，控制箭头
        findViewById<CommonLine>(R.id.fl_sex).showArrow(View.INVISIBLE)

        val closeLayout = findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout
        closeLayout?.setOnClickListener { finish() }

        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()

        findViewById<CommonLine>(R.id.fl_sex).setOnClickListener { XYToastUtil.show("抱歉，性别不可修改"); }

        //修改昵称
        findViewById<CommonLine>(R.id.fl_nackname).setOnClickListener {

            //修改昵称
            showNickName()
        }


        //生日
        findViewById<CommonLine>(R.id.fl_age).setOnClickListener {
            //弹出生日选择框
            showBirthday()


        }

        //身高
        findViewById<CommonLine>(R.id.fl_height).setOnClickListener {
            //弹出身高选择框
            showHeight()
        }

        //个人签名
        findViewById<CommonLine>(R.id.fl_introduce).setOnClickListener {
            //输入个人签名
            showSlogan()
        }
    }


    /**
     * Turns a UserBean into row text. Height falls back to 170, giving "170cm", and education
     * falls back to "专科". A non-empty birthday gets its constellation appended after a "-". mAge
     * and mEducation are computed but not written to any row here. When called with null, nickname
     * becomes "" and height "170cm".
     */
    private fun refreshData(user: UserBean?) {
        mNickName = user?.nickname ?: ""
        mAge = "" + user?.age + '岁'
        if (!TextUtils.isEmpty(user?.birthday)) {

            //星座
            val date = XYUtils.getDate(user?.birthday)
            val constellation = XYUtils.getConstellation(date)

            mBirthday = user?.birthday + '-' + constellation
        }
        mEducation = user?.education ?: "专科"
        var height = user?.height ?: 170
        mHeight = "${height}cm"
        if (!TextUtils.isEmpty(user?.slogan)) {
            mSolgan = user?.slogan
        }

        findViewById<CommonLine>(R.id.fl_nackname).setDesc(mNickName)
        findViewById<CommonLine>(R.id.fl_age).setDesc(mBirthday)
        findViewById<CommonLine>(R.id.fl_height).setDesc(mHeight)
        findViewById<CommonLine>(R.id.fl_introduce).setDesc(mSolgan)

    }

    /**
     * Fetches the member for mUser's uuid and, on success, caches it with toLocal and redraws the
     * rows. It is also the refresh step after update().
     */
    private fun getMemberInfo() {
        XYRequestUtil.getYXInstance()
            .getMemeberById(mUser?.uuid)
            .enqueue(object : Callback<XYResponse<UserBean>> {
                override fun onResponse(
                    call: Call<XYResponse<UserBean>>,
                    response: Response<XYResponse<UserBean>>
                ) {

                    // The !! on body() only runs once isSuccessful is true, because ||
                    // short-circuits. A non-zero code is reported through makeErrorText the same
                    // way as an HTTP failure.
                    if (!response.isSuccessful || response.body()!!.code != 0) {
                        XYRequestUtil.makeErrorText(
                            this@MemberDetailEditBaseInfoActivity,
                            response
                        )
                        return
                    }
                    val data = response.body()!!.data
                    // A successful response with null data leaves the screen unchanged.
                    if (null != data) {

                        val result = XYGsonUtil.getGson().toJson(data)
                        L.v(TAG, "个人信息: $result")

                        //设置本地缓存
                        data.toLocal()
                        refreshData(data)
                    }

                }

                override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                    XYRequestUtil.makeExceptionText(
                        this@MemberDetailEditBaseInfoActivity,
                        "请求失败",
                        t
                    );
                }

            })

    }


    /**
     * Sends the accumulated params map. On success with non-null data it toasts and calls
     * getMemberInfo, so the rows are redrawn from a second request rather than from this response.
     * Unlike updateEditInfo, it has no in-flight guard and no activity-validity check.
     */
    internal fun update() {

        XYRequestUtil.getYXInstance()
            .updateMember(params)
            .enqueue(object : Callback<XYResponse<UserBean?>?> {
                override fun onResponse(
                    call: Call<XYResponse<UserBean?>?>,
                    response: Response<XYResponse<UserBean?>?>
                ) {
                    if (!response.isSuccessful || response.body()!!.code != 0) {
                        XYRequestUtil.makeErrorText(
                            this@MemberDetailEditBaseInfoActivity,
                            response
                        )
                        return
                    }
                    val data = response.body()!!.data
                    if (null != data) {
                        XYToastUtil.show("更新成功")
                        val result = XYGsonUtil.getGson().toJson(data)
                        getMemberInfo()
                    }
                }

                override fun onFailure(call: Call<XYResponse<UserBean?>?>, t: Throwable) {
                    XYRequestUtil.makeExceptionText(
                        this@MemberDetailEditBaseInfoActivity,
                        "请求失败",
                        t
                    )
                }
            })
    }


    /**
     * 编辑昵称
     */
    private fun showNickName() {
        // Prefills the dialog with the current nickname only when one exists; otherwise the param
        // is built without a third argument. Submit sends the text and close does nothing.
        val param = if (!XYStringUtils.isEmpty(mNickName)) CommonBottomEditParam(
            "昵称",
            "起个漂亮的名字吧，让更多的人认识你~~",
            mNickName
        ) else CommonBottomEditParam("昵称", "起个漂亮的名字吧，让更多的人认识你~~")
        val dlg = CommonBottomEditDialog(this, param)
        dlg.setCallback(object :
            CommonBottomEditDialog.CommonDlgCallback {
            override fun onSubmit(dlg: CommonBottomEditDialog) {
                startUpdate(dlg, EDIT_NICKNAME_TYPE)
            }

            override fun onClose(dlg: CommonBottomEditDialog) {

            }
        })
        dlg.setCancelable(true)
        dlg.show()
    }

    /**
     * Same dialog flow as showNickName, for the signature, which is sent with EDIT_MONOLOGUE_TYPE
     * under the user[slogan] key.
     */
    private fun showSlogan() {
        val param = if (!XYStringUtils.isEmpty(mSolgan)) CommonBottomEditParam(
            "个性签名",
            "来一段精彩的描述，展示不一样的你～",
            mSolgan
        ) else CommonBottomEditParam("个性签名", "来一段精彩的描述，展示不一样的你～")
        val dlg = CommonBottomEditDialog(this, param)
        dlg.setCallback(object :
            CommonBottomEditDialog.CommonDlgCallback {
            override fun onSubmit(dlg: CommonBottomEditDialog) {
                startUpdate(dlg, EDIT_MONOLOGUE_TYPE)
            }

            override fun onClose(dlg: CommonBottomEditDialog) {

            }
        })
        dlg.setCancelable(true)
        dlg.show()
    }

    /**
     * Reads the dialog's edit_content EditText. A missing dialog or view gives "", which is
     * rejected with a toast before any request. The result callback is refreshData, so the rows
     * reflect the user returned by the update.
     */
    private fun startUpdate(dlg: CommonBottomEditDialog?, type: Int) {
        val input: EditText? =
            dlg?.findViewById<EditText>(R.id.edit_content)
        val text = input?.text?.toString() ?: ""
        if (XYStringUtils.isEmpty(text)) {
            XYToastUtil.show("请输入内容~~")
            return
        }

        updateEditInfo(text, type) {
            refreshData(it)
        }
    }


    /**
     * Sends one text field as a single-key request, built in a local map separate from the shared
     * params field. Order: hide the keyboard, reject empty text, map type to key, then send unless
     * another request is in flight.
     */
    fun updateEditInfo(text: String?, type: Int, init: (UserBean?) -> Unit) {
        XYSoftKeyUtil.hideSoftInput(this)

        if (TextUtils.isEmpty(text)) {
            XYToastUtil.show(R.string.edit_info_toast_empty_edited_text)
            return
        }

        val params: HashMap<String, String> = HashMap<String, String>()
        // EDIT_WECHAT_TYPE (0) and any other unmapped code give "", which stops here with the
        // "类型不匹配" toast.
        var key: String = when (type) {
            EDIT_NICKNAME_TYPE -> {
                "user[nickname]"
            }
            EDIT_MONOLOGUE_TYPE -> {
                "user[slogan]"
            }
            EDIT_SCHOOL_TYPE -> {
                "user[school]"
            }
            EDIT_PROFESSION_TYPE -> {
                "user[profession_id]"
            }
            EDIT_WORK_ADDR_TYPE -> {
                "user[workaddr]"
            }

            else -> ""
        }
        if (key == "") {
            XYToastUtil.show("类型不匹配")
            return
        }


        params.put(key, text?:"")
        // The in-flight check comes after validation, so a second submit while one is pending is
        // dropped silently with no toast.
        if (!updateEnd) {
            //请求中，直接忽略
            return
        }
        updateEnd = false

        XYRequestUtil.getYXInstance().updateMember(params)
            .enqueue(object :
                Callback<XYResponse<UserBean?>?> {
                override fun onResponse(
                    call: Call<XYResponse<UserBean?>?>,
                    response: Response<XYResponse<UserBean?>?>
                ) {
                    // Reset before any early return, so a rejected or failed response does not
                    // leave editing blocked.
                    updateEnd = true

                    // An HTTP failure returns with no message, whereas a non-zero code below shows
                    // makeErrorText.
                    if (!response.isSuccessful) {
                        return
                    }

                    // UI work is skipped once the activity is no longer valid; updateEnd has
                    // already been reset.
                    if (!XYContextUtils.isActivityValid(this@MemberDetailEditBaseInfoActivity)) {
                        return
                    }

                    if (response.body()!!.code != 0) {
                        XYRequestUtil.makeErrorText(
                            this@MemberDetailEditBaseInfoActivity,
                            response
                        )
                        return
                    }

                    //更新本地数据
                    val bean = response.body()?.data
                    bean?.toLocal()
                    init(bean)
                    XYToastUtil.show("更新成功")

                }

                override fun onFailure(call: Call<XYResponse<UserBean?>?>, t: Throwable) {

                    updateEnd = true

                    if (!XYContextUtils.isActivityValid(this@MemberDetailEditBaseInfoActivity)) {
                        return
                    }

                    XYRequestUtil.makeExceptionText(
                        this@MemberDetailEditBaseInfoActivity,
                        "请求失败", t
                    )
                }
            })
    }

    /**
     * 学历
     */
    private fun showEducation() {
        // Options come from XYConfigUtil.getEducations(). An empty list stops with a toast and
        // opens no picker.
        val vec =
            XYConfigUtil.getEducations()
        if (vec.isEmpty()) {
            XYToastUtil.show("请检查网络或退出登录重新获取配置信息")
            return
        }
        val list: ArrayList<String> = ArrayList<String>()
        for (temp in vec) {
            list.add(temp.text)
        }
        SingleOptionsPicker(this, mEducation, list) { options1, _, _, _ ->
            // 选中后保存学历并提交
            run {
                // The chosen label is matched back to its config entry to get the numeric value
                // sent as user[education]; 1 is sent if no entry matches.
                val name = list[options1]
                var value: Int = 1
                for (item in vec) {
                    if (name == item.text) {
                        value = item.value
                        break
                    }
                }
                params.put("user[education]", value.toString())
                update()
            }
        }.show()
    }


    /**
     * 生日
     */
    private fun showBirthday() {
        // Falls back to "1990-01-01-金牛座" and blanks the row when the text has no "-" after its
        // first character, including null text. Example: "1995-07-23-狮子座" splits into 1995, 07, 23
        // and the constellation, then calls save(1995, 7, 23). Parts that are not integers make
        // toInt throw.
        var age = findViewById<CommonLine>(R.id.fl_age)?.getDesc()
        var pos = age?.indexOf("-") ?: 0

        if (pos <= 0) {
            findViewById<CommonLine>(R.id.fl_age).setDesc("")
            age = "1990-01-01-金牛座"
        }

        //获取年龄
        var arr = age!!.split("-")

        val y = arr[0].toInt()
        val m = arr[1].toInt()
        val d = arr[2].toInt()
        save(y, m, d)
    }

    /**
     * 身高
     */
    private fun showHeight() {
        // Options run from 145cm to 199cm (55 entries), because the loop stops before 200.
        val list: MutableList<String> = ArrayList<String>()
        var i: Int = 145
        val len: Int = 200
        while (i < len) {
            list.add(i.toString() + "cm")
            i++
        }
        // The row text, e.g. "170cm", is passed as the preselected option and matches the list's
        // format.
        mHeight = findViewById<CommonLine>(R.id.fl_height).getDesc()

        if (!TextUtils.isEmpty(mHeight)) {
            mHeight?.substring(0, mHeight?.indexOf("cm") ?: 0).toString()
        }

        SingleOptionsPicker(this, mHeight.toString(), list) { options1, _, _, _ ->
            var name: String? = list[options1]
            mHeight = name
            // Every option ends in "cm", so the suffix is always cut: "172cm" becomes "172", which
            // is sent as user[height], while mHeight keeps "172cm".
            if (name?.indexOf("cm") != -1) {
                name = mHeight?.substring(0, mHeight?.indexOf("cm") ?: mHeight?.length ?: 0)
            }

            val value = name ?: "160"
            params.put("user[height]", value)
            update()
        }.show()
    }


    fun save1(year: Int, month: Int, day: Int) {
        pvTime =
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                Toast.makeText(this, "haha", Toast.LENGTH_SHORT).show()
            })
        pickerView = pvTime?.build()

        pickerView?.show()
    }

    /**
     * 生日
     */
    fun save(year: Int, month: Int, day: Int) {
        // Opens a year/month/day picker preset to the given date and bounded from 1940-02-01 to
        // February 1 of the current year.
        val selectedDate = Calendar.getInstance() //系统当前时间
        val birthDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        //Calendar 的月份从 0 开始
        birthDate[year, month - 1] = day
        // This shadows the year parameter and holds the current year for endDate; birthDate has
        // already used the parameter above.
        var year = selectedDate[Calendar.YEAR]
        //起始时间 1940年2月1日
        startDate[1940, 1] = 1

        //结束时间 当前年份2月1日
        val endDate = Calendar.getInstance()
        endDate[year, 1] = 1
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->//选中事件回调
                val pickTime = XYUtils.getTime(date);
                XYToastUtil.show(pickTime+ "-" + XYUtils.getConstellation(date));
                params.put("user[birthday]", pickTime);
                update()

            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setTitleSize(20) //标题文字大小
            .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
            .setSubmitColor(Color.parseColor("#FF2856")) //确定按钮文字颜色
            .setCancelColor(Color.parseColor("#989898")) //取消按钮文字颜色

            .setDate(birthDate) // 如果不在范围内，属性无效
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false)
            .build()
            .show()
    }

    /**
     * 生日
     */
    fun save2(year: Int, month: Int, day: Int) {
        val selectedDate = Calendar.getInstance() //系统当前时间
        val startDate = Calendar.getInstance()
        startDate[year, month] = day
        val endDate = Calendar.getInstance()
        endDate[2020, 1] = 1
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            val pickTime = XYUtils.getTime(date);
            var pickerAge = XYUtils.getConstellation(date);
            findViewById<CommonLine>(R.id.fl_age).setDesc(pickTime + "-" + pickerAge)
        })

            .setType(booleanArrayOf(true, true, true, true, true, true))
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setTitleSize(20) //标题文字大小
            .setTitleText("请选择年龄")
            .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(true) //是否循环滚动
            .setTitleColor(Color.BLACK) //标题文字颜色
            .setSubmitColor(Color.BLUE) //确定按钮文字颜色
            .setCancelColor(Color.BLUE) //取消按钮文字颜色
            .setTitleBgColor(-0x99999a) //标题背景颜色 Night mode
            .setBgColor(-0xcccccd) //滚轮背景颜色 Night mode
            .setDate(selectedDate) // 如果不在范围内，属性无效
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .build()
            .show()
    }

    companion object {

        /**
         * Edit type codes for updateEditInfo. This class's dialogs pass only 1 and 2; 3 to 5 map
         * to the school, profession and work-address keys, and 0 has no key.
         */
        const val EDIT_WECHAT_TYPE = 0
        const val EDIT_NICKNAME_TYPE = 1
        const val EDIT_MONOLOGUE_TYPE = 2
        const val EDIT_SCHOOL_TYPE = 3
        const val EDIT_PROFESSION_TYPE = 4
        const val EDIT_WORK_ADDR_TYPE = 5

    }

}
