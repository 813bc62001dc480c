/*
 * Callbacks that a user-detail screen implements, so that UserDetailManager can push a loaded
 * UserBean to each page section and toggle the loading and empty or error states.
 */
package com.selrero.main.memberinfo.manager

import android.content.Context
import android.widget.Button

import com.selrero.main.login.dialog.UserBean

interface IUserDetailUI {
    fun notifyLiveStatus(member: UserBean)

    fun notifyButtonView(member: UserBean)

    fun notifyBaseInfo(member: UserBean)

    fun notifyMemberChanged(member: UserBean)

    fun notifyTitleBar(member: UserBean)

    fun notifyTableLayout(member: UserBean)

    fun notifyViewPager(member: UserBean)

    /**
     * The value is a View visibility constant, and the manager passes View.VISIBLE and View.GONE.
     */
    fun notifyLoading(visibility: Int)

    fun notifyEmptyDataView(isEmpty: Boolean, error: String?)

    fun notifyPursueButtonChanged(liked: Boolean)

    fun notifyChatButtonChanged(button: Button)

    fun apiDataStat(context: Context?, actionName: String)
}
