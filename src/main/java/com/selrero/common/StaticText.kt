/*
 * Holds two fixed Chinese display texts: a "please select" prompt and "none".
 */
package com.selrero.common

interface StaticText {
    companion object{
        val EDIT_TIPS = "请选择"

        val EDIT_TIPS_NOT = "无"
    }
}
