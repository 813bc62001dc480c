/*
 * Bottom sheet dialog that shows the room's background choices in a three-column grid and passes
 * the URL of the tapped one to the caller. onCreate sets the layout, then initWindow dims the host
 * activity and styles the window, then initView builds the grid. dismiss sets the activity alpha
 * back to 1.0. setCallback works before or after show, because the adapter listener reads
 * mCallBack only when an item is tapped.
 */
package com.selrero.main.room.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.room.adapter.RoomBottomBackgroundAdapter
import com.selrero.main.room.bean.RoomBeforeBean
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil

/**
 * 房间换背景dialog
 */
class RoomBottomBackgroundDialog(val mContext: Context, var roomBeforeBean: RoomBeforeBean?) : Dialog(mContext) {

    /**
     * Set by setCallback. While it is null, the safe call drops every choice without error.
     */
    private var mCallBack: CommonDlgCallback? = null

    private var mAdapter: RoomBottomBackgroundAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_room_bottom_background_dialog)
        initWindow()
        initView()
    }

    private fun initWindow() {
        // The 0.5 alpha is applied only when the dialog was built with an Activity. dismiss checks
        // the same condition, so it resets only what was set here.
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 0.5f)
        }
        //初始化显示效果
        window?.let { dialogWindow ->
            val layoutParams = dialogWindow.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // This assignment replaces all existing window flags with FLAG_DIM_BEHIND alone. With
            // dimAmount 0 below, the window adds no darkening, so the visible dimming comes from
            // the 0.5 activity alpha.
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            //设置背景弹框按钮不自动变暗
            layoutParams?.dimAmount = 0.0f
            // The attributes object must be assigned back for the width, height, flag and dim
            // changes to take effect.
            dialogWindow.attributes = layoutParams
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setBackgroundDrawableResource(R.drawable.shape_top_circle_white_bg)
            dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim)
        }
    }

    private fun initView() {
        // The listener reads mCallBack at tap time rather than capturing it, so a callback set
        // later is still used.
        mAdapter = RoomBottomBackgroundAdapter(mContext, object : RoomBottomBackgroundAdapter.ChooseListener {
            override fun choose(url: String) {
                mCallBack?.onChoose(url)
            }
        })

        findViewById<RecyclerView>(R.id.rv_gridview).adapter = mAdapter

        // The 7dp gap is converted to pixels. The 3 passed to the decoration must match the span
        // count of 3 given to the GridLayoutManager below.
        val dp2px = XYDisplayUtil.dp2px(7)
        findViewById<RecyclerView>(R.id.rv_gridview).addItemDecoration(GridSpacingItemDecoration(3, dp2px, false))
        findViewById<RecyclerView>(R.id.rv_gridview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_gridview)?.layoutManager = GridLayoutManager(mContext, 3)

        // roomBeforeBean and its backgrounds must be non-null when the dialog is created, or the
        // !! throws. The list is read only once here, so later changes to roomBeforeBean are not
        // shown.
        mAdapter?.setList(roomBeforeBean?.backgrounds!!)
    }

    fun setCallback(callback: CommonDlgCallback): RoomBottomBackgroundDialog {
        mCallBack = callback
        return this
    }

    override fun dismiss() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1.0f)
        }
        super.dismiss()
    }

    interface CommonDlgCallback {
        fun onSubmit(dialogTemplate: RoomBottomBackgroundDialog)

        fun onClose(dialogTemplate: RoomBottomBackgroundDialog)

        /**
         * Receives the URL of the tapped background, forwarded from the adapter's choose.
         */
        fun onChoose(url: String)
    }

}
