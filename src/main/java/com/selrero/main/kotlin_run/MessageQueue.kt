/*
 * Keeps Runnables in FIFO order, skipping equal duplicates; next removes and runs the oldest,
 * doing nothing when empty.
 */
package com.selrero.main.kotlin_run

import java.util.ArrayDeque

class MessageQueue {
    private var messages = ArrayDeque<Runnable>()

    fun add(message: Runnable) {
        if (!messages.contains(message)) {
            messages.add(message)
        }
    }

    fun next() {
        messages.poll()?.run()
    }

    fun clear() {
        messages.clear()
    }
}
