/*
 * Shows an end-of-live summary screen. onCreate sets up a full-screen window and layout, reads the
 * closing stats from the launching intent, and then calls init. init fills in the presenter avatar
 * and five stat labels. The stats object is kept in a field so init can read it, which is why init
 * must run after the extra is read.
 */
package com.selrero.main.room

import android.os.Bundle
import android.widget.RelativeLayout
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.room.bean.CloseRoomBean
import com.selrero.main.room.widget.RoomCloseCenterLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils

class RoomCloseActivity : BaseActivity() {

    private var mCloseRoomBean : CloseRoomBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        UiUtils.initStartFullBar(window)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_close)
        // This runs after setContentView because it looks up rl_root, which exists only once the
        // layout is inflated.
        UiUtils.initWindowTheme(this, window, findViewById<RelativeLayout>(R.id.rl_root))
        // The safe cast leaves the field null when the extra is absent or is not a CloseRoomBean.
        mCloseRoomBean = intent?.getSerializableExtra("room_param_close_room") as? CloseRoomBean
        init()
    }

    private fun init() {
        //主播头像
        if (!XYStringUtils.isEmpty(UserBean.get().header)) {
            ImgUtil.getInstance().load(this, findViewById<SelreRoCircleImageView>(R.id.image_presenter), UserBean.get().header, R.drawable.icon_homepage_default_bg)
        }

        findViewById<RoomCloseCenterLayout?>(R.id.room_live_duration)?.setDesc(mCloseRoomBean?.live_time.toString())
        findViewById<RoomCloseCenterLayout?>(R.id.room_fans_count)?.setDesc(mCloseRoomBean?.fans_count.toString())
        findViewById<RoomCloseCenterLayout?>(R.id.room_guest_count)?.setDesc(mCloseRoomBean?.sg_count.toString())
        findViewById<RoomCloseCenterLayout?>(R.id.room_coin_count)?.setDesc(mCloseRoomBean?.coin_count.toString())
        findViewById<RoomCloseCenterLayout?>(R.id.room_mic_count)?.setDesc(mCloseRoomBean?.mic_count.toString())
    }
}
