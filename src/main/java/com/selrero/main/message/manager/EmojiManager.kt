/*
 * Keeps one lazily created shared instance that passes a description to a GIF search only when it
 * appears in the "emoji" string list from business config. It also classifies URLs as GIF sources,
 * either by their extension or by their host.
 */
package com.selrero.main.message.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.selrero.utils.XYBusinessConfigUtil
import com.selrero.utils.XYSDcardUtil
import java.io.File

class EmojiManager {

    companion object {
        val instance: EmojiManager by lazy { EmojiManager() }
        val TAG = EmojiManager::class.java.simpleName
        val GIF_DIRECTORY = XYSDcardUtil.getRootDir() + "gif"
        val GIF_PATH = GIF_DIRECTORY + File.separator + "gifurl"
    }

    fun matchEmoji(context: Context, desc: String?) {
        val emojiList = XYBusinessConfigUtil.getStringList(context, "emoji")
        if (emojiList != null && emojiList.contains(desc)) {
            searchEmojiGif(context, desc)
        }
    }

    fun searchEmojiGif(context: Context, desc: String?) {
    }

    fun checkDomainAndGif(url: String?): Boolean {
        if (!TextUtils.isEmpty(url)) {
            if (url!!.contains(".gif"))
                return true
            val splits = url.split("/")
            if (splits.size > 3) {
                // splits[2] is the host part of "scheme://host/..."
                val domain = splits[2]
                return domain.contains("weshineapp.com")
            }

        }
        return false
    }

    fun openPopupMenu(context: Context, view: View, listener: IPopupHintListener?) {
    }

    interface IPopupHintListener {
        fun onAddEmoji()
    }
}
