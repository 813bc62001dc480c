/*
 * A page that inflates layout_emoji_list. For NORMAL type it fills the page's RecyclerView as a
 * 7-column grid through an EmojiListAdapter. The adapter receives the same list instance that
 * setList later clears and refills, so it sees new data once setList notifies it. For GIF type no
 * list or adapter is created, so the safe calls in setList do nothing.
 */
package com.selrero.main.message.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R

class EmojiLayout : RelativeLayout {
    private var list: ArrayList<String>? = null
    private var gifList: ArrayList<String>? = null
    private var adapter: EmojiListAdapter? = null
    var mView: View? = null

    constructor(context: Context, emojiType: EmojiType, listener: EmojiNormalView.ClickEmojiListener?) : super(context) {
        init(emojiType, listener)
    }

    /**
     * Views inflated from XML are always NORMAL and have no click listener.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(EmojiType.NORMAL, null)
    }

    private fun init(emojiType: EmojiType, listener: EmojiNormalView.ClickEmojiListener?) {
        mView = LinearLayout.inflate(context, R.layout.layout_emoji_list, this)

        when (emojiType) {
            EmojiType.NORMAL -> {
                list = ArrayList()
                // The adapter keeps a reference to this list rather than a separate one, which is
                // why setList changes it in place instead of replacing it.
                adapter = EmojiListAdapter(context, list as ArrayList<String>, listener)
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 7)
            }
            EmojiType.GIF -> {
            }
        }
    }

    /**
     * Clears gifList and refills it in place; no adapter is notified here.
     */
    fun setGifList(list: java.util.ArrayList<String>) {
        gifList?.clear()
        gifList?.addAll(list)
    }

    fun setList(list: java.util.ArrayList<String>) {
        this.list?.clear()
        this.list?.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    enum class EmojiType {
        GIF, NORMAL
    }
}
