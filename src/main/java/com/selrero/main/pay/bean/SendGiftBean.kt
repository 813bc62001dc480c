/*
 * Message model for a sent gift: the gift, a description, count and price as strings defaulting to
 * empty, and two UserBean fields, user and target.
 */
package com.selrero.main.pay.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

class SendGiftBean : XYCommonMsg() {
    var desc: String? = null
    var gift: GiftBean? = null
    var gift_count: String? = ""
    var price: String? = ""
    var target: UserBean? = null
    var user: UserBean? = null
}
