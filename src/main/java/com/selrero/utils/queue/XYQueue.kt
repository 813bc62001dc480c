/*
 * Delivers queued messages one at a time from a background thread to a main-thread callback,
 * waiting MESSAGE_REFRESH_FREQUENCY milliseconds between messages. add() feeds the deque, start()
 * launches the worker, and exit() stops it with the mQuit sentinel and drops pending posts. When
 * the backlog exceeds COUNT, the oldest messages are discarded. Errors clear the queue and go
 * through the observer to start().
 */
package com.selrero.utils.queue

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.selrero.utils.XYContextUtils
import java.util.Observable
import java.util.Observer
import java.util.concurrent.LinkedBlockingDeque

/**
 * 消息队列：按时间间隔在主线程逐条回调消息
 *
 * @param mHandler 主线程 Handler，用于投递回调；
 * @param mQuit T   特殊消息直接是 T 类型；
 * @param callback 消息回调；
 */
class XYQueue<T>(
        // 用于判断页面是否仍然有效
        var mContext: Context,
        // 发送消息时，主线程操作需要
        var mHandler: Handler?,
        // 退出消息时，退出消息指令需要
        var mQuit: T,
        // 消息回调
        var callback:(msg: T) -> Unit
) : Observable() {

    companion object {

        const val TAG = "XYQueue"

        /**
         * This is the largest backlog kept after each take. Older entries beyond it are polled
         * away.
         */
        const val COUNT = 500
    }

    /**
     * false 表示运行
     */
    private var mExit = false

    private var mThread: Thread? = null

    /**
     *  存放对象：  阻塞式队列
     */
    private val mQueue = LinkedBlockingDeque<T>()

    //默认发送消息时间间隔
    private var MESSAGE_REFRESH_FREQUENCY = 300

    private val mExitObserver = ExitObserver()

    init {
        this.addObserver(mExitObserver)
    }

    /**
     * 线程启动
     */
    fun start() {
        // Resetting the flag first means a call on a live worker only lets it keep running, and a
        // new thread starts only if there is none or it has terminated.
        this.mExit = false

        // 刚创建，未启动，执行启动
        if (this.mThread == null) {
            this.mThread = Thread(TaskRunnable())
            this.mThread!!.start()
        } else {
            // 线程已结束时，重新创建并启动
            if (this.mThread!!.state == Thread.State.TERMINATED) {
                this.mThread = Thread(TaskRunnable())
                this.mThread!!.start()
            }
        }
    }

    /**
     * 主要供外部调用：添加对象[obj] 到队列中
     */
    fun add(obj: T?) {
        if (obj != null) {
            this.mQueue.add(obj)
        }
    }

    fun setRefreshFrequency(f: Int) {
        this.MESSAGE_REFRESH_FREQUENCY = f
    }

    /**
     * 退出线程
     */
    fun exit() {
        // Clearing before adding mQuit leaves the sentinel as the only item, so a blocked take()
        // wakes and the run method returns.
        this.mExit = true

        this.mQueue.clear()
        this.mQueue.add(this.mQuit)

        // Inside apply, this refers to the observer. Removing it stops doError from calling
        // start() again.
        this.mHandler?.removeCallbacksAndMessages(null)
        this.mExitObserver?.apply { deleteObserver(this) }
    }

    /**
     * 出错时清空队列，并通知观察者重新启动线程
     */
    private fun doError(e: Exception?) {
        if (e != null) {
            TextUtils.isEmpty(e.message)
        }
        if (mQueue != null && mQueue.size > 0) {
            mQueue.clear()
        }
        // The call runs on the worker itself, so start() only clears mExit and does not create a
        // new thread.
        setChanged()
        notifyObservers()
    }

    /**
     * 线程具体执行
     */
    inner class TaskRunnable : Runnable {

        override fun run() {
            while (this@XYQueue.mExit == false) {
                var msg: T? = null

                try {
                    // This blocks until a message or the exit sentinel is available.
                    msg = this@XYQueue.mQueue.take()

                    // 收到退出消息时结束线程
                    if(msg === this@XYQueue.mQuit) return

                    // 队列积压超过 COUNT 时，丢弃多余的消息
                    val curSize = mQueue.size
                    // Polling removes the oldest entries from the head. With 503 left after the
                    // take, 3 are dropped and 500 remain.
                    if (curSize > COUNT) {
                        val deleteSize = curSize - COUNT
                        if (deleteSize > 0) {
                            for (i in 1..deleteSize) {
                                mQueue.poll()
                            }
                        }
                    }
                } catch (e: Exception) {
                    doError(e)
                }

                // 取到消息后，切到主线程回调
                if (msg != null) {
                    // The message is copied into a non-null val so the posted lambda captures a
                    // fixed, non-null value.
                    val sendMsg: T = msg
                    mHandler?.post {
                        if (this@XYQueue.mExit) {
                            return@post
                        }
                        // If the page is no longer valid, the loop is stopped here, and its next
                        // check ends the worker without the callback being invoked.
                        if (!XYContextUtils.isActivityValid(this@XYQueue.mContext)) {
                            this@XYQueue.mExit = true
                            return@post
                        }
                        callback.invoke(sendMsg)
                    }
                }

                // The sleep sets the pace. With the default of 300 ms, at most about three
                // messages a second reach the callback.
                synchronized(this) {
                    try {
                        // 线程暂停 MESSAGE_REFRESH_FREQUENCY 毫秒
                        Thread.sleep(this@XYQueue.MESSAGE_REFRESH_FREQUENCY.toLong())
                    } catch (e: Exception) {
                        doError(e)
                    }
                }
            }
        }
    }

    private inner class ExitObserver : Observer {

        /**
         * Triggered by doError's notifyObservers, and has no effect once exit() has removed this
         * observer.
         */
        override fun update(o: Observable, arg: Any?) {
            this@XYQueue.start()
        }
    }

}
