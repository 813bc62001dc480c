/*
 * Groups the two integer constants DERECTION_L and DERECTION_R in one object.
 */
package com.selrero.main.message.utils

object ChatConstans {

    const val DERECTION_L = 0
    const val DERECTION_R = 1

}
