package com.selrero.utils

object XYJavaUtil {

    /**
     * Display length: an ASCII character counts 1, any other (Chinese, emoji halves) counts 2.
     */
    @JvmStatic
    fun getStrlength(text: String?): Int = text?.fold(0) { length, c -> length + if (c.code < 128) 1 else 2 } ?: 0
}
