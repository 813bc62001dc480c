/*
 * Provides a single shared log tag through its companion object.
 */
package com.selrero.main.record.utils

class RecordUtil {
    companion object{
        val TAG= "common_record_tag"
    }
}
