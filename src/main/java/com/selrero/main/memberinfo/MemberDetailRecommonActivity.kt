/*
 * Shows a screen of recommended options: a vertical RecyclerView filled with eleven generated
 * OptionBean entries, plus a back button and a confirm button. The confirm button opens a
 * MemberDetailSelectTagDlg, which is created on first use and reused after that.
 */
package com.selrero.main.memberinfo

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.memberinfo.adapter.MemberDetailRecommondAdapter
import com.selrero.main.memberinfo.widget.MemberDetailSelectTagDlg
import com.selrero.module.config.OptionBean

import java.util.ArrayList

class MemberDetailRecommonActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_recommond)
        initview()
        setdata()
    }

    fun initview() {

        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.image_sure).setOnClickListener {
            // The dialog is created on the first tap only, so later taps reuse the same instance.
            if (null == dlg) {
                dlg = MemberDetailSelectTagDlg(0, this)
            }
            // show() is called only while the dialog is hidden, so repeated taps do not reopen it.
            if (dlg?.isShowing!! == false) {
                dlg?.show()
            }
        }
    }

    private var dlg: MemberDetailSelectTagDlg? = null


    fun setdata() {

        val datas = ArrayList<OptionBean?>()
        var i = 0
        // The condition is inclusive, so this builds eleven options, with ids and label suffixes 0
        // through 10.
        while (i <= 10) {
            datas.add(OptionBean(i, "什么情况${i}"))
            i++
        }
        var layoutManager = LinearLayoutManager(this)
        val adapter = MemberDetailRecommondAdapter(this, datas)
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
    }
}
