/*
 * Null-safe string checks: isEmpty treats null and zero length as empty, and isBlank also treats
 * whitespace-only text as empty.
 */
package com.selrero.utils

import android.text.TextUtils

class XYStringUtils {
    companion object {
        @JvmStatic
        fun  isEmpty(text:String?):Boolean{
            return TextUtils.isEmpty(text)
        }
        @JvmStatic
        fun isBlank(text:String?): Boolean {
            return TextUtils.isEmpty(text?.trim())
        }
    }
}
