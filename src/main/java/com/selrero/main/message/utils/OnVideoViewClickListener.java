/*
 * Single-method callback handing the clicked video view to the listener.
 */
package com.selrero.main.message.utils;

import android.view.View;

public interface OnVideoViewClickListener {

    /**
     * 视频视图被点击时回调
     */
    void onClick(View view);

}
