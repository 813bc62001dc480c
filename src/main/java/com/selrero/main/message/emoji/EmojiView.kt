/*
 * Hosts an emoji keyboard: a ViewPager with a TabLayout, whose first page is an EmojiNormalView
 * and whose optional second page is an EmojiCollectionView. Both pages report taps to one shared
 * listener. That listener writes plain emoji into the EditText attached with setUpWithEditText,
 * sends a delete key for delete taps, and forwards non-empty GIF URLs to the ClickEmojiListerer
 * set with setListener. Each tab carries a custom view whose background is white for the selected
 * page and gray for the others.
 */
package com.selrero.main.message.emoji

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selrero.R

class EmojiView : RelativeLayout {

    /**
     * When hideEmojiGif is true, the collection page is left out and the tab strip is hidden.
     */
    constructor(context: Context, hideEmojiGif: Boolean) : super(context) {
        init(hideEmojiGif = hideEmojiGif)
    }

    /**
     * When inflated from XML, the flag is read from the EmojiconGif styleable instead, defaulting
     * to false.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, hideEmojiGif = false)
    }

    private var mView: View? = null
    private var list: java.util.ArrayList<View>? = null
    private var pagerAdapter: EmojiPagerAdapter? = null
    private var editText: EditText? = null
    private var emojiNormalView: EmojiNormalView? = null
    private var emojiCollectionView: EmojiCollectionView? = null

    fun init(attrs: AttributeSet? = null, defStyle: Int = 0, hideEmojiGif: Boolean) {
        // This guard stops a second init call from inflating the layout and building the tabs
        // again.
        if (null == mView) {
            mView = LinearLayout.inflate(context, R.layout.layout_emoji, this)

            var isHideEmojiGif = hideEmojiGif
            if (null != attrs) {
                val array = context.obtainStyledAttributes(attrs, R.styleable.EmojiconGif, defStyle, 0)
                // When attrs are present, this styled value overrides the hideEmojiGif argument.
                isHideEmojiGif = array.getBoolean(0, false)
                array.recycle()
            }

            initTabLayout(isHideEmojiGif)
        }
    }

    fun clearEditText() {
        // Does nothing when no EditText has been attached.
        editText?.text?.clear()
    }

    fun addEmojiCollection(url: String?) {
        // Does nothing when the GIF page was hidden, since emojiCollectionView then stays null.
        emojiCollectionView?.addCollectionGif(url)
    }

    fun setUpWithEditText(edit: EditText?) {
        this.editText = edit
    }

    private val listener: EmojiNormalView.ClickEmojiListener = object : EmojiNormalView.ClickEmojiListener {
        override fun clickDelete() {
            // The EditText handles a KEYCODE_DEL down event the way it handles the backspace key.
            editText?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }

        override fun clickEmoji(text: String) {
            setEmojiText(text)
        }

        override fun clickEmojiGif(url: String?) {
            // Null or empty URLs are dropped here and never reach gifListener.
            if (!TextUtils.isEmpty(url)) {
                gifListener?.clickEmojiGif(url)
            }
        }
    }

    fun setListener(gifListener: ClickEmojiListerer?) {
        this.gifListener = gifListener
    }

    private fun initTabLayout(hideEmojiGif: Boolean) {
        list = java.util.ArrayList()
        // The adapter is created while the list is empty; pages are added below, and
        // notifyDataSetChanged then updates the pager and tabs.
        pagerAdapter = EmojiPagerAdapter(list!!)
        mView!!.findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        mView!!.findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewPager))
        // A zero-height indicator is used because selection is shown by tab background colors
        // instead.
        mView!!.findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorHeight(0)
        emojiNormalView = EmojiNormalView(context, listener)
        list!!.add(emojiNormalView!!)
        if (!hideEmojiGif) {
            emojiCollectionView = EmojiCollectionView(context, listener)
            list!!.add(emojiCollectionView!!)
        } else {
            // INVISIBLE hides the tab strip but keeps its space in the layout.
            mView!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.INVISIBLE
        }
        // The custom tabs are set after this call, because setupWithViewPager rebuilds the tabs
        // from the adapter when its data changes.
        pagerAdapter!!.notifyDataSetChanged()
        setCustomTab(0, R.drawable.icon_emoji_normal, ContextCompat.getColor(context, R.color.common_emoji_white))
        setCustomTab(1, R.drawable.icon_emoji_hot, ContextCompat.getColor(context, R.color.common_emoji_gray))
        // setCustomTab returns early for an index past the list. With two pages this call does
        // nothing, and with the GIF page hidden only tab 0 gets a custom view.
        setCustomTab(2, R.drawable.icon_emoji_hot, ContextCompat.getColor(context, R.color.common_emoji_gray))
        mView!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // Each tab's layout is colored white when its index equals the selected position
                // p0, and gray otherwise.
                val size = list!!.size
                if (size > 0) {
                    for (i in 0 until size) {
                        mView!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.customView?.findViewById<RelativeLayout>(
                            R.id.layout
                        )?.setBackgroundColor(
                            ContextCompat.getColor(context, if (p0 == i) R.color.common_emoji_white else R.color.common_emoji_gray)
                        )
                    }
                }
            }
        })
    }

    /**
     * This is read only when a GIF is tapped, so it may be set at any time after construction.
     */
    private var gifListener: ClickEmojiListerer? = null


    private fun setEmojiText(text: String) {
        // Does nothing until setUpWithEditText has supplied an EditText.
        if (editText == null) return
        val editable = editText!!.text
        // A negative selection is clamped to 0, and minOf/maxOf handle a backwards selection. For
        // example, "abcd" with selection 3..1 becomes "axd" when "x" is inserted, and the cursor
        // then goes to the end of the text (3), not just after the insert.
        val start = editText!!.selectionStart.let { if (it < 0) 0 else it }
        val end = editText!!.selectionEnd.let { if (it < 0) 0 else it }
        editable.replace(minOf(start, end), maxOf(start, end), text)
        editText!!.text = editable
        editText!!.setSelection(editText!!.text.length)
    }

    //TAB布局
    private fun setCustomTab(i: Int, image: Int, bg: Int) {
        if (i >= list!!.size) return
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tab, null, false)
        view.findViewById<RelativeLayout>(R.id.layout).setBackgroundColor(bg)
        view.findViewById<ImageView>(R.id.image).setImageResource(image)
        mView!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.customView = view
    }

    /**
     * Receives only GIF taps; plain emoji and delete taps are handled inside EmojiView.
     */
    interface ClickEmojiListerer {
        fun clickEmojiGif(url: String?)
    }

}
