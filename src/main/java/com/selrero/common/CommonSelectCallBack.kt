/*
 * Reports a selected item along with its position, which may be null.
 */
package com.selrero.common

interface CommonSelectCallBack<T> {
    fun onSelect(position: Int?, bean: T)
}
