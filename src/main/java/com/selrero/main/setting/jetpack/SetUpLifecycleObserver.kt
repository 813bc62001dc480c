/*
 * Logs one debug line under the tag selrero_tag for each of six lifecycle events: create, start,
 * resume, pause, stop and destroy. It holds no state. The methods run only after the observer is
 * added to a Lifecycle, which calls them by their annotated event, not by method name.
 */
package com.selrero.main.setting.jetpack

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrero.utils.L

/**
 *
 * 生命周期观察者，打印各生命周期回调
 *
 */
class SetUpLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onOtherCreate() {
        L.d("selrero_tag", "onCreate生命周期回调")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onOtherStart() {
        L.d("selrero_tag", "onStart生命周期回调")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onOtherResume() {
        L.d("selrero_tag", "onResume生命周期回调")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onOtherPause() {
        L.d("selrero_tag", "onPause生命周期回调")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onOtherStop() {
        L.d("selrero_tag", "onStop生命周期回调")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        L.d("selrero_tag", "onDestroy生命周期回调")
    }
}
