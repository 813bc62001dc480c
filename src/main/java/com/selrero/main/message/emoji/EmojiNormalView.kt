/*
 * Builds a paged emoji grid from People.DATA. The entries are split into pages of twenty, and each
 * page is filled out to twenty-one cells with empty strings. Each page becomes an EmojiLayout
 * inside a ViewPager, and taps go to the ClickEmojiListener. A row of dots under the pager has one
 * dot per page; the current page's dot is larger and darker, and a page-change listener uses
 * oldPosition to swap the enlarged dot.
 */
package com.selrero.main.message.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.selrero.R
import com.selrero.main.message.emoji.bean.People
import com.selrero.utils.XYDisplayUtil

/*
 * 普通表情
 */
class EmojiNormalView : RelativeLayout {

    /**
     * Taps on every page are reported to this listener.
     */
    constructor(context: Context, listener: ClickEmojiListener) : super(context) {
        init(listener)
    }

    /**
     * Inflation from XML passes no listener, so the EmojiLayout pages receive null.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private var mView: View? = null
    private var list: java.util.ArrayList<View>? = null
    private var pagerAdapter: EmojiPagerAdapter? = null

    private fun init(listener: ClickEmojiListener? = null) {
        mView = LinearLayout.inflate(context, R.layout.layout_emoji_view_pager, this)
        list = java.util.ArrayList()
        // pageCount is the ceiling of the data size over twenty; for 45 entries, 45 / 20 is 2 with
        // remainder 5, so there are 3 pages.
        val defaultCount = 20
        val remainCount = People.DATA.size % defaultCount
        var pageCount = People.DATA.size / defaultCount
        if (remainCount > 0) {
            pageCount++
        }
        val arrays = java.util.ArrayList<java.util.ArrayList<String>>()
        // Old dots are cleared first, so the loop below leaves exactly one dot per page.
        mView!!.findViewById<LinearLayout>(R.id.layout_mark).removeAllViews()
        if (pageCount > 0) {
            for (i in 0 until pageCount) {
                arrays.add(java.util.ArrayList())
                //添加底部标记
                var view = View.inflate(context, R.layout.layout_picture, null)
                var text = view.findViewById<View>(R.id.text_mark) as TextView
                setBottomMarkParams(text, 5f, R.drawable.shape_mark_image_graye4e4_bg)
                // The first page starts out selected, so its dot is redrawn at 7dp with the darker
                // background, matching the starting oldPosition of 0.
                if (i == 0) {
                    text = view.findViewById<View>(R.id.text_mark) as TextView
                    setBottomMarkParams(text, 7f, R.drawable.shape_mark_image_gray9494_bg)
                }
                mView!!.findViewById<LinearLayout>(R.id.layout_mark).addView(view)
            }
        }
        if (People.DATA.isNotEmpty()) {
            // j is the one-based number of the page being filled, and index j * 20 is the first
            // entry of the next page.
            var j = 1
            for ((i, v) in People.DATA.withIndex()) {
                if (i < j * 20) {
                    val pageIndex = j - 1
                    arrays[pageIndex].add(v)
                } else {
                    // 每页末尾留一个空位
                    if (i == j * 20) {
                        // At i = 20, page 0 gets its blank as cell twenty-one, entry 20 starts
                        // page 1, and j becomes 2.
                        val pageIndex = j - 1
                        arrays[pageIndex].add("")
                    }
                    arrays[j].add(v)
                    j++
                }
                // On the last entry, the final page is padded with blanks up to 21 cells. With 45
                // entries, page 2 holds 5 and gets 16 blanks. With exactly 40 entries, page 1 gets
                // one blank here, because no entry 40 exists to add it.
                if (i == People.DATA.size - 1) {
                    val count = 21 - arrays[arrays.size - 1].size
                    if (count > 0) {
                        for (k in 0 until count) {
                            arrays[arrays.size - 1].add("")
                        }
                    }
                }
            }
        }
        if (pageCount > 0) {
            for (i in 0 until pageCount) {
                val emojiLayout: EmojiLayout = EmojiLayout(context, EmojiLayout.EmojiType.NORMAL, listener)
                emojiLayout.setList(arrays[i])
                list!!.add(emojiLayout)
            }
        }
        // Pages are added in the same order as the dots, so one position indexes both.
        pagerAdapter = EmojiPagerAdapter(list!!)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        mView!!.findViewById<ViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {

                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // The new page's dot is enlarged and darkened, and the dot at oldPosition is
                    // shrunk back.
                    var text = mView!!.findViewById<LinearLayout>(R.id.layout_mark).getChildAt(position)
                        .findViewById<View>(R.id.text_mark) as TextView
                    setBottomMarkParams(text, 7f, R.drawable.shape_mark_image_gray9494_bg)
                    text = mView!!.findViewById<LinearLayout>(R.id.layout_mark).getChildAt(oldPosition)
                        .findViewById<View>(R.id.text_mark) as TextView
                    setBottomMarkParams(text, 5f, R.drawable.shape_mark_image_graye4e4_bg)
                    oldPosition = position
                }
            })

    }

    /**
     * This is the index of the page whose dot is currently enlarged. Its initializer runs before
     * the constructor bodies call init.
     */
    private var oldPosition = 0


    /**
     * Sets the mark's background and makes it a square whose sides are the given size in dp,
     * converted to pixels.
     */
    private fun setBottomMarkParams(tv: TextView, size: Float, bg: Int) {
        tv.setBackgroundResource(bg)
        val lp = tv.layoutParams
        lp.height = XYDisplayUtil.dp2px(size)
        lp.width = XYDisplayUtil.dp2px(size)
        tv.layoutParams = lp
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface ClickEmojiListener {
        fun clickEmoji(text: String) {}
        fun clickDelete() {}
        fun clickEmojiGif(url: String?) {}
    }
}
