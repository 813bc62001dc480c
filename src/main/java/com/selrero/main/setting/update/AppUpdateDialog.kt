/*
 * Shows an app-update prompt built from an XYVersionBean, filling the title and description with
 * fallback text when the bean's fields are empty. Whether the prompt can be escaped is fixed once,
 * at construction, in forceUpdate. initView, onKeyDown and onBackPressed all read it: when it is
 * true, the close icon is hidden and the back key is swallowed. Callers take a preconfigured
 * builder from the companion and pass it to the constructor.
 */
package com.selrero.main.setting.update

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.utils.XYInternetUtil
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYStringUtils

/**
 * app 版本更新Dialog
 */
class AppUpdateDialog(
    from: Int,
    activity: Activity,
    builder: AbsDialogBuilder,
    private val bean: XYVersionBean,
    cancellable: Boolean = false
) : AbsDialog(activity, builder) {
    private var from: Int = from
    private var activity: Activity = activity
    private var builder: AbsDialogBuilder = builder

    /**
     * Set once at construction. A cancellable dialog is never forced; otherwise it is forced only
     * while Wi-Fi is connected. For example, cancellable=false on mobile data gives false, so
     * close and back still work.
     */
    private val forceUpdate: Boolean =if (cancellable) { false } else { XYInternetUtil.isWifiConnected(activity) }


    override fun initView() {
        findViewById<TextView>(R.id.tv_title)?.let {
            it.text = if (XYStringUtils.isEmpty(bean.title)) "检测到更新" else bean.title

        }

        findViewById<TextView>(R.id.tv_desc)?.let {
            it.text = if(XYStringUtils.isEmpty(bean.desc)){
                "修复一些问题\na提升app体验d提升app体验\n"
            }else{bean.desc}
        }

        findViewById<ImageView>(R.id.image_close)?.let {
            it.visibility = if(forceUpdate) View.INVISIBLE else View.VISIBLE
        }

        findViewById<ImageView>(R.id.image_close)?.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_submit)?.let {
            // The dialog is dismissed first, then the install-permission check runs against the
            // host activity.
            it.setOnClickListener {
                downloadApk()
                dismiss()
                // 打开安装权限允许
                XYPermissionUtil.checkInstallPermission(activity)
            }
        }

        findViewById<TextView>(R.id.tv_exit)?.setOnClickListener {
            dismiss()
        }
        // Outside taps are ignored whether or not the update is forced.
        setCanceledOnTouchOutside(false)

    }


    private fun downloadApk(){

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 关于返回键如何处理
        if(keyCode == KeyEvent.KEYCODE_BACK && forceUpdate){
            // Back is consumed on key-down only when forceUpdate is true.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if(!forceUpdate) {
            super.onBackPressed()
        }
    }

    companion object{
        /**
         * A getter, so each access builds a fresh builder with the update layout at 80% width.
         */
        val builder: AbsDialogBuilder
            get() = AbsDialog.getBuilder().setLayoutId(R.layout.activity_update_dialog).setWidthPercent(0.8f).setLocation(4)
    }

}
