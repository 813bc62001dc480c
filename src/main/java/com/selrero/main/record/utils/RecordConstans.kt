/*
 * Holds default prompter sizes for portrait and landscape recording and a default scale factor.
 */
package com.selrero.main.record.utils

object RecordConstans {

    //竖屏录制提词器默认高度
    const val VERTICAL_DEFAULT_HEIGHT = 260

    //竖屏录制提词器默认宽度
    const val VERTICAL_DEFAULT_WIDTH = 192

    //横屏录制提词器默认高度
    const val HORIZONTAL_DETAULT_HEIGHT = 218

    //默认缩放比例
    const val DEFAULT_SCALE = 0.99
}
