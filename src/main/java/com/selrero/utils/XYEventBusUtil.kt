/*
 * Wraps the default EventBus so screens can post events, and register or unregister a subscriber,
 * without checking its state first.
 */
package com.selrero.utils

import org.greenrobot.eventbus.EventBus

class XYEventBusUtil {
    companion object {
        @JvmStatic
        fun post(event: Any) {
            EventBus.getDefault().post(event)
        }

        /**
         * Registering twice is ignored, and so is null.
         */
        @JvmStatic
        fun register(subscriber: Any?) {
            // EventBus throws when the same object registers twice, so the isRegistered check is
            // what lets a second call be ignored.
            if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber)
            }
        }

        @JvmStatic
        fun unregister(subscriber: Any?) {
            if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber)
            }
        }
    }
}
