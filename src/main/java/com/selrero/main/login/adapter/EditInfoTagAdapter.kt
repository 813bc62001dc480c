/*
 * Backs a list of tag options in which one can be chosen. setList copies the given options in, and
 * getView styles each row as selected or unselected. Tapping a row resets every option's
 * selectIndex to -1, stores that row's position on the tapped option, reports it to the listener
 * and redraws. The selection state lives on the option objects rather than in the adapter.
 */
package com.selrero.main.login.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.selrero.R
import com.selrero.main.login.bean.EditInfoTagOption
import kotlinx.android.synthetic.main.item_edit_info_tags.view.*

/**
 * desc   : 编辑资料标签适配器
 */
class EditInfoTagAdapter(private val context: Context) : BaseAdapter() {

    private val list = ArrayList<EditInfoTagOption>()
    private var listener: OnSelectListener? = null

    fun setList(list: List<EditInfoTagOption>?) {
        // A null list leaves the current rows unchanged, while an empty list clears them.
        if (list == null) return
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(l: OnSelectListener?) {
        listener = l
    }

    override fun getCount() = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            // The holder keeps no child references, so tv_tag is looked up through the synthetic
            // view accessors on each bind.
            view = LayoutInflater.from(context).inflate(R.layout.item_edit_info_tags, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val bean = list[position]

        // An option counts as selected only when its own selectIndex equals its own row. For
        // example, after row 2 is tapped, list[2].selectIndex is 2 and the others are -1, so only
        // row 2 is highlighted; a null is treated as -1.
        val pos = if (bean.selectIndex == null) -1 else bean.selectIndex!!
        if (pos == position) {
            view.tv_tag?.setBackgroundResource(R.drawable.shape_edit_info_tag_selected_bg)
            view.tv_tag?.setTextColor(Color.parseColor("#ff0249"))
        } else {
            view.tv_tag?.setBackgroundResource(R.drawable.shape_theme_colord8d8_radius_4dp)
            view.tv_tag?.setTextColor(Color.parseColor("#333333"))
        }

        view.tv_tag?.text = bean.title
        // The click handler is set again on each bind, so it captures this row's current bean and
        // position.
        view.tv_tag?.setOnClickListener {
            for (i in list.indices) {
                val tmp = list[i]
                tmp.selectIndex = -1
            }
            bean.selectIndex = position
            listener?.onSelect(position)
            notifyDataSetChanged()
        }

        return view
    }

    interface OnSelectListener {
        fun onSelect(pos: Int)
    }

    inner class ViewHolder(var v: View)
}
