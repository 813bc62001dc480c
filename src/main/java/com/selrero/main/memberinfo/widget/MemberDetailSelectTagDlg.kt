/*
 * Shows a dialog that spans the screen width, wraps its height, and lists eleven options (ids 0 to
 * 10) in a vertical RecyclerView, with reset and confirm rows that only show a toast. onCreate
 * sizes the window and inflates the layout before calling initView, so the views initView looks up
 * exist by then.
 */
package com.selrero.main.memberinfo.widget

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.memberinfo.adapter.MemberSelectTagDlgAdapter
import com.selrero.module.config.OptionBean
import com.selrero.utils.XYToastUtil

import java.lang.ref.WeakReference

class MemberDetailSelectTagDlg(
    private var from: Int,
    private var activity: Activity
) : AppCompatDialog(
    activity
) {
    private val activityRef: WeakReference<Activity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // The window can be null, so the safe call skips sizing in that case instead of throwing.
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setContentView(R.layout.item_member_detail_dlg_select_tag)
        initView()
    }

    private fun initView() {
        // findViewById returns a nullable view here, so `!!` throws if the inflated layout lacks
        // the id.
        findViewById<LinearLayout>(R.id.ll_retry)!!.setOnClickListener {
            XYToastUtil.show("重置")
        }
        findViewById<LinearLayout>(R.id.ll_sure)!!.setOnClickListener {
            XYToastUtil.show("确定")
        }

        val data = arrayListOf<OptionBean>()
        // The range 0..10 is inclusive, so this adds 11 options.
        for (i in 0..10) {
            data.add(OptionBean(i, "什么情况${i}"))
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        val memberSelectTagDlgAdapter=MemberSelectTagDlgAdapter(activity, data)
        findViewById<RecyclerView>(R.id.recycler)!!.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler)!!.adapter = memberSelectTagDlgAdapter
        findViewById<RecyclerView>(R.id.recycler)!!.visibility = View.VISIBLE
        // Lets a tap outside the dialog's window dismiss it.
        setCanceledOnTouchOutside(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    init {
        activityRef = WeakReference(activity)
    }
}
