/*
 * Bottom sheet dialog that shows the presenter's "more" menu as a four-column grid and passes the
 * tapped entry to a callback. onCreate sets the layout, styles the window and then fills the grid
 * from RoomConstants.presenterManageMoreData. While it is open over an Activity, that activity's
 * background alpha is set to 0.5, and dismiss sets it back to 1. setTitle and setCallback return
 * the dialog for chaining; setTitle finds its view with findViewById, so it has an effect only
 * once onCreate has set the content view.
 */
package com.selrero.main.room.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.adapter.CommonDialogTemplateAdapter
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.utils.RoomConstants
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

class CommonDialogTemplate(val mContext: Context) : Dialog(mContext) {
    private var mAdapter: CommonDialogTemplateAdapter? = null
    private var mCallBack: CommonDlgCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_template)
        initWindow()
        initView()
    }

    private fun initWindow() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 0.5f)
        }
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone, and
        // dimAmount 0 means that dim draws nothing.
        params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params?.dimAmount = 0f // 透明度
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.shape_top_circle_black_bg)
        window?.setWindowAnimations(R.style.bottom_dialog_anim)
    }

    private fun initView() {
        // Taps are forwarded to mCallBack at the time of the tap, so a callback set after show
        // still receives them, and with none set they are dropped.
        mAdapter = CommonDialogTemplateAdapter(mContext, object: CommonDialogTemplateAdapter.ChooseListener{
            override fun choose(moreBean: RoomMoreBean) {
                mCallBack?.onChoose(moreBean)
            }
        })
        findViewById<RecyclerView>(R.id.rv_gridview).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_gridview)?.layoutManager = GridLayoutManager(mContext, 4)
        // Two rows of cells a quarter of the screen wide plus 50dp; for example a WIDTH of 1080
        // gives 270 per row, so 540 plus dp2px(50).
        val customLayoutHeight = (XYScreenInfo.WIDTH.toFloat() / 4).toInt() * 2 + XYDisplayUtil.dp2px(50)
        val layoutParams = findViewById<LinearLayout>(R.id.ll_root).layoutParams
        layoutParams.height = customLayoutHeight
        findViewById<LinearLayout>(R.id.ll_root).layoutParams = layoutParams
        // Always the presenter list, whatever the viewer's role.
        val roomMoreList = RoomConstants.presenterManageMoreData
        mAdapter?.setList(roomMoreList)
    }

    fun setTitle(text: String?): CommonDialogTemplate {
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title)?.text = text
        }
        return this
    }

    fun setCallback(l: CommonDlgCallback?): CommonDialogTemplate {
        mCallBack = l
        return this
    }

    /**
     * Back press and outside-touch cancel also end here, so the activity alpha is restored on
     * every way the dialog closes.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1f)
        }
        super.dismiss()
    }

    /**
     * The dialog itself calls only onChoose, passing the tapped RoomMoreBean.
     */
    interface CommonDlgCallback {
        fun onClose(dialogTemplate: CommonDialogTemplate?)
        fun onSubmit(dialogTemplate: CommonDialogTemplate?)
        fun onChoose(roomMoreBean: RoomMoreBean?)
    }

}
