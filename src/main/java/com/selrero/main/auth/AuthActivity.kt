/*
 * Shows a full-screen page whose content runs under a transparent status bar, with a three-column
 * grid of Product items fed from list through AuthAdapter. Taps on the registered views all come
 * to onClick, which closes the page, opens a cancelable AuthTipsDidalog or starts
 * AuthRealActivity, depending on the view id. init must run after setContentView, since every view
 * it wires is looked up in the inflated activity_auth layout.
 */
package com.selrero.main.auth

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.pay.bean.Product
import com.selrero.main.auth.adapter.AuthAdapter
import com.selrero.main.auth.widget.AuthTipsDidalog
import com.selrero.main.base.BaseActivity
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.vip.adapter.VipPrivilegeDescAdapter
import com.selrero.utils.XYDisplayUtil

class AuthActivity : BaseActivity(), View.OnClickListener {
    val TAG = AuthActivity::class.java.simpleName
    private val list = ArrayList<Product>()
    private var mRecommondDlg: AuthTipsDidalog? = null

    private var phone: String? = null

    private var adapter: VipPrivilegeDescAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fullscreen and stable layout flags let the layout draw behind the status bar, and the
        // transparent color lets it show through.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_auth)
        init()
    }

    private fun init() {

        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_title).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_top_info).setOnClickListener(this)
        findViewById<View>(R.id.tv_vip_action).setOnClickListener(this)
        // The spacing decoration below is given the same span count of 3 as this manager.
        val mManage = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        val spacing = XYDisplayUtil.dp2px(16)
        findViewById<RecyclerView>(R.id.recycler_header).addItemDecoration(GridSpacingItemDecoration(3, spacing, true))
        findViewById<RecyclerView>(R.id.recycler_header).setHasFixedSize(true)


        val adapter = AuthAdapter(this, list)
        findViewById<RecyclerView>(R.id.recycler_header).layoutManager = mManage
        findViewById<RecyclerView>(R.id.recycler_header).adapter = adapter

    }


    /**
     * Dispatches by view id; a registered view with no branch here is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.rl_close ->{
                finish()
            }
            R.id.rl_top_info ->{
                // Each tap builds a new dialog and replaces the reference held in mRecommondDlg.
                mRecommondDlg = AuthTipsDidalog(this)
                mRecommondDlg?.setCancelable(true)
                mRecommondDlg?.show()

            }

            R.id.tv_vip_action ->{
                startActivity(Intent(this, AuthRealActivity::class.java))

            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
