/*
 * Shows the user's block list as a paged RecyclerView. init binds an adapter to mDatas and loads
 * the first page. Pull-to-refresh resets mPage to 1 before loading, and load-more continues from
 * the current mPage. loadData asks UserModel.getRelations for the current page with type "4". A
 * non-empty result is appended and advances the page, while an empty first page shows an
 * empty-state view.
 */
package com.selrero.main.setting

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.setting.adapter.SetUpBlackAdapter
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStatusBarUtil
import kotlinx.android.synthetic.main.activity_set_up_black.*

class SetUpBlackActivity : BaseActivity(), View.OnClickListener {
    private var mContext: Activity? = null
    private var mAdapterInteract: SetUpBlackAdapter? = null
    // The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
    private val mDatas = ArrayList<RelationBean>()
    // The next page to request: it starts at 1 and advances only after a non-empty page arrives.
    private var mPage = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar color is set before super.onCreate and the layout.
        XYStatusBarUtil.initActivityStatusBarColor(this, Color.WHITE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up_black)
        init()
    }

    private fun init() {
        mContext = this@SetUpBlackActivity
        common_title_bar?.closeLayout?.setOnClickListener { finish() }
        common_title_bar?.setBlackBackIcon()
        common_title_bar?.setTitle("黑名单")
        mContext = this@SetUpBlackActivity
        val layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        mAdapterInteract = SetUpBlackAdapter(mContext!!, mDatas)
        recyclerView.setAdapter(mAdapterInteract)

        refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener{
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                mPage  =1
                loadData()
            }
        } )

        loadData();
    }

    override fun onClick(v: View?) {
        when(v){

        }
    }

    // Example: page 1 returns 20 items, so the list is cleared, filled and mPage becomes 2. If
    // load-more then returns nothing, only the last branch runs and mPage stays at 2. If a refresh
    // returns nothing, the list is cleared and the empty view is shown.
    private fun  loadData(){
        showLoading()
        UserModel.getRelations(mPage,"4"){

            if ((it?.size ?: 0) > 0){
                if (mPage==1){
                    // The list is cleared only once new first-page data has arrived, so a refresh
                    // replaces the list rather than appending to it, and the old rows stay visible
                    // while it loads.
                    mDatas.clear()
                }
                mPage ++
                hideLoading()
                // A size above zero implies a non-null list, so the non-null assertion holds here.
                mDatas.addAll(it!!)
                mAdapterInteract?.notifyDataSetChanged()
            }else if (mPage==1 && (it?.size ?: 0) <=0){
                hideLoading()
                mDatas.clear()
                mAdapterInteract?.notifyDataSetChanged()
                UiUtils.setEmptyView(
                    default_layout,
                    R.drawable.icon_default_friend,
                    "没有拉黑用户~",
                    "对异常用户可以做拉黑操作"
                )
            }else{
                hideLoading()
            }
        }
    }

    fun showLoading() {
        loading_view?.show();
    }

    // Every branch of loadData ends here, which also stops both the refresh and the load-more
    // indicators.
    fun hideLoading() {
        loading_view?.hide();
        refreshView?.stopRefreshAndLoadMore()

    }
}
