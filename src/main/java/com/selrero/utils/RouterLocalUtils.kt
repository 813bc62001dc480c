package com.selrero.utils

import android.content.Intent
import android.net.Uri
import com.common.CommonModule

object RouterLocalUtils {

    /**
     * Opens whatever screen handles uri; tells the user when none does.
     */
    @JvmStatic
    fun go(uri: Uri?) {
        val app = CommonModule.app ?: return
        try {
            app.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            XYToastUtil.show("无法打开该链接")
        }
    }
}
