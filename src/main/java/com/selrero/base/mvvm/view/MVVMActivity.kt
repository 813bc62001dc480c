/*
 * A screen whose button alternately pushes a counter string and a fixed greeting into the view
 * model's LiveData, while an observer toasts each value it receives. onCreate must create the view
 * model before oberserver() copies its LiveData into mutableLiveData, and init() writes through
 * that copied reference.
 */
package com.selrero.base.mvvm.view

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mvvm)
        // Scoped to this activity, so the same view model instance survives configuration changes.
        mObserverViewModel = ViewModelProvider(this).get(MyObserverViewModel::class.java)
        oberserver()
        init()
    }

    private fun init() {
        findViewById<Button>(R.id.btn_setting)?.setOnClickListener {
            // Even counts post the current number and odd counts set the greeting synchronously,
            // so presses show "0", greeting, "2", greeting, and so on.
            if (mCount % 2 == 0) {
                // At 0 it posts "0" and becomes 1.
                mutableLiveData?.apply {
                    // 在子线程中调用
                    postValue((mCount++).toString())
                }
            } else {
                mutableLiveData?.apply{
                    value = "你好:: "
                }
                mCount++
            }
        }
    }

    fun oberserver() {
        mutableLiveData = mObserverViewModel?.value
        // With the activity as owner, values are delivered only while it is at least started, and
        // the observer is removed on destroy.
        mutableLiveData?.observe(this, Observer<String> {
            if (null != it) {
                XYToastUtil.show(it)
            } else {
                XYToastUtil.show("数据为空")
            }
        })
    }
}
