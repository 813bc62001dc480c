/*
 * Shows a full-screen, swipeable pager of photo URLs passed in the launching Intent, with a title
 * bar that tracks the current page as "n/total". onCreate reads the extras, builds the title bar
 * and pager, and closes at once when no photos arrive. Back navigation goes through onBackPressed,
 * which may hand a result with the "clickPursue" and "conversationId" extras to the caller before
 * finishing.
 */
package com.selrero.main.memberinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Window

import androidx.viewpager.widget.ViewPager

import com.selrero.R
import com.selrero.main.common_view.CommonTitleBar
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.adapter.PhotoPagerAdapter
import com.selrero.utils.XYStatusBarUtil

import java.util.ArrayList


class BigPictureActivity : Activity() {
    // 追随按钮状态是否有更改
    private var buttonSateChanged = false

    // 是否有点击追随操作
    private var clickPursue = false

    private var context: Context? = null
    private var mUser: UserBean? = null
    /**
     * Returned as the "conversationId" result extra; stays "0" unless changed elsewhere in this
     * class.
     */
    private var conversationId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_big_picture)
        XYStatusBarUtil.setLightStatusBar(this, Color.BLACK, false)
        context = this
        mUser = UserBean.get()
        // A missing extra and an empty list are treated the same: the else branch finishes the
        // activity before any view is set up.
        val photoUrls = intent.getStringArrayListExtra("photoUrls")
        if (photoUrls != null && photoUrls.size != 0) {
            initTitleBar()
            initViewPager(photoUrls)
            val targetId: String? = intent.getStringExtra("targetId")
            getMemberInfo(targetId)
            val teamId: String? = intent.getStringExtra("team_id")
            TextUtils.isEmpty(teamId)
            intent.getStringExtra("videoRoomId")
        } else {
            finish()
        }
    }

    private fun initTitleBar() {
        // The title bar's close button goes through onBackPressed, so it returns the same result
        // as the system back key.
        findViewById<CommonTitleBar>(R.id.titleBar).closeLayout?.setOnClickListener { onBackPressed() }
        // This title is a placeholder: initViewPager runs right after and replaces it with the
        // page counter.
        findViewById<CommonTitleBar>(R.id.titleBar).setTitle("看图")
    }

    private fun initViewPager(photoUrls: ArrayList<String>) {
        val adapter = PhotoPagerAdapter(this, photoUrls)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Position is zero-based, so the counter adds one. For example, the third of five
            // photos shows "3/5".
            override fun onPageSelected(position: Int) {
                findViewById<CommonTitleBar>(R.id.titleBar).setTitle((position + 1).toString() + "/" + photoUrls.size)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Defaults to the first photo when the caller gives no start position.
        val currentPosition = intent.getIntExtra("currentPosition", 0)
        findViewById<ViewPager>(R.id.viewPager).currentItem = currentPosition
        // The title is set here by hand because onPageSelected may not fire for the initial item,
        // for example when the start position is already 0.
        findViewById<CommonTitleBar>(R.id.titleBar).setTitle((currentPosition + 1).toString() + "/" + photoUrls.size)
    }

    private fun getMemberInfo(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
    }

    override fun onBackPressed() {
        // A result is set only when one of the flags is true. Otherwise the caller receives the
        // default cancelled result with no data.
        if (clickPursue || buttonSateChanged) {
            val intent = Intent()
            intent.putExtra("clickPursue", clickPursue || buttonSateChanged)
            intent.putExtra("conversationId", conversationId)
            setResult(RESULT_OK, intent)
        }
        // Both flags are cleared before finish(), so a later back press cannot report the same
        // change twice.
        clickPursue = false
        buttonSateChanged = false
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
