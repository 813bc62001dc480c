/*
 * Hosts four authentication steps as fragments in a ViewPager, drawn under a transparent status
 * bar with a zoom-out page transition. init fills fragmentList, hands it with the support fragment
 * manager to PayRealAdapter and configures the pager, which opens on the phone step. Taps reach
 * onClick, where the close view finishes the activity and ll_auth opens a cancelable
 * CommonBottomTipsDialog.
 */
package com.selrero.main.auth

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.selrero.R
import com.selrero.base.pay.bean.Product
import com.selrero.main.auth.adapter.PayRealAdapter
import com.selrero.main.auth.widget.AuthTipsDidalog
import com.selrero.main.base.BaseActivity
import com.selrero.main.homepreview.CommonBottomTipsDialog
import com.selrero.main.homepreview.utils.ZoomOutPageTransformer
import com.selrero.main.vip.adapter.VipPrivilegeDescAdapter
import com.selrero.utils.L
import com.selrero.utils.XYDisplayUtil

class AuthRealActivity : BaseActivity(), View.OnClickListener {
    val TAG = AuthRealActivity::class.java.simpleName
    private val list = ArrayList<Product>()
    private var mRecommondDlg: AuthTipsDidalog? = null

    private var phone: String? = null
    private var isBindPhone: String? = null
    private var realNameAdapter: PayRealAdapter? = null
    private val fragmentList: MutableList<Fragment> = ArrayList()


    private var adapter: VipPrivilegeDescAdapter? = null
    private var mBottomDialog: CommonBottomTipsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_real_auth_edit)
        init()

    }

    private fun init() {

        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_auth).setOnClickListener(this)


        // Insertion order fixes page order: 0 phone, 1 real name, 2 profession, 3 education.
        fragmentList.add(AuthPhoneFragment())
        fragmentList.add(AuthRealNameFragment())
        fragmentList.add(AuthProfessionFragment())
        fragmentList.add(AuthEducationFragment())

        // The adapter gets supportFragmentManager, so the page fragments are managed by this
        // activity.
        realNameAdapter = PayRealAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager_preview).adapter = realNameAdapter
        findViewById<ViewPager>(R.id.view_pager_preview).pageMargin = XYDisplayUtil.dp2px(1)
        // With clipping off, pages scaled or shifted by the transformer may draw past the pager's
        // child bounds.
        findViewById<ViewPager>(R.id.view_pager_preview).clipChildren = false
        // The limit equals the page count, 4, so from any page the farthest one is 3 away and all
        // four fragments stay alive.
        findViewById<ViewPager>(R.id.view_pager_preview).offscreenPageLimit = fragmentList.size
        val transformer: ViewPager.PageTransformer = ZoomOutPageTransformer()
        // Passing true reverses the drawing order of pages while the transformer runs.
        findViewById<ViewPager>(R.id.view_pager_preview).setPageTransformer(true, transformer)
        findViewById<ViewPager>(R.id.view_pager_preview).currentItem = 0

        // Only page selection does anything here, and it just logs the new index.
        findViewById<ViewPager>(R.id.view_pager_preview).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                L.d(TAG, "onPageSelected :: select position = $position")

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(position: Int) {}
        })

    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.rl_close ->{
                finish()
            }
            R.id.ll_auth ->{
                // A new dialog is made on each tap, replacing the one kept in mBottomDialog.
                mBottomDialog = CommonBottomTipsDialog(this)
                mBottomDialog?.setCancelable(true)
                mBottomDialog?.show()
            }
            R.id.rl_top_info ->{
                mRecommondDlg = AuthTipsDidalog(this)
                mRecommondDlg?.setCancelable(true)
                mRecommondDlg?.show()

            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
