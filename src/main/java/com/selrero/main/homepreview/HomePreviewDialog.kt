/*
 * Shows a centred, full-width dialog that loads one page of members into a ViewPager, which uses
 * zoom-out page transforms. For each member it then fetches that member's first page of records
 * and fills up to three image slots in the member's page. onCreate runs initWindow, initView and
 * getData in order. getData's success callback rebuilds the adapter over the shared list and then
 * calls getImages once per list index, and every getImages result goes to doRecordsResponseResult.
 * Each network callback that touches views first checks that the activity is still valid, and
 * dismiss clears the queue of the Handler created in onCreate.
 */
package com.selrero.main.homepreview

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.homepage.widget.SquareRoundImageView
import com.selrero.main.homepreview.adapter.HomePreviewPagerAdapter
import com.selrero.main.homepreview.dialog.SameCityFilterDialog
import com.selrero.main.homepreview.utils.ZoomOutPageTransformer
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordImageInfo
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePreviewDialog(val mContext: FragmentActivity) :
    Dialog(mContext),
    View.OnClickListener {
    private val TAG = HomePreviewDialog::class.java.simpleName
    private var adapter: HomePreviewPagerAdapter? = null
    /**
     * Holds the members of every page loaded so far. It is cleared only when page is 1, and the
     * adapter is built over this same list.
     */
    private var list: ArrayList<UserBean> = arrayListOf()
    /**
     * Number of the next page to request. It starts at 1 and grows by one after each successful
     * response, so a second getData call appends to list instead of replacing it.
     */
    private var page = 1
    private var dlg: SameCityFilterDialog? = null
    private var mHandler: Handler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_preview)
        mHandler = Handler()
        initWindow()
        initView()
        getData()
    }

    private fun initWindow() {
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        attributes?.dimAmount = 0f
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.bottom_dialog_anim)
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            dismiss()
        }
    }

    private fun getData() {
        XYRequestUtil.getYXInstance().getMemebers(page)
            .enqueue(object : Callback<XYResponse<MutableList<UserBean>>> {
                override fun onResponse(
                    call: Call<XYResponse<MutableList<UserBean>>>,
                    response: Response<XYResponse<MutableList<UserBean>>>
                ) {
                    // Returns before touching any view when the activity is no longer valid.
                    if (!XYContextUtils.isActivityValid(context)) {
                        return
                    }
                    if (response.isSuccessful && response.body()?.code == 0) {
                        if (page == 1) {
                            list.clear()
                        }
                        // The elvis operator binds tighter than the comparison, so null data
                        // counts as size 0 and nothing is appended.
                        if ((response.body()?.data?.size ?: 0 > 0)) {
                            list.addAll(response.body()?.data!!)
                        }
                        // A new adapter is created on every success, and the pager settings below
                        // are reapplied each time.
                        adapter = HomePreviewPagerAdapter(mContext, list)
                        findViewById<ViewPager>(R.id.view_pager_preview).adapter = adapter
                        findViewById<ViewPager>(R.id.view_pager_preview).pageMargin =
                            XYDisplayUtil.dp2px(1)
                        // With clipping turned off, page content may draw outside its own bounds,
                        // which the zoom transform and the 1dp page margin can use.
                        findViewById<ViewPager>(R.id.view_pager_preview).setClipChildren(
                            false
                        )
                        // Keeping list.size pages alive lets findViewWithTag later reach pages
                        // that are not next to the current one. For an empty list, ViewPager
                        // raises a limit below 1 to its default of 1.
                        findViewById<ViewPager>(R.id.view_pager_preview).offscreenPageLimit = list.size
                        val transformer = ZoomOutPageTransformer()
                        findViewById<ViewPager>(R.id.view_pager_preview).setPageTransformer(
                            true,
                            transformer
                        )
                        findViewById<ViewPager>(R.id.view_pager_preview).currentItem = 0
                        // page is advanced before the empty check, so a successful empty page
                        // still moves on to the next number.
                        page++
                        if (list.isEmpty()) {
                            return
                        }
                        // i is the member's index in the whole list and becomes the position used
                        // to find that member's page view.
                        var i = 0
                        list.forEach {
                            getImages(it.uuid, i)
                            i++
                        }
                    } else {
                        XYRequestUtil.makeText(context, response)
                    }
                }

                override fun onFailure(call: Call<XYResponse<MutableList<UserBean>>>, t: Throwable) {
                    if (!XYContextUtils.isActivityValid(context)) {
                        return
                    }
                    // Shows a toast whose text is built from the exception, with the given
                    // fallback text.
                    XYToastUtil.show(XYRequestUtil.getExceptionText(context, "请求失败", t))
                }
            })
    }

    /**
     * Always requests page 1 of the target's records. A failure goes to showEmptyView, and every
     * response goes to doRecordsResponseResult with the same position.
     */
    private fun getImages(targetId: String?, position: Int) {
        XYRequestUtil.getYXInstance().getMemberRecords(targetId, 1)
            .enqueue(object : Callback<XYResponse<MutableList<RecordBean>>> {
                override fun onResponse(
                    call: Call<XYResponse<MutableList<RecordBean>>>,
                    response: Response<XYResponse<MutableList<RecordBean>>>
                ) {
                    doRecordsResponseResult(response, position)
                }

                override fun onFailure(
                    call: Call<XYResponse<MutableList<RecordBean>>>,
                    t: Throwable
                ) {
                    showEmptyView()
                }
            })
    }

    private fun doRecordsResponseResult(
        response: Response<XYResponse<MutableList<RecordBean>>>,
        position: Int
    ) {
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        // Finds the pager child whose tag equals position. This lookup runs before the response is
        // checked.
        val itemViewPaper = findViewById<ViewPager>(R.id.view_pager_preview).findViewWithTag<View>(position)
        val dataList = mutableListOf<RecordBean>()
        if (response.isSuccessful && response.body()?.code == 0) {
            // When data is null, nothing is loaded and showEmptyView is not called.
            if (response.body()?.data != null) {
                dataList.addAll(response.body()?.data!!)
                if (dataList.isNotEmpty()) {
                    val imgList = mutableListOf<RecordImageInfo>()
                    // The first slot is a placeholder entry; at most three images are collected
                    imgList.add(RecordImageInfo("http:://"))
                    // return@run leaves both loops at once. For example, with record images A, B
                    // and C, the list grows from 1 to 2 with A and to 3 with B, and then stops, so
                    // C is never collected. An image with a null url is skipped, but the size
                    // check still runs for it.
                    run {
                        dataList.forEach {
                            if (it.moment_images.isNotEmpty()) {
                                it.moment_images.forEach { info ->
                                    if (info.url != null) {
                                        imgList.add(info)
                                    }
                                    if (imgList.size >= 3) {
                                        return@run
                                    }
                                }
                            }
                        }
                    }
                    // Entry i of imgList goes to child i of icon_ll, which must be a
                    // SquareRoundImageView, with icon_homepage_default_bg as the default drawable.
                    // Because the placeholder is entry 0, child 0 gets the placeholder's url, and
                    // record images can only fill children 1 and 2.
                    if (imgList.size > 0) {
                        ImgUtil.getInstance().load(
                            mContext, itemViewPaper.findViewById<LinearLayout>(R.id.icon_ll)
                                .getChildAt(0) as SquareRoundImageView,
                            imgList[0].url,
                            R.drawable.icon_homepage_default_bg
                        )
                    }
                    if (imgList.size > 1) {
                        ImgUtil.getInstance().load(
                            mContext, itemViewPaper.findViewById<LinearLayout>(R.id.icon_ll)
                                .getChildAt(1) as SquareRoundImageView,
                            imgList[1].url,
                            R.drawable.icon_homepage_default_bg
                        )
                    }

                    if (imgList.size > 2) {
                        ImgUtil.getInstance().load(
                            mContext, itemViewPaper.findViewById<LinearLayout>(R.id.icon_ll)
                                .getChildAt(2) as SquareRoundImageView,
                            imgList[2].url,
                            R.drawable.icon_homepage_default_bg
                        )
                    }
                } else {
                    showEmptyView()
                }
            }
        } else {
            showEmptyView()
        }
    }



    override fun dismiss() {
        super.dismiss()
        // Passing null removes every pending callback and message on the Handler once the dialog
        // closes.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Called when a records request fails, when the response is unsuccessful or when the records
     * list is empty. Its body is empty, so none of these cases changes the view.
     */
    fun showEmptyView() {
    }

}
