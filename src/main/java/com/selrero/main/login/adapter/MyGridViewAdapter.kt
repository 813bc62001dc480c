/*
 * Shows the ages from a TagsBean as a grid of labels. setList replaces the strings, and getView
 * styles rows by index parity. Tapping a row shows a toast with that row's age.
 */
package com.selrero.main.login.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.selrero.R
import com.selrero.main.login.bean.TagsBean
import com.selrero.utils.XYToastUtil
import kotlinx.android.synthetic.main.item_tags.view.*

class MyGridViewAdapter(private val context: Context) : BaseAdapter() {
    private val list = ArrayList<String>()
    private var bean: TagsBean? = null

    fun setList(bean: TagsBean?) {
        // A null bean or a null ages list leaves the grid unchanged.
        if (bean == null || bean.ages == null) return
        this.bean = bean
        list.clear()
        list.addAll(bean.ages!!)
        notifyDataSetChanged()
    }

    override fun getCount() = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        val position1 = position
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tags, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // The style depends only on the index, not on any choice. Positions 0 and 2 use the normal
        // background with black text, and positions 1 and 3 use the selected background with
        // yellow text.
        if (position1 % 2 == 0) {
            view.rl_layout?.setBackgroundResource(R.drawable.bg_tags_normal)
            view.tv_title?.setTextColor(Color.parseColor("#000000"))
        } else {
            view.rl_layout?.setBackgroundResource(R.drawable.bg_tags_selected)
            view.tv_title?.setTextColor(Color.parseColor("#FFEF00"))
        }
        view.tv_title?.text = list[position]
        // The age is read from the list when the row is clicked, using the position captured for
        // this bind.
        view.rl_root?.setOnClickListener {
            val str = list[position1]
            XYToastUtil.show("年龄: $str")
        }
        return view
    }

    inner class ViewHolder(var v: View)
}
