/*
 * Loads a list of seven placeholder users lazily. The first getUsers call creates the LiveData and
 * starts a background load, and later calls return the same object without loading again.
 * Observers get nothing for about ten seconds, then a list with ids 0 to 6 and names name0 to
 * name6.
 */
package com.selrero.main.setting.jetpack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.XYToastUtil

/**
 *
 * 异步加载用户列表的 ViewModel
 *
 */
class SetUpLifecyleViewModel : ViewModel() {

    private var users: MutableLiveData<List<UserBean>>? = null

    // 定义公共方法，用于界面获取数据
    fun getUsers(): LiveData<List<UserBean>> {
        if (users == null) {
            users = MutableLiveData()
            loadUsers()
        }
        // This is non-null here because the branch above assigns it whenever it was null.
        return users!!
    }

    private fun loadUsers() {
        /**
         * 模拟loadUsers() 方法涉及耗时操作，使用线程模拟
         *
         * 在工作线程中使用 postValue 方法设置数据
         */
        // 开启工作子线程
        Thread {
            // 睡眠模拟耗时
            Thread.sleep(1000 * 10)
            val list: MutableList<UserBean> = ArrayList()
            for (i in 0..6) {
                val user = UserBean()
                user.id = i.toString()
                user.nickname = "name$i"
                list.add(user)
            }
            // postValue hands the list to the main thread, because setValue must not be called
            // from this worker thread.
            users?.postValue(list) // 数据回填
        }.start()
    }

    fun showToast() {
        XYToastUtil.show("哈哈哈哈")
    }
}
