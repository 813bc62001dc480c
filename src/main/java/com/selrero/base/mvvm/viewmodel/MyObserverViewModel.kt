/*
 * Holds one string LiveData that the view reads through value and may write directly, and toasts
 * when the view model is cleared.
 */
package com.selrero.base.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrero.base.mvvm.model.UserInfo
import com.selrero.utils.XYToastUtil

class MyObserverViewModel(): ViewModel() {

    private var mData: MutableLiveData<String> = MutableLiveData()
    private var mUser: UserInfo? = null

    private var mCount = 0

    val value: MutableLiveData<String>
        get() = mData

    fun setValue(s: String) {
        // Posts the running counter with " s" appended, e.g. "0 s" then "1 s"; the argument is not
        // used.
        mData.postValue((mCount++).toString() + " s")
    }

    override fun onCleared() {
        super.onCleared()
        XYToastUtil.show("删除元素")
    }
}
