/*
 * Inflates its layout into itself in the constructor. Each setter then finds its view by id and
 * fills it. setHeader loads the avatar through ImgUtil, with icon_homepage_default_bg as the
 * resource argument; the other two setters set text.
 */
package com.selrero.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.widget.SelreRoCircleImageView

/**
 * The in-app banner for a new chat message: the sender's avatar, nickname and signature.
 */
class CommonInsideNotify @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_inside_notify, this, true)
    }

    fun setHeader(header: String?) {
        ImgUtil.getInstance().load(context, findViewById<SelreRoCircleImageView>(R.id.image_header), header, R.drawable.icon_homepage_default_bg)
    }

    fun setNickName(nickName: String?) {
        // The safe call skips a missing view instead of throwing.
        findViewById<TextView>(R.id.tv_nickname)?.text = nickName
    }

    fun setDesc(desc: String?) {
        findViewById<TextView>(R.id.tv_desc)?.text = desc
    }
}
