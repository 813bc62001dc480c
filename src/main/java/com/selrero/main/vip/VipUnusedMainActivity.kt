/*
 * Builds a screen with two grids and three click targets that lead away from it. init registers
 * the activity as the click listener for four views. It then fills list with six empty ProductBean
 * items and hands that list to a three-column header grid, while a four-column grid gets adapter.
 * onClick routes by view id: close finishes the activity, submit opens VipActivity and first-pay
 * opens FeedBackActivity.
 */
package com.selrero.main.vip

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.pay.adapter.PayGiftHeadAdapter
import com.selrero.main.pay.bean.ProductBean
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.report.FeedBackActivity
import com.selrero.main.vip.adapter.VipPrivilegeDescAdapter
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStatusBarUtil

import kotlinx.android.synthetic.main.activity_vip_unused_main.*

class VipUnusedMainActivity : BaseActivity(), View.OnClickListener {

    val TAG: String = VipUnusedMainActivity::class.java.simpleName
    private var adapter: VipPrivilegeDescAdapter? = null
    private var list: ArrayList<ProductBean> = ArrayList<ProductBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for dark status bar icons, then sets the bar to a dark color, both before the
        // layout is inflated.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        XYStatusBarUtil.initActivityStatusBarColor(this, Color.parseColor("#2E2E30"))
        setContentView(R.layout.activity_vip_unused_main)
        init()
    }

    private fun init() {
        rl_close.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_first_pay.setOnClickListener(this)
        rl_title.setOnClickListener(this)
        // The loop runs for i from 0 through 5, giving six items, which fill two rows of the
        // three-column header grid.
        var i = 0
        do {
            val bean: ProductBean = ProductBean()
            list.add(bean)
            i++
        } while (i <= 5)

        val mVipGridLayoutManage = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)

        // Spread the remaining screen width evenly over the column gaps
        val spacePadding: Int = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(216)) / 5
        // With a 1080 px screen at 3 px per dp, 216dp is 648 px, so each gap is (1080 - 648) / 5 =
        // 86 px after integer division.
        recycler_desc.addItemDecoration(GridSpacingItemDecoration(4, spacePadding, true))
        recycler_desc.setHasFixedSize(true)
        recycler_desc.layoutManager = mVipGridLayoutManage
        recycler_desc.adapter = adapter
        val mHeadGridLayoutManage = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        // The header grid uses a fixed 16dp spacing instead of one derived from the screen width.
        val mHeadVerticalSpacePadding: Int = XYDisplayUtil.dp2px(16)
        recycler_header.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                mHeadVerticalSpacePadding,
                true
            )
        )
        recycler_header.setHasFixedSize(true)
        // The header adapter receives the same six-item list that was filled above.
        val mHeadAdapter: PayGiftHeadAdapter = PayGiftHeadAdapter(this, list)
        recycler_header.layoutManager = mHeadGridLayoutManage
        recycler_header.adapter = mHeadAdapter

    }

    override fun onClick(v: View) {
        // The submit and first-pay views open screens and the close button closes this one. Other
        // registered clicks fall through with no action.
        when (v.id) {
            R.id.rl_close -> {
                finish()
            }
            R.id.tv_submit -> {
                val mVipInfoActivityIntent = Intent(this, VipActivity::class.java)
                startActivity(mVipInfoActivityIntent)
            }
            R.id.tv_first_pay -> {
                val mFeedBackIntent = Intent(this, FeedBackActivity::class.java)
                startActivity(mFeedBackIntent)
            }
        }
    }

    // Only defers to the base class, since this activity keeps no handler whose queue needs
    // clearing.
    override fun onDestroy() {
        super.onDestroy()
    }
}
