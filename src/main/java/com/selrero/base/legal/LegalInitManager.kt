/*
 * Holds SDK start-up tasks until the user accepts the legal terms. next runs a task at once,
 * either on a new thread or posted to the app handler, or else queues it by name. showDlg records
 * acceptance, and trigger then drains both queues once.
 */
package com.selrero.base.legal

import androidx.fragment.app.FragmentActivity

import com.selrero.App
import com.selrero.common.sharePreference.S
import com.selrero.utils.XYContextUtils

import java.util.concurrent.ConcurrentHashMap

object LegalInitManager {
    /**
     * Keyed by name, so a second queued task with the same name replaces the first.
     * ConcurrentHashMap iteration has no defined order, so tasks do not run in the order they were
     * queued.
     */
    private val syncMap = ConcurrentHashMap<String, Runnable>()
    private val asyMap = ConcurrentHashMap<String, Runnable>()
    private var initialized = false
    @JvmStatic
    @Volatile
    var mAgreed: Boolean = S.getBoolean("legal_agree", false)

    /**
     * Shares the object lock with trigger, so a task is either queued before the drain or run
     * directly afterwards, and is never dropped in between.
     */
    @JvmStatic
    @Synchronized
    fun next(name: String, async: Boolean = true, init: () -> Unit) {
        if (mAgreed) {
            if (async) {
                // 同意协议后在子线程初始化的 SDK
                Thread { init() }.start()
            } else {
                //同意协议后在主线程初始化的SDK
                App.getHandler().post(init)
            }
        } else {
            if (async) {
                asyMap.put(name, Runnable { init() })
            } else {
                syncMap.put(name, Runnable { init() })
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun trigger() {
        // After one drain, later calls return at once; without agreement, initialized stays false
        // so a later call can still drain.
        if (initialized) return
        // 需要用户同意之后才触发SDK初始化
        if (mAgreed) {
            initialized = true
            syncMap.forEach { (_, runnable) ->
                App.getHandler().post(runnable)
            }
            syncMap.clear()

            asyMap.forEach { (_, runnable) ->
                Thread(runnable).start()
            }
            asyMap.clear()
        }
    }

    @JvmStatic
    fun hasAgreed(): Boolean = mAgreed

    /**
     * Java callers cannot use Kotlin default arguments, so this overload gives them async = true.
     */
    @JvmStatic
    fun next(name: String, init: () -> Unit) {
        next(name, true, init)
    }

    @JvmStatic
    fun showDlg(context: FragmentActivity, onAgreed: () -> Unit, onExit: () -> Unit) {
        if (!XYContextUtils.isActivityValid(context)) return
        val dialog = LegalTipsDialog(context, LegalTipsDialog.builder, object : LegalTipsDialog.Callback {
            override fun onNegativeBtnClick(tipsDialog: LegalTipsDialog) {
                onExit()
                context.finish()
            }

            override fun onPositiveBtnClick(tipsDialog: LegalTipsDialog) {
                S.putBoolean("legal_agree", true)
                mAgreed = true
                trigger()
                onAgreed()
            }
        })
        if (dialog.isShowing.not()) {
            dialog.show()
        }
    }

}
