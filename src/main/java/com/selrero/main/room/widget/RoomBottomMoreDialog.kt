/*
 * Bottom dialog that lists RoomMoreBean actions in a four-column grid and reports the tapped entry
 * through CommonDlgCallback.onChoose. The constructor copies the given list. onCreate then sets
 * the layout, dims the activity, styles the window and builds the grid sized to two rows. setTitle
 * looks up the title view in the content set by onCreate, so it needs to run after show; before
 * that the safe calls make it do nothing.
 */
package com.selrero.main.room.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.adapter.RoomMoreAdapter
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.utils.L
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

/**
 * 房间更多弹框
 */
class RoomBottomMoreDialog(var mContext: Context,data: List<RoomMoreBean>?) : Dialog(mContext) {

    /**
     * Private copy of the constructor list: later changes to the caller's list are not shown. It
     * stays empty when the list is null or empty.
     */
    private val mData = ArrayList<RoomMoreBean>()

    private var mAdapter: RoomMoreAdapter? = null

    private var mCallBack: CommonDlgCallback? = null

    init {
        L.v("RoomBottomMoreDialog","RoomBottomMoreDialog init -> $data")
        // Null and empty lists are both skipped, so the grid simply shows no items.
        if(null != data && data.size>0)
            mData.addAll(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_room_bottom_more)
        initWindow()
        initView()
    }

    private fun initWindow() {
        if (mContext is Activity) {
            // Pairs with the reset to 1.0 in dismiss, under the same Activity check.
            UiUtils.setBackgroundAlpha(mContext as Activity, 0.5f)
        }
        //初始化显示效果
        window?.let { dialogWindow ->
            val layoutParams = dialogWindow.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            //设置背景弹框按钮不自动变暗
            layoutParams?.dimAmount = 0.0f
            dialogWindow.attributes = layoutParams
            dialogWindow.setGravity(Gravity.BOTTOM)
            // Uses the black rounded-top background, while the background picker uses the white
            // one.
            dialogWindow.setBackgroundDrawableResource(R.drawable.shape_top_circle_black_bg)
            dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim)
        }
    }

    private fun initView() {
        // The adapter gets the mData list itself, not a copy.
        mAdapter = RoomMoreAdapter(mContext, mData,object : RoomMoreAdapter.ChooseListener {
            override fun choose(moreBean: RoomMoreBean) {
                mCallBack?.onChoose(moreBean)
            }
        })

        findViewById<RecyclerView>(R.id.rv_gridview).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_gridview)?.layoutManager = GridLayoutManager(mContext, 4)

        // Height is two rows, each a quarter of the screen width, plus 50dp. For example, WIDTH
        // 1080 gives 1080/4 = 270, times 2 = 540, plus dp2px(50). The integer division already
        // truncates, so the float round trip changes nothing.
        val height: Int = (XYScreenInfo.WIDTH / 4).toFloat().toInt() * 2 + XYDisplayUtil.dp2px(50)

        // The root's params are taken, changed and set back so the new height triggers a layout
        // pass.
        val layoutParams = findViewById<LinearLayout>(R.id.ll_root).layoutParams
        layoutParams.height = height
        findViewById<LinearLayout>(R.id.ll_root).layoutParams = layoutParams
    }

    fun setTitle(text: String?): RoomBottomMoreDialog {
        // A null or empty text hides the title instead of showing a blank line.
        if(TextUtils.isEmpty(text)){
            findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title)?.text = text
        }
        // Returns the dialog so the call can be chained with setCallback.
        return this@RoomBottomMoreDialog
    }

    fun setCallback(callback: CommonDlgCallback):RoomBottomMoreDialog {
        mCallBack = callback
        return this@RoomBottomMoreDialog
    }

    /**
     * Restores the activity alpha before the dialog closes.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext as Activity, 1.0f)
        }
        super.dismiss()
    }

    interface CommonDlgCallback {
        fun onSubmit(dialog: RoomBottomMoreDialog)

        fun onClose(dialog: RoomBottomMoreDialog)

        fun onChoose(roomMoreBean: RoomMoreBean)
    }

}
