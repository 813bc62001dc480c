/*
 * Builds a tag screen in code by adding nine MemberDetailTagsBlockView blocks to the
 * R.id.ll_container layout. Each block gets a numbered title and a list of six OptionBean options,
 * and the back button closes the activity.
 */
package com.selrero.main.memberinfo

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.memberinfo.widget.MemberDetailTagsBlockView
import com.selrero.module.config.OptionBean

import java.util.ArrayList

class MemberDetailTagActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_tags)
        initview()
        setdata()
    }

    fun initview() {

        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
    }


    fun setdata() {
        var i = 0
        // The condition is inclusive, so nine blocks are added, numbered 0 through 8.
        while (i <= 8) {
            val blockView: MemberDetailTagsBlockView = MemberDetailTagsBlockView(this)
            // Each block fills the container's width and takes only as much height as its content
            // needs.
            blockView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The block is attached to the container before its title and list are set.
            findViewById<LinearLayout>(R.id.ll_container).addView(blockView)
            blockView.setTitle("性格${i}")
            val datas = ArrayList<OptionBean?>()
            var j = 0
            // The condition is inclusive, so each block gets six options, with ids and label
            // suffixes 0 through 5.
            while (j <= 5) {
                datas.add(OptionBean(j, "专一$j"))
                j++
            }
            blockView.addRecyclerList(datas)
            i++
        }
    }
}
