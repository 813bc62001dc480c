/*
 * Shows collected emoji strings as pages of 12 in a ViewPager, with a row of page marks beneath
 * and a "no data" text until a non-empty list arrives. setList splits the list into pages, builds
 * one EmojiLayout per page and one mark per page when there are two or more pages, then notifies
 * the pager adapter. The page-change listener set up in init and setList share oldPosition:
 * setList resets it to 0, and each page selection enlarges the new mark, shrinks the mark at
 * oldPosition and then stores the new index.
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
import com.selrero.utils.XYDisplayUtil

class EmojiCollectionView : RelativeLayout {
    /**
     * The inflated content that every findViewById lookup in this class goes through; init sets it
     * before anything else uses it.
     */
    private var mView: View? = null
    private var pagerAdapter: EmojiPagerAdapter? = null
    private var gifList: ArrayList<String>? = ArrayList()
    private var listener: EmojiNormalView.ClickEmojiListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Clicks on the pages' emojis are reported to this listener; the XML constructor leaves it
     * null.
     */
    constructor(context: Context, listener: EmojiNormalView.ClickEmojiListener?) : super(context) {
        this.listener = listener
        init()
    }

    private fun init() {
        mView = LinearLayout.inflate(context, R.layout.layout_emoji_view_pager, this)
        mView!!.findViewById<TextView>(R.id.text_nodata).visibility = VISIBLE
        mView!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The mark row is empty when there is only one page, so this bound check skips the
                // resizing in that case.
                if (position < mView!!.findViewById<LinearLayout>(R.id.layout_mark).childCount) {
                    setBottomMarkParams(mView!!.findViewById<LinearLayout>(R.id.layout_mark).getChildAt(position).findViewById<TextView>(R.id.text_mark), 7.0f, R.drawable.shape_mark_image_gray9494_bg)
                    // This uses oldPosition before it is overwritten, so the previously selected
                    // mark goes back to 5dp gray.
                    setBottomMarkParams(mView!!.findViewById<LinearLayout>(R.id.layout_mark).getChildAt(oldPosition).findViewById(R.id.text_mark), 5.0f, R.drawable.shape_mark_image_graye4e4_bg)
                    oldPosition = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun setList(listGif: ArrayList<String>?) {
        // A null or empty list returns without changes, leaving the previous pages and the no-data
        // text as they were.
        if (listGif != null && !listGif.isEmpty()) {
            val views = ArrayList<View?>()
            gifList = ArrayList()
            // The pages are added to views only after it has been passed to the adapter, and
            // notifyDataSetChanged is called once they are all built.
            pagerAdapter = EmojiPagerAdapter(views)
            mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            mView!!.findViewById<TextView>(R.id.text_nodata).visibility = GONE
            gifList = listGif
            oldPosition = 0
            // 12 emojis per page
            val pageCount = gifList!!.size / 12 + if (gifList!!.size % 12 == 0) 0 else 1
            val listData = ArrayList<ArrayList<String>?>()
            // Marks from an earlier call are removed first so the row always matches the new page
            // count.
            mView!!.findViewById<LinearLayout>(R.id.layout_mark).removeAllViews()
            if (pageCount > 0) {
                var i = 0
                while (true) {
                    listData.add(ArrayList())

                    if (pageCount > 1) {
                        val markView: View = inflate(context, R.layout.layout_picture, null)
                        val tvMarkSelect: TextView = markView.findViewById(R.id.text_mark)
                        setBottomMarkParams(tvMarkSelect, 5.0f, R.drawable.shape_mark_image_graye4e4_bg)
                        if (i == 0) {
                            // The first mark starts out enlarged because the pager shows page 0
                            // and oldPosition was just reset to 0.
                            setBottomMarkParams(markView.findViewById(R.id.text_mark), 7.0f, R.drawable.shape_mark_image_gray9494_bg)
                        }

                        mView!!.findViewById<LinearLayout>(R.id.layout_mark).addView(markView)
                    }
                    i++
                    if (i >= pageCount) {
                        break
                    }
                }
            }
            var j = 0
            var page = 1
            while (true) {
                if (j < gifList!!.size) {
                    // When j reaches page * 12, the item goes to the next page and page is
                    // advanced. For example, 25 items give pages of 12, 12 and 1 item.
                    if (j < page * 12) {
                        listData[page - 1]!!.add(gifList!![j])
                    } else {
                        listData[page]!!.add(gifList!![j])
                        page++
                    }
                }
                j++
                if (j >= gifList!!.size) {
                    break
                }
            }
            // Each page is an EmojiLayout of GIF type that shares this view's listener.
            for (i in 0 until pageCount) {
                val gifPage = EmojiLayout(context, EmojiLayout.EmojiType.GIF, listener)
                gifPage.setGifList(listData[i]!!)
                views.add(gifPage)
            }
            if (pagerAdapter != null) {
                pagerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets both width and height to the same dp value, so each mark stays square at 5dp or 7dp.
     */
    private fun setBottomMarkParams(tvMarkSelect: TextView, size: Float, bgRes: Int) {
        tvMarkSelect.setBackgroundResource(bgRes)
        val params = tvMarkSelect.layoutParams
        params.height = XYDisplayUtil.dp2px(size)
        params.width = XYDisplayUtil.dp2px(size)
        tvMarkSelect.layoutParams = params
    }

    fun addCollectionGif(url: String?) {

    }


    /**
     * This is the index of the mark that is currently enlarged.
     */
    private var oldPosition = 0

}
