/*
 * An activity whose back and sure images each open a time picker from the pickerview builder. The
 * six time text views get empty click handlers. back builds a default picker whose selection shows
 * a toast and keeps it in fields. save builds a dialog picker with year through second wheels, a
 * range from 2013 to the end of the current year, and a selection callback that does nothing.
 * getTime turns a Date into text.
 */
package com.selrero.main.widget.timerpicker

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.selrero.R
import com.selrero.base.pickerview.builder.TimePickerBuilder
import com.selrero.base.pickerview.listener.OnTimeSelectListener
import com.selrero.base.pickerview.view.TimePickerView
import com.selrero.main.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PickerTimeActivity : BaseActivity() {

    /**
     * Hold the builder and picker made by the latest back() call. Each call replaces both.
     */
    var pickerView: TimePickerView? = null
    var pvTime: TimePickerBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_pcker_time)
        initview()
    }

    fun initview() {
        val imageBack: ImageView = findViewById(R.id.image_back)
        val imageSure: ImageView = findViewById(R.id.image_sure)
        val tvTime1: TextView = findViewById(R.id.tv_time1)
        val tvTime2: TextView = findViewById(R.id.tv_time2)
        val tvTime3: TextView = findViewById(R.id.tv_time3)
        val tvTime4: TextView = findViewById(R.id.tv_time4)
        val tvTime5: TextView = findViewById(R.id.tv_time5)
        val tvTime6: TextView = findViewById(R.id.tv_time6)
       imageBack.setOnClickListener {back() }
       imageSure.setOnClickListener { save() }
       tvTime1.setOnClickListener {  }
       tvTime2.setOnClickListener {    }
       tvTime3.setOnClickListener {   }
       tvTime4.setOnClickListener {    }
       tvTime5.setOnClickListener {   }
       tvTime6.setOnClickListener {    }
    }

    fun back() {
        pvTime = TimePickerBuilder(this,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) { //选中事件回调
                    Toast.makeText(this@PickerTimeActivity, "haha", Toast.LENGTH_SHORT).show()
                }
            })
        // pvTime was just assigned above, so the safe call always builds here.
        pickerView = pvTime?.build()

        pickerView?.show()
    }

    fun save() {
        // The wheels start on the current moment, which lies inside the range set below.
        val selectedDate: Calendar = Calendar.getInstance() //系统当前时间
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        // Calendar months are zero-based: 0 is January and 11 is December, so the range runs from
        // 2013-01-01 to December 31 of the current year. Time-of-day fields keep the current time.
        startDate.set(2013, 0, 1)
        endDate.set(endDate.get(Calendar.YEAR), 11, 31)
        // This local pvTime shadows the field, so save leaves the fields unchanged. The six true
        // flags show year, month, day, hour, minute and second, matching the six labels. Cyclic
        // wheels wrap around at their ends.
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v -> })
            .setType(booleanArrayOf(true, true, true, true, true, true))
            .setCancelText("Cancel")
            .setSubmitText("Sure")
            .setTitleSize(20)
            .setTitleText("Title")
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLUE)
            .setCancelColor(Color.BLUE)
            .setTitleBgColor(0xFF666666.toInt())
            .setBgColor(0xFF333333.toInt())
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(true)


        pvTime.build().show()

    }

    /**
     * Uses SimpleDateFormat with the default locale and time zone. HH gives a 24-hour clock.
     */
    fun getTime(date: Date): String { //可根据需要自行截取数据显示


        Log.d("getTime()", "choice date millis: " + date.getTime())
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }
}
