/*
 * Null-safe checks: isEmpty is true for null or ""; isBlank trims whitespace first, so "  " is
 * blank too.
 */
package com.common.utils

import android.text.TextUtils

class TextCheckUtil {
    companion object {
        @JvmStatic
        fun isEmpty(text: String?): Boolean {
            return TextUtils.isEmpty(text)
        }

        @JvmStatic
        fun isBlank(text: String?): Boolean {
            return TextUtils.isEmpty(text?.trim())
        }
    }
}
