/*
 * Groups small helpers: numeric and WeChat ID validation, yyyy-MM-dd formatting and parsing,
 * online-label visibility, global video release and zodiac sign lookup. The zodiac lookup shares a
 * list of twelve sign names held in the companion object. getConstellation fills that list on
 * first use, then indexes it by month and a per-month cutoff day. A yyyy-MM-dd string can be
 * parsed with getDate and the resulting Date passed to getConstellation.
 */
package com.selrero.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

class XYUtils {
    companion object {

        /**
         * Index 0 is the sign that starts after day 20 of month 1, and indices run in calendar
         * order up to 11. getConstellation relies on this exact order.
         */
        private val constellationList = arrayListOf<String>()

        /**
         * 判断是否是整数或者小数
         */
        fun isValidNumber(input: String?): Boolean {
            if (XYStringUtils.isEmpty(input)) {
                return false
            }
            // Accepts an optional minus sign, digits, then an optional fraction. For example, -12
            // and 3.5 pass, while .5, 1. and +3 fail. The pattern is compiled again on every call.
            val matcher = Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(input)
            return matcher.matches()
        }
        /**
         * 释放所有视频的
         */
        fun releaseVideo() {
            // Pauses the current playback before releasing every video managed by GSYVideoManager.
            GSYVideoManager.onPause()
            GSYVideoManager.releaseAllVideos()
        }
        /**
         * 处理online是否显示
         */
        @SuppressLint("SetTextI18n")
        fun handleOnline(textView: TextView?, online: Int?) {
            // Only 0 and 1 show the view. Null or any other value hides it with GONE, which also
            // frees its layout space.
            if (online != null && (online == 0 || online == 1)) {
                textView?.visibility = View.VISIBLE
            } else {
                textView?.visibility = View.GONE
            }
        }
        /**
         * 校验微信号
         */
        fun checkWXNo(wxNo: String?): Boolean {
            if(!TextUtils.isEmpty(wxNo)){
                //微信规则
                val rule1 = "^[a-zA-Z][-_a-zA-Z0-9]{5,19}$"
                // The alternative rule is a 1 followed by exactly 10 digits, 11 digits in all.
                val rule2= "^1\\d{10}$"

                val matcher1 = Pattern.compile(rule1).matcher(wxNo)
                val matcher2 = Pattern.compile(rule2).matcher(wxNo)

                return matcher1.matches()||matcher2.matches()
            }else{
                return false
            }

        }

        /**
         * Date转yyyy-MM-dd格式的字符串
         */
        @JvmStatic
        fun getTime(date: Date): String {
            // A new SimpleDateFormat is built on each call and uses the default locale and time
            // zone.
            val format = SimpleDateFormat("yyyy-MM-dd")
            return format.format(date)
        }
        @JvmStatic
        fun dp2px(context: Context, value: Float): Int {
            return XYDisplayUtil.dp2px(value)
        }
        fun getDate(time:String?): Date? {
            val format = SimpleDateFormat("yyyy-MM-dd")
            try {
                // Null input and unparseable text both fall back to the current date, so this
                // method returns a Date on every path shown.
                if (time == null) return Date()
                return format.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return Date()
        }

        /**
         *获取星座
         */
        fun getConstellation(date: Date?): String {
            // The list is filled lazily on the first call and stays in the companion object
            // afterwards.
            if (constellationList.isEmpty()) {
                fillData()
            }
            var constellation = ""
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.MONTH is zero-based, hence the + 1 to get values from 1 to 12.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            when (month) {
                // Each month splits at a cutoff day: days up to the cutoff belong to the earlier
                // sign. For example, month 3 with day 25 is past 20 and gives index 2, while month
                // 1 with day 10 gives index 11.
                1 -> constellation = if (day <= 20) constellationList[11] else constellationList[0]
                2 -> constellation = if (day <= 19) constellationList[0] else constellationList[1]
                3 -> constellation = if (day <= 20) constellationList[1] else constellationList[2]
                4 -> constellation = if (day <= 20) constellationList[2] else constellationList[3]
                5 -> constellation = if (day <= 21) constellationList[3] else constellationList[4]
                6 -> constellation = if (day <= 21) constellationList[4] else constellationList[5]
                7 -> constellation = if (day <= 22) constellationList[5] else constellationList[6]
                8 -> constellation = if (day <= 23) constellationList[6] else constellationList[7]
                9 -> constellation = if (day <= 23) constellationList[7] else constellationList[8]
                10 -> constellation = if (day <= 23) constellationList[8] else constellationList[9]
                11 -> constellation = if (day <= 22) constellationList[9] else constellationList[10]
                12 -> constellation = if (day <= 21) constellationList[10] else constellationList[11]
            }
            return constellation
        }

        /**
         * 填充康斯特莱星座的存储容器
         */
        private fun fillData() {
            // On an empty list, adding at indices 0 to 11 in order is the same as appending, which
            // produces the order getConstellation expects.
            constellationList.add(0, "水瓶座")
            constellationList.add(1, "双鱼座")
            constellationList.add(2, "白羊座")
            constellationList.add(3, "金牛座")
            constellationList.add(4, "双子座")
            constellationList.add(5, "巨蟹座")
            constellationList.add(6, "狮子座")
            constellationList.add(7, "处女座")
            constellationList.add(8, "天秤座")
            constellationList.add(9, "天蝎座")
            constellationList.add(10, "射手座")
            constellationList.add(11, "魔羯座")

        }
    }
}
