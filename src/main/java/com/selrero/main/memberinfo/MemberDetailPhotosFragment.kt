/*
 * Loads a member's posts page by page through XYRequestUtil.getMemberRecords and shows their
 * images in a grid. The adapter gets a leading placeholder entry and at most 20 real photos.
 * onCreateView inflates the view once, wires the adapter in init, and starts the first request.
 * The response handlers doRecordResponseResult and showEmptyView update recordList, page and the
 * loading and empty views. requestEnd is shared between the request and its callbacks, so only one
 * request is in flight at a time.
 */
package com.selrero.main.memberinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoGridView
import com.selrero.main.memberinfo.adapter.MemberDetailGridViewAdapter
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordImageInfo
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MemberDetailPhotosFragment : Fragment() {
    protected var mView: View? = null
    /**
     * The class simple name, used as the log tag.
     */
    protected val TAG: String = MemberDetailPhotosFragment::class.java.getSimpleName()
    private var recyclerView: RecyclerView? = null

    private var targetId: String? = null

    private var mDatas: MutableList<UserBean?> = ArrayList()
    private var adapter: MemberDetailGridViewAdapter? = null
    private var mUser: UserBean? = null

    /**
     * The next page to request. It starts at 1 and is advanced after each successful response.
     */
    protected var page: Int = 1
    /**
     * True when no request is running. getDataFromService clears it, and both response paths set
     * it back.
     */
    protected var requestEnd: Boolean = true
    /**
     * Keeps the records of every page loaded so far. It is cleared only when a page-1 response
     * arrives.
     */
    protected val recordList: ArrayList<RecordBean> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached, so when the view is created again the same view comes back
        // and no new request is made.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_member_detail_photos, container, false)
            if (mView != null) {
                // Tagged with the "fragment_type" argument: null when there are no arguments, 0
                // when the key is absent.
                mView!!.tag = arguments?.getInt("fragment_type")
            }
            init(mView!!)
            mUser =
                UserBean.get()
            // 动态
            getDataFromService(page, true)
        }
        return mView
    }

    private fun init(view: View) {
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        // The adapter's boolean flag is true when no target id is known at this point, and false
        // when one is already set.
        if (null == targetId) {
            targetId = mUser?.uuid
            adapter = MemberDetailGridViewAdapter(
                requireContext(),
                true
            )
        } else {
            adapter = MemberDetailGridViewAdapter(
                requireContext(),
                false
            )
        }
        mView!!.findViewById<SelreRoGridView>(R.id.griView)
            .setAdapter(adapter)
    }

    fun getDataFromService(page: Int, showLoading: Boolean) {
        L.i(
            TAG,
            "getDataFromService :: showLoading = $showLoading, requestEnd = $requestEnd"
        )
        if (!XYContextUtils.isActivityValid(context) || mView == null) {
            return
        }
        // The loading view is shown or hidden before the in-flight check, so even a call that is
        // rejected below still changes the spinner.
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.loading_view).show()
        } else {
            mView!!.findViewById<Loading>(R.id.loading_view).hide()
        }
        if (!requestEnd) {
            return
        }
        requestEnd = false
        this.page = page

        // Falls back to the logged-in user's uuid when no target id has been resolved yet.
        if (null == targetId) {
            targetId = mUser?.uuid
        }
        XYRequestUtil.getYXInstance().getMemberRecords(targetId, this.page)
            .enqueue(object : Callback<XYResponse<MutableList<RecordBean>?>?> {
                override fun onResponse(
                    call: Call<XYResponse<MutableList<RecordBean>?>?>,
                    response: Response<XYResponse<MutableList<RecordBean>?>?>
                ) {
                    doRecordResponseResult(response)
                }

                override fun onFailure(
                    call: Call<XYResponse<MutableList<RecordBean>?>?>,
                    t: Throwable
                ) {
                    showEmptyView()
                }
            })
    }


    /**
     * 动态的接口返回操作
     */
    fun doRecordResponseResult(response: Response<XYResponse<MutableList<RecordBean>?>?>) {
        // Cleared first so a new request can start whatever the outcome below.
        requestEnd = true
        mView!!.findViewById<Loading>(R.id.loading_view).hide()
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        if (response.isSuccessful) {
            // A page-1 response replaces what was stored before, while later pages append to it.
            if (page == 1) {
                recordList.clear()
            }
            if (null != response.body()?.data) {
                recordList.addAll(response.body()!!.data!!)
                if (recordList!!.size > 0) {
                    mView!!.findViewById<CommonDefaultLayout>(R.id.default_layout)
                        .visibility = View.GONE

                    val photoList: MutableList<RecordImageInfo> = ArrayList<RecordImageInfo>()
                    // The list always begins with one entry ahead of the real photos, so the limit
                    // below counts it too.
                    photoList.add(RecordImageInfo("http:://"))// 空元素占位

                    var bReachLimit = false
                    val len: Int = recordList!!.size
                    // The photo list is rebuilt from every stored record in order, so photos from
                    // later pages appear only while the 20-photo limit still has room.
                    for (i in 0 until len) {
                        val bean = recordList!![i]
                        if ((bean?.moment_images?.size ?: 0) > 0) {
                            val itemLen = bean?.moment_images?.size!!
                            if (itemLen > 0) {
                                for (j in 0 until itemLen) {
                                    val info: RecordImageInfo =
                                        bean.moment_images[j]!!
                                    // An image with a null url is skipped, but the size check
                                    // still runs after it.
                                    if (info.url != null) {
                                        photoList.add(info)
                                    }
                                    // The size starts at 1 for the placeholder, so the loops stop
                                    // once the list reaches 21 entries: the placeholder plus 20
                                    // photos.
                                    if (photoList.size > 20) {
                                        bReachLimit = true
                                        break
                                    }
                                }
                            }
                        }
                        // Ends the outer loop as well once the limit is reached in the inner loop.
                        if (bReachLimit) {
                            break
                        }
                    }

                    // The adapter can be null when init returned early, and in that case the
                    // photos are simply not shown.
                    if (adapter != null) {
                        adapter!!.setList(photoList)
                    }
                } else {
                    showEmptyView()
                }
            }
            // The page advances on any successful response, even one whose body has no data.
            page++
        } else {
            showEmptyView()
        }
    }

    /**
     * Used for both network failure and an unsuccessful HTTP response. It re-enables requests and
     * shows the default layout in place of the grid.
     */
    fun showEmptyView() {
        requestEnd = true

        if (!XYContextUtils.isActivityValid(context)) {
            return
        }

        mView!!.findViewById<Loading>(R.id.loading_view).hide()


        mView!!.findViewById<CommonDefaultLayout>(R.id.default_layout)
            .visibility = View.VISIBLE

    }

}
