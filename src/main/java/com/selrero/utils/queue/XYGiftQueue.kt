/*
 * Feeds queued gifts from a background thread to two display tracks, bottom and top, and hands
 * each gift to the main thread through mHandler. Callers add() items and call start() to run the
 * worker. The UI side reports each track's busy state through setBucketBottomState and
 * setBucketTopState, and the worker reads those flags to pick a track or wait. exit() stops the
 * loop by setting mExit and pushing the mQuit sentinel, so a blocked take() returns. Errors clear
 * the queue and notify the registered ExitObserver, which calls start() again.
 */
package com.selrero.utils.queue

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import java.util.Observable
import java.util.Observer
import java.util.concurrent.LinkedBlockingDeque

/**
 * 礼物队列：分上下轨道设定。注：array 弃用，泛型 T
 *
 * @property mHandler 主线程 Handler，用于投递回调；
 * @property mQuit T   特殊消息直接是 T 类型；
 * @property callback 消息回调；
 */
class XYGiftQueue<T>(
        // 用于判断页面是否仍然有效
        var mContext: Context,
        // 发送消息时，主线程操作需要
        var mHandler: Handler?,
        // 退出消息时，退出消息指令需要
        var mQuit: T,
        var callback: Callback<T>?
) : Observable() {

    companion object {

        const val TAG = "XYQueue"

        const val COUNT = 500
    }

    // *****************************  需要先设定 两个动画运行状态：默认 false 。  *****************************

    //底动画：是否正在运行
    @Volatile
    private var mBucketBottomRunning = false

    //顶动画：是否正在运行
    @Volatile
    private var mBucketTopRunning = false

    // ******************************************************************************

    /**
     * false 表示运行
     */
    private var mExit = false

    /**
     * Holds the current worker so that start() can tell whether one has never been created or has
     * already terminated.
     */
    private var mThread: Thread? = null

    /**
     *  存放对象：  阻塞式队列
     */
    private val mQueue = LinkedBlockingDeque<T>()

    /**
     * 默认发送消息时间间隔
     */
    private var MESSAGE_REFRESH_FREQUENCY = 200

    private val mExitObserver = ExitObserver()

    /**
     * Registering the observer here lets doError reach start() through notifyObservers until
     * exit() removes it.
     */
    init {
        this.addObserver(mExitObserver)
    }

    /**
     * Called on the mHandler thread with a gift that has been routed to the bottom or top track.
     */
    interface Callback<T> {
        fun getBucketBottom(gift: T?)
        fun getBucketTop(gift: T?)
    }

    /**
     * 线程启动
     */
    fun start() {
        // Clears the stop flag before the thread check, so a call while the worker is still alive
        // only lets its loop keep going.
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
        // Nulls are dropped. The deque is unbounded, and this class never trims it.
        if (obj != null) {
            this.mQueue.add(obj)
        }
    }

    /**
     * 设置状态
     */
    fun setBucketBottomState(running: Boolean) {
        // The worker reads these volatile flags on every pass, and nothing in this class sets
        // them. After a gift is handed out, the callback side must mark its track as running, or
        // the same track gets the next gift one cycle later.
        L.v(TAG, "设置 mBucketBottomRunning  = " + this.mBucketBottomRunning)
        this.mBucketBottomRunning = running
    }

    fun setBucketTopState(running: Boolean) {
        L.v(TAG, "设置 mBucketTopRunning  = " + this.mBucketTopRunning)
        this.mBucketTopRunning = running
    }


    /**
     * The value is in milliseconds and is used for every sleep in the worker loop. With the
     * default of 200, gifts are taken at most once per 200 ms while a track is free.
     */
    fun setRefreshFrequency(f: Int) {
        this.MESSAGE_REFRESH_FREQUENCY = f
    }

    /**
     * 退出线程
     */
    fun exit() {
        // Setting the flag first makes already-posted callbacks return early and ends the loop on
        // its next check.
        this.mExit = true

        this.mQueue.clear()
        // Queued behind the cleared contents, the sentinel wakes a worker blocked in take(), which
        // then leaves the loop instead of waiting forever.
        this.mQueue.add(this.mQuit)

        // Drops every pending runnable on this Handler, including gift callbacks that are not yet
        // delivered.
        this.mHandler?.removeCallbacksAndMessages(null)
        // Inside apply, this is the observer. Removing it means later errors no longer call
        // start().
        this.mExitObserver?.apply { deleteObserver(this) }
    }

    /**
     * 出错时清空队列，并通知观察者重新启动线程
     */
    private fun doError(e: Exception?) {
        // The message check has no effect on the result. Only the clear and the notify below
        // change anything.
        if (e != null) {
            TextUtils.isEmpty(e.message)
        }
        if (mQueue != null && mQueue.size > 0) {
            mQueue.clear()
        }
        // setChanged must come before notifyObservers, or Observable sends nothing. The call runs
        // on the worker thread, which is not TERMINATED, so start() only resets mExit.
        setChanged()
        notifyObservers()
    }

    /**
     * 线程具体执行
     */
    inner class TaskRunnable : Runnable {

        override fun run() {
            // The loop condition is checked once per pass, so a stop request takes effect after
            // the current sleep and take finish.
            while (this@XYGiftQueue.mExit == false) {
                // The lock is the TaskRunnable itself, so the sleep is serialized only against
                // other blocks that lock the same runnable.
                synchronized(this) {
                    try {
                        L.v(TAG, "----------- sleep 休眠 ...... ")
                        // 线程暂停 MESSAGE_REFRESH_FREQUENCY 毫秒
                        Thread.sleep(this@XYGiftQueue.MESSAGE_REFRESH_FREQUENCY.toLong())
                    } catch (e: Exception) {
                        doError(e)
                    }
                }

                var gift: T? = null
                synchronized(this) {
                    /* --------------- 说明 分两步 ： 1 确定是否要发送消息；2 要发送消息则发送 --------------- */

                    // 底部和顶部动画都在运行时，仅休眠后继续循环
                    if (this@XYGiftQueue.mBucketBottomRunning && this@XYGiftQueue.mBucketTopRunning) {
                        try {
                            L.v(TAG, "----------- 动画在运行，要持续循环休眠 ...... ")

                            // 线程暂停 MESSAGE_REFRESH_FREQUENCY 毫秒
                            Thread.sleep(this@XYGiftQueue.MESSAGE_REFRESH_FREQUENCY.toLong())
                        } catch (e: Exception) {
                            doError(e)
                        }

                    } else {
                        // 说明真正的发送消息了！
                        try {
                            L.v(TAG, "----------- 准备取消息 ")
                            L.v(TAG, " 队列的大小:  = " + this@XYGiftQueue.mQueue.size)

                            // 取消息
                            gift = this@XYGiftQueue.mQueue.take()

                            // 收到退出消息时，不再发送
                            if (gift === this@XYGiftQueue.mQuit) {
                                // This leaves only the synchronized block. The loop then ends
                                // because exit() has already set mExit.
                                return@synchronized
                            }
                            L.v(TAG, "----------- 取出消息 ")

                            // 底部空闲时交给底部，否则顶部空闲时交给顶部
                            if (!this@XYGiftQueue.mBucketBottomRunning) {
                                L.v(TAG, "----------- 进入桶1 ，发送消息 ")
                                if (gift != null) {
                                    // The flags are checked again on the main thread because
                                    // exit() or an invalid page can come after the post.
                                    mHandler?.post {
                                        if (this@XYGiftQueue.mExit) {
                                            return@post
                                        }
                                        if (!XYContextUtils.isActivityValid(mContext)) {
                                            this@XYGiftQueue.mExit = true
                                            return@post
                                        }
                                        // 回调
                                        callback?.getBucketBottom(gift)
                                    }
                                }
                            } else if (!this@XYGiftQueue.mBucketTopRunning) {
                                L.v(TAG, "----------- 进入桶2 ，发送消息 ")
                                if (gift != null) {
                                    mHandler?.post {
                                        if (this@XYGiftQueue.mExit) {
                                            return@post
                                        }
                                        if (!XYContextUtils.isActivityValid(mContext)) {
                                            this@XYGiftQueue.mExit = true
                                            return@post
                                        }
                                        // 回调
                                        callback?.getBucketTop(gift)
                                    }
                                }
                            } else {
                                // Both tracks became busy after the first check; this gift is
                                // put back at the head of the queue for a later pass.
                                gift?.let { this@XYGiftQueue.mQueue.addFirst(it) }
                                // The gift was put back at the head, so it keeps its turn ahead of
                                // later arrivals.
                                synchronized(this) {
                                    try {
                                        L.v(TAG, "----------- 进入桶2 ，休眠 ...... ")
                                        // 线程暂停 MESSAGE_REFRESH_FREQUENCY 毫秒
                                        Thread.sleep(this@XYGiftQueue.MESSAGE_REFRESH_FREQUENCY.toLong())
                                    } catch (e: Exception) {
                                        doError(e)
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            doError(e)
                        }

                        // 取出消息后，在主线程检查页面是否仍然有效
                        if (gift != null) {
                            // The gift is not delivered here. This post only stops the loop on the
                            // main thread when the page is no longer valid.
                            mHandler?.post {
                                if (this@XYGiftQueue.mExit) {
                                    return@post
                                }
                                if (!XYContextUtils.isActivityValid(mContext)) {
                                    this@XYGiftQueue.mExit = true
                                    return@post
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called through doError's notifyObservers while still registered, and restarts or resumes the
     * worker.
     */
    private inner class ExitObserver : Observer {

        override fun update(o: Observable, arg: Any?) {
            this@XYGiftQueue.start()
        }
    }

}
