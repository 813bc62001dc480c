/*
 * Lets room presenters reach the screen's activity and room data, set notice text and trigger the
 * gift animation.
 */
package com.selrero.main.room.mvp

import androidx.fragment.app.FragmentActivity
import com.selrero.main.room.bean.RoomBean

interface RoomViewInterface {

    fun getRoomActivity(): FragmentActivity?

    fun getRoomBean(): RoomBean?

    fun setNoticeText(text:String?)

    fun showGiftSvg()
}
