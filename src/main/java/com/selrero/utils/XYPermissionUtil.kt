/*
 * Checks Android runtime permissions and, when one is missing, either asks the system for it,
 * shows a confirmation dialog whose submit button runs a caller-supplied action, or opens the
 * settings screen for installing unknown apps. The synchronous check methods return true only when
 * the permission is already granted. In most branches a false result means a request or dialog has
 * been started, and the outcome arrives later through the activity's permission or activity-result
 * callback under the request code used. requestPermission instead hands the request to
 * AndPermission and reports the result through an AndPermissionManagerListenerImpl.
 */
package com.selrero.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.option.RuntimeOption
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.common.CommonDefine
import com.selrero.main.message.utils.OnVideoViewClickListener

object XYPermissionUtil {

    //获取存储空间权限
    @JvmStatic
    fun checkStoragePermission(context: Activity?): Boolean {
        //判断是否已经获取存储空间的权限
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            //判断是否需要展示解释对话框 注意：第一次申请权限返回false 权限申请被拒绝后不再被询问返回false
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // Confirming the rationale dialog makes the request.
                setCustomPermission(context, "需要获取您的存储权限", OnVideoViewClickListener {
                    // Runs only after the user submits the dialog, so the system prompt follows
                    // the rationale. Its result reaches the activity's onRequestPermissionsResult
                    // under REQUEST_CODE_PERMISSION_STORAGE.
                    ActivityCompat.requestPermissions(
                        context,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), CommonDefine.RequestCode.REQUEST_CODE_PERMISSION_STORAGE
                    )
                })
            } else {
                //请求权限列表
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                //申请权限，其中的requestCode要大于0
                ActivityCompat.requestPermissions(
                    context,
                    permissions, CommonDefine.RequestCode.REQUEST_CODE_PERMISSION_STORAGE
                )
            }
            // False is returned at once in both branches, although the request or dialog finishes
            // later, so callers have to wait for the permission callback to learn the outcome.
            return false
        }
        return true
    }

    /**
     * Requests only the permissions not yet granted, in one system request, and returns true only
     * when every entry is already granted; an empty array returns true with no request. Example:
     * with CAMERA granted and RECORD_AUDIO denied, only RECORD_AUDIO is requested and false is
     * returned.
     */
    fun checkSelfPermissions(
        activity: Activity, permissions: Array<String>,
        requestCode: Int
    ): Boolean {
        val deniedPermissions: MutableList<String> = ArrayList()
        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm)
                != PackageManager.PERMISSION_GRANTED
            ) {
                deniedPermissions.add(perm)
            }
        }
        if (deniedPermissions.size > 0) {
            // The denied list is copied into an array of the same size because requestPermissions
            // takes an array.
            val deniedPermissionArrays = arrayOfNulls<String>(deniedPermissions.size)
            val size = deniedPermissions.size
            for (index in 0 until size) {
                deniedPermissionArrays[index] = deniedPermissions[index]
            }
            ActivityCompat.requestPermissions(activity, deniedPermissionArrays, requestCode)
            return false
        }
        return true
    }

    /**
     * 权限-前台摄像头
     *
     * @param context 上下文
     * @return 是否已有相机权限
     */
    fun hasCameraPermission(context: Context?, listener: OnVideoViewClickListener?): Boolean {
        // The result arrives under this code in the activity's callback; hasAudioPermission and
        // checkInstallPermission use the same value.
        val REQUEST_CODE = 200 // 请求码
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CAMERA
            ) !== PackageManager.PERMISSION_GRANTED
        ) {
            // Only an Activity is passed to the system request. For any other context, the dialog
            // path is tried instead, and the caller's listener runs if the user confirms it,
            // without any system request being made here.
            if (context is Activity) {
                ActivityCompat.requestPermissions(
                    context, arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE
                )
            } else {
                setVideoPermission(context, listener)
            }
            return false
        }
        return true
    }

    /**
     * 视频录制权限
     */
    fun setVideoPermission(context: Context?, listener: OnVideoViewClickListener?) {
        setCustomPermission(context, "需要获取录音和相机权限", listener)
    }

    /**
     * Shows a titled dialog with desc as its message. Only the submit callback acts, calling the
     * listener's onClick with null, while the close and one-button callbacks do nothing. Nothing
     * is shown when XYContextUtils.isActivityValid rejects the context.
     */
    fun setCustomPermission(context: Context?, desc: String?, listener: OnVideoViewClickListener?) {
        if (!XYContextUtils.isActivityValid(context)){
            return
        }
        CommonDialogProxy.showCommonDialog(context, "温馨提示", desc, object : CommonDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonDialog) {
                listener?.onClick(null)
            }

            override fun onClose(dialog: CommonDialog) {
            }

            override fun onSubmitOneButton(dialog: CommonDialog) {
            }
        })
    }

    /**
     * Short aliases for platform permission strings, meant for passing to requestPermission or
     * checkSelfPermissions.
     */
    const val CAMERA = Manifest.permission.CAMERA

    const val READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE

    const val WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE

    const val INSTALL = Manifest.permission.INSTALL_PACKAGES


    /**
     * Does nothing for a null or empty array, or when clazz is not an Activity, a Fragment or a
     * Context. Otherwise it builds an AndPermission runtime request and forwards the granted or
     * denied list to the listener, which may be null.
     */
    fun requestPermission(
        clazz: Any,
        permissions: Array<String>?,
        listener: AndPermissionManagerListenerImpl?
    ) {
        if (permissions == null || permissions.isEmpty()) {
            return
        }
        if (clazz is Activity || clazz is Fragment || clazz is Context) {
            val request: RuntimeOption
            // Activity is tested before the Context fallback because an Activity is also a
            // Context, so the Activity overload of with is chosen for it.
            if (clazz is Activity) {
                request = AndPermission.with(clazz).runtime()
            } else if (clazz is Fragment) {
                request = AndPermission.with(clazz).runtime()
            } else {
                request = AndPermission.with(clazz as Context).runtime()
            }
            // Inside the lambdas, permissions shadows the outer array and holds the list reported
            // by the library. The Boolean values returned by the listener are ignored.
            request.permission(permissions)
                .onGranted { permissions: List<String> ->
                    listener?.onGranted(permissions)
                }.onDenied { permissions: List<String> ->
                    listener?.onDenied(permissions)
                }.start()
        }
    }

    /**
     * The Boolean results of these callbacks are not read by requestPermission.
     */
    interface AndPermissionManagerListener {
        /**
         * 请求成功
         *
         * @param permissions 权限
         */
        fun onGranted(permissions: List<String>): Boolean

        /**
         * 请求失败
         *
         * @param permissions 权限
         */
        fun onDenied(permissions: List<String>): Boolean
    }

    /**
     * Default listener that returns true on grant and false on denial; it is open so callers can
     * override only the callback they need.
     */
    open class AndPermissionManagerListenerImpl : AndPermissionManagerListener {
        override fun onGranted(permissions: List<String>): Boolean {
            return true
        }

        override fun onDenied(permissions: List<String>): Boolean {
            return false
        }
    }

    /**
     * 权限-安装应用
     *
     * @param activity 上下文
     */
    fun checkInstallPermission(activity: Activity?) {
        val REQUEST_CODE = 200 // 请求码
        // 版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, if the app may not yet install packages, this opens the system
            // screen for allowing installs from this app, identified by a package: URI, and the
            // result comes back to onActivityResult with code 200. Below API 26 nothing happens.
            if (!activity!!.packageManager.canRequestPackageInstalls()) {
                activity.startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.packageName)
                    ),
                    REQUEST_CODE
                )
            }
        }
    }

    /**
     * 权限-麦克风
     *
     * @param context 上下文
     * @return 是否已有录音权限
     */
    fun hasAudioPermission(context: Context?, listener: OnVideoViewClickListener?): Boolean {
        val REQUEST_CODE = 200 // 请求码
        // 动态申请权限
        L.i(
            "selrero_tag",
            "检查录音权限-hasAudioPermission :: checkSelfPermission result = " + ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.RECORD_AUDIO
            )
        )
        // Same pattern as hasCameraPermission but with no dialog fallback: for a context that is
        // not an Activity, false is returned without any request or dialog.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) !== PackageManager.PERMISSION_GRANTED
        ) {
            L.i(
                "selrero_tag",
                "Android6.0以上检测-未开启语音权限-hasAudioPermission ::"
            )
            if (context is Activity) {
                L.i(
                    "selrero_tag",
                    "hasAudioPermission :: context instanceof activity"
                )
                ActivityCompat.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_CODE
                )
            } else if (context is FragmentActivity) {
                L.i(
                    "selrero_tag",
                    "hasAudioPermission :: context instanceof activity"
                )
                ActivityCompat.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_CODE
                )
            }
            return false
        }
        return true
    }
}
