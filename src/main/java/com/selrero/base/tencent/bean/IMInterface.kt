package com.selrero.base.tencent.bean

/**
 * What the IM wrapper offers its callers: sending a custom message to a group.
 */
interface IMInterface {
    fun sendGroupMessage(msg: String?, groupId: String?, priority: Int)
}
