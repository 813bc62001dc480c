/*
 * Builds a compound view that inflates a title and a tag grid into itself and attaches a grid
 * adapter when it is created. setData then pushes a bean's title and list into them.
 */
package com.selrero.main.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.main.login.adapter.MyGridViewAdapter
import com.selrero.main.login.bean.TagsBean

class SelreRoTagsLayout : LinearLayout {
    private var mView: View?=null
    var adapter:MyGridViewAdapter?=null
    constructor(context: Context) : super(context) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    private fun init(c: Context) {

        // Because this view is passed as the root, the layout's children are attached here, and
        // the returned mView is this view itself.
        mView = View.inflate(context, R.layout.item_tags_layout, this)
        adapter = MyGridViewAdapter(c)
        findViewById<SelreRoGridView>(R.id.gv_tags).adapter = adapter
    }

    fun setData(bean: TagsBean?) {
       // A null bean sets the title text to null and passes null on to the adapter.
       mView?.findViewById<TextView>(R.id.tv_title)?.text=bean?.title
        adapter?.setList(bean)
    }




}
