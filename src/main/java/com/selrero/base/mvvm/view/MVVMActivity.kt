package com.selrero.base.mvvm.view

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.selrero.R
import com.selrero.base.mvvm.viewmodel.MyObserverViewModel
import com.selrero.utils.XYToastUtil

/**
 * mvvm: view层
 * livedata数据驱动 view层
 */
class MVVMActivity : AppCompatActivity(){

    private var mutableLiveData: MutableLiveData<String>? = null
    private var mObserverViewModel: MyObserverViewModel? = null

    private var mCount: Int = 0

    /**
     * The activity only finds out about data after oberserver() has linked mutableLiveData; until
     * then every click does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mvvm)
        init()
    }

    private fun init() {
        findViewById<Button>(R.id.btn_setting)?.setOnClickListener {
            // Even counts post asynchronously and odd counts set synchronously, so clicks
            // alternate between the two delivery paths.
            if (mCount % 2 == 0) {
                // Here mCount only increases inside apply, so while mutableLiveData is null it
                // stays at 0. At 0 it posts "0" and becomes 1.
                mutableLiveData?.apply {
                    // 在子线程中调用
                    postValue((mCount++).toString())
                }
            } else {
                mutableLiveData?.apply{
                    value = "你好:: "
                }
                // The odd branch increments even when mutableLiveData is null.
                mCount++
            }
        }
    }

    fun oberserver() {
        // If mObserverViewModel is null, mutableLiveData stays null and nothing is observed.
        mutableLiveData = mObserverViewModel?.value
        mutableLiveData?.observe(this, Observer<String> {
            // A null value gets its own toast text.
            if (null != it) {
                XYToastUtil.show(it)
            } else {
                XYToastUtil.show("数据为空")
            }
        })
    }
}
