/*
 * Shows a floating window for a room with a header image and the room name, and sets up two tap
 * actions. The constructors only inflate the layout into this view, so no content or click
 * handling appears until initView is called. Tapping the close icon shows a toast and removes the
 * float through RoomFloatManager. Tapping anywhere else builds a RoomStartParamBean from the role
 * and room, opens the matching room screen, and then removes the float the same way.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.selrero.MainActivity
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomStartParamBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

class RoomFloatView : FrameLayout {

    /**
     * View.inflate with this as the parent attaches the layout as a child of this FrameLayout, so
     * later findViewById calls on this view find its ids.
     */
    private var mView: View? = null
    /**
     * Copied from getContext(). Later used for the image load and for the presenter-side room
     * jump.
     */
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.item_room_float_window_layout, this)
            mContext = getContext()
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.item_room_float_window_layout, this)
            mContext = getContext()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.item_room_float_window_layout, this)
            mContext = getContext()
        }
    }

    fun initView(header: String?, roomBean: RoomBean?, role: Int) {

        // The header may be null. The default drawable resource goes to ImgUtil alongside it.
        ImgUtil.getInstance().load(mContext, findViewById<SelreRoCircleImageView>(R.id.image_header), header, R.drawable.icon_homepage_default_bg)

        // A null roomBean or empty name sets the text to "", so a second initView call never
        // leaves an earlier room's name showing.
        if (!XYStringUtils.isEmpty(roomBean?.name)) {
            findViewById<TextView>(R.id.tv_content)?.apply {
                text = roomBean?.name
            }
        } else {
            findViewById<TextView>(R.id.tv_content)?.apply {
                text = ""
            }
        }

        findViewById<ImageView>(R.id.image_close)?.setOnClickListener {
            XYToastUtil.show("成功退出频道")
            RoomFloatManager.destroyFloatView()
        }

        findViewById<FrameLayout>(R.id.fl_root)?.setOnClickListener {

            val bean = RoomStartParamBean()
            bean.role = role
            bean.roomBean = roomBean

            // Role 0 sets originalPresenter to 1 and starts from mContext. Any other role opens
            // the guest screen from MainActivity.getInstance().
            if (role == 0) {
                bean.originalPresenter = 1
                JumpUtil.gotoRoomActivity(mContext, bean)
            } else {
                JumpUtil.gotoRoomGuestActivity(MainActivity.getInstance(), bean)
            }

            // Runs after either jump, so the float is removed whichever screen opened.
            RoomFloatManager.destroyFloatView()

        }
    }
}
