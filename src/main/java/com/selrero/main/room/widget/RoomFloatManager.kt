/*
 * A single app-wide holder for a floating room view shown as an overlay window above other
 * screens. show builds RoomFloatView and adds it to the WindowManager only once. Later calls
 * re-initialise the existing view for the new room and role, and both paths end with the view
 * visible. hideFloatView and showFloatView only change visibility and keep the window.
 * destroyFloatView also exits the TencentRTC room and forgets the room bean, while onlyDestroyView
 * removes just the window, so the next show builds a fresh view.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.selrero.MainActivity
import com.selrero.base.tencent.TencentRTC
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.room.bean.RoomBean
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

object RoomFloatManager {
    /**
     * Null means no window exists; it is set in show and cleared by both teardown methods.
     */
    private var mFloatView: RoomFloatView?= null
    private var mWindowManager: WindowManager?= null

    private var mRoomBean: RoomBean?= null
    private var mUser = UserBean.get()

    fun show(context: FragmentActivity, roomBean: RoomBean?, role: Int) {
        // The bean is replaced even when the window already exists. The existing view is
        // re-initialised for it.
        mRoomBean = roomBean
        //防止重复创建Window
        if (mFloatView == null) {
            // A room without an id gets no window: the full teardown runs instead, which also
            // exits the RTC room.
            if (XYStringUtils.isEmpty(mRoomBean?.id)) {
                destroyFloatView()
                return
            }
            // Taken from the activity passed to the first show and kept for later removals, even
            // after that activity is gone.
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            mFloatView = RoomFloatView(context)
            mFloatView?.initView(roomBean?.presenter?.header, roomBean, role)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            // From Android O the overlay type is TYPE_APPLICATION_OVERLAY, which requires the
            // draw-over-other-apps permission before addView succeeds.
            layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            // Not focusable keeps the keyboard away from the overlay, and not touch modal sends
            // touches outside it to the windows behind.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)//不影响背后的事件
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.x = 0
            // Measured from the top because of the TOP gravity: if the stored menu y is 1800 px
            // and dp2px(70) gives 210, the window sits at y = 1590.
            layoutParams.y = MainActivity.BOTTOM_MENUE_LOCATION[1] - XYDisplayUtil.dp2px(70)
            XYToastUtil.show("${layoutParams.y}   ${MainActivity.BOTTOM_MENUE_LOCATION[1]}   ${XYScreenInfo.HEIGHT}")
            mWindowManager?.addView(mFloatView, layoutParams)
        } else {
            // The window and its layout params are left as they are; only the view's content
            // changes.
            mFloatView?.initView(roomBean?.presenter?.header, roomBean, role)
        }
        showFloatView()
    }

    fun showFloatView() {
        mFloatView?.setVisibility(View.VISIBLE)
    }

    fun isShowing(): Boolean {
        // With no view the comparison is against null, so the result is false.
        return mFloatView?.getVisibility() == View.VISIBLE
    }

    fun isExist(): Boolean {
        // Stays true while the view is hidden, since hiding keeps the window.
        return mFloatView != null
    }

    fun hideFloatView() {
        mFloatView?.setVisibility(View.GONE)
    }

    private fun stopPlay() {
    }

    /**
     * 移除浮窗并退出房间
     */
    fun destroyFloatView() {
        // The attached check avoids removeView on a view that is not in the window, which would
        // throw.
        if (mFloatView?.isAttachedToWindow == true) {
            mWindowManager?.removeView(mFloatView)
        }
        // The room is exited even when no view existed.
        TencentRTC.exitRoom()
        mFloatView = null
        mRoomBean = null
    }
    /**
     * 只移除浮窗
     */
    fun onlyDestroyView() {
        if (mFloatView?.isAttachedToWindow == true) {
            mWindowManager?.removeView(mFloatView)
        }
        // The room bean and the RTC room are left untouched; the next show replaces the bean.
        mFloatView = null
    }

}
