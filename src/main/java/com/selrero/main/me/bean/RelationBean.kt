/*
 * Holds the relation's other user in target, which may be null.
 */
package com.selrero.main.me.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

/**
 * 关系（关注、粉丝、好友、黑名单）中的对方
 */
class RelationBean : XYCommonMsg() {
    var target: UserBean? = null
}
