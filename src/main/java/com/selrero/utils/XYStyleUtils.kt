/*
 * Applies fixed text colors, backgrounds, padding and typefaces to TextViews to mark selected
 * versus unselected home tabs, tab chips and follow buttons, and binds string tag lists into a
 * TagFlowLayout. The state methods come in opposite pairs that set the same properties, so calling
 * one after the other fully switches the look. Every view parameter is nullable, and a null view
 * is skipped silently through safe calls. The two tag methods install a TagAdapter whose getView
 * inflates one item_me_tag row per tag and styles it by whether the text contains 岁.
 */
package com.selrero.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.widget.flowlayout.FlowLayout
import com.selrero.main.widget.flowlayout.TagAdapter
import com.selrero.main.widget.flowlayout.TagFlowLayout

@SuppressLint("ResourceAsColor")
class XYStyleUtils {
    companion object {

        /**
         * Selected home tab: dark bold title with its underline shown. setHomePageUnSelect
         * reverses all three properties and uses INVISIBLE, so the line keeps its space and the
         * tab does not shift.
         */
        @JvmStatic
        fun setHomePageSelect(title: TextView?, line: TextView?) {
            title?.setTextColor(Color.parseColor("#333333"))
            line?.visibility = View.VISIBLE
            title?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        @JvmStatic
        fun setHomePageUnSelect(title: TextView?, line: TextView?) {
            title?.setTextColor(Color.parseColor("#989898"))
            line?.visibility = View.INVISIBLE
            title?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        /**
         * Padding uses the same 10dp horizontal and 2dp vertical values as setunSelect, so
         * swapping the background drawable does not change the chip's size. XYDisplayUtil.dp2px
         * converts these values to pixels.
         */
        @JvmStatic
        fun setSelect(textView: TextView?) {
            textView?.setPadding(XYDisplayUtil.dp2px(10), XYDisplayUtil.dp2px(2), XYDisplayUtil.dp2px(10), XYDisplayUtil.dp2px(2))
            textView?.setTextColor(Color.parseColor("#FFFFFF"))
            textView?.setBackgroundResource(R.drawable.shape_tab_indicator_checked)
        }

        @JvmStatic
        fun setunSelect(textView: TextView?) {
            textView?.setTextColor(Color.parseColor("#303030"))
            textView?.setPadding(XYDisplayUtil.dp2px(10), XYDisplayUtil.dp2px(2), XYDisplayUtil.dp2px(10), XYDisplayUtil.dp2px(2))
            textView?.setBackgroundResource(R.drawable.shape_tab_indicator_unchecked)
        }

        /**
         * Both follow-button states keep white text and differ only in the background drawable.
         */
        @JvmStatic
        fun setFollowSelect(textView: TextView?) {
            textView?.setTextColor(Color.parseColor("#ffffff"))
            textView?.setBackgroundResource(R.drawable.selector_common_button_style_red)
        }

        @JvmStatic
        fun setFollowUnSelect(textView: TextView?) {
            textView?.setTextColor(Color.parseColor("#ffffff"))
            textView?.setBackgroundResource(R.drawable.shape_member_followed)
        }

        /**
         * The room follow pair swaps both the text color and the background drawable.
         */
        @JvmStatic
        fun setRoomFollowSelect(textView: TextView?) {
            textView?.setTextColor(Color.parseColor("#A7A7A7"))
            textView?.setBackgroundResource(R.drawable.shape_room_unfollow_bg)
        }

        @JvmStatic
        fun setRoomFollowUnSelect(textView: TextView?) {
            textView?.setTextColor(Color.parseColor("#303030"))
            textView?.setBackgroundResource(R.drawable.shape_record_follow_bg)
        }

        @JvmStatic
        fun setMyFollowUnSelect(textView: TextView?) {
            textView?.setTextColor(Color.parseColor("#FFFFFF"))
            textView?.setBackgroundResource(R.drawable.shape_member_my_fragment_followed)
        }

        /**
         * 显示个人中心 tags 标签
         */
        @JvmStatic
        fun showTags(tags: MutableList<String>, user: UserBean?, inflater: LayoutInflater?, flowLayout: TagFlowLayout?) {
            // A new adapter is assigned on every call, so the layout is rebuilt from the given
            // list. getView indexes that same list by position, so the list must not shrink while
            // the adapter is attached.
            flowLayout?.adapter = object : TagAdapter<String>(tags) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    // The row is inflated against flowLayout for its layout params but is not
                    // attached to it (attachToRoot is false).
                    val view = inflater?.inflate(R.layout.item_me_tag, flowLayout, false)
                    // The text comes from tags[position] rather than t. An empty tag returns the
                    // template view with no text or styling applied.
                    if (!XYStringUtils.isEmpty(tags[position])) {
                        view?.findViewById<TextView>(R.id.tv_title)?.text = tags[position]
                        // Tags containing 岁 show the gender icon. The female icon is used only
                        // when user is non-null and isFemale, so a null user shows the male icon.
                        if (tags[position]?.contains("岁") == true) {
                            view?.findViewById<ImageView>(R.id.image_icon)?.visibility = View.VISIBLE
                            if (user != null && user.isFemale) {
                                view?.findViewById<ImageView>(R.id.image_icon)?.setImageResource(R.drawable.icon_female_small)
                            } else {
                                view?.findViewById<ImageView>(R.id.image_icon)?.setImageResource(R.drawable.icon_male_small)
                            }

                            // Both branches set the same text color and gray background; only the
                            // icon visibility differs between them.
                            view?.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#303030"))
                            view?.findViewById<RelativeLayout>(R.id.root)?.setBackgroundResource(R.drawable.shape_me_tags_gray_bg)
                        } else {
                            view?.findViewById<ImageView>(R.id.image_icon)?.visibility = View.GONE
                            view?.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#303030"))
                            view?.findViewById<RelativeLayout>(R.id.root)?.setBackgroundResource(R.drawable.shape_me_tags_gray_bg)
                        }
                    }
                    // If inflater is null, view is null and this line throws a
                    // NullPointerException.
                    return view!!
                }
            }
        }

        @JvmStatic
        fun showRoomTags(tags: MutableList<String>, inflater: LayoutInflater?, flowLayout: TagFlowLayout?) {
            // Works like showTags but takes no user, so no gender icon is ever chosen.
            flowLayout?.adapter = object : TagAdapter<String>(tags) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val view = inflater?.inflate(R.layout.item_me_tag, flowLayout, false)
                    if (!XYStringUtils.isEmpty(tags[position])) {
                        view?.findViewById<TextView>(R.id.tv_title)?.text = tags[position]
                        if (tags[position]?.contains("岁") == true) {
                            view?.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#303030"))
                            view?.findViewById<RelativeLayout>(R.id.root)?.setBackgroundResource(R.drawable.shape_me_tags_gray_bg)
                        } else {
                            view?.findViewById<ImageView>(R.id.image_icon)?.visibility = View.GONE
                            view?.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#303030"))
                            view?.findViewById<RelativeLayout>(R.id.root)?.setBackgroundResource(R.drawable.shape_me_tags_gray_bg)
                        }
                    }
                    return view!!
                }
            }
        }
    }

}
