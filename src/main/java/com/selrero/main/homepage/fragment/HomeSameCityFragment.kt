/*
 * Shows a vertical list of one-character strings in a RecyclerView and wires taps, long presses
 * and pull gestures to it. onCreateView inflates the layout once and runs init, which fills
 * mDatas, builds the adapter over it and attaches the click and refresh listeners. A tap inserts
 * an entry at the tapped position and a long press removes the entry there. Both pull directions
 * go through getData, which ends the refresh animation three seconds later.
 */
package com.selrero.main.homepage.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.App
import com.selrero.R
import com.selrero.main.homepage.adapter.HomeSameCityAdapter
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.XYToastUtil

class HomeSameCityFragment : Fragment() {

    private var mContext: Context? = null
    private var mView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is cached in mView, so inflation and init run only on the first call; later
        // calls return the same view with its adapter and listeners already attached.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_homepage_samecity, container, false)
            init(mView!!)
        }

        // The tag is set again on every call; with no arguments it is null, and with arguments
        // lacking "fragment_type" Bundle.getInt gives 0.
        mView?.tag = arguments?.getInt("fragment_type")

        return mView
    }

    private var adapter: HomeSameCityAdapter? = null
    private var mDatas: ArrayList<String>? = null

    //初始化数据
    private fun init(view: View) {

        mView!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)

        // initData has to run before the adapter is built, because the constructor takes mDatas
        // with !!.
        initData()

        //对适配器设置数据
        adapter = HomeSameCityAdapter(activity, mDatas!!)
        //将适配器加载到recycleview
        mView!!.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = DefaultItemAnimator()
        mView!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter


        //设置监听
        adapter!!.setOnItemClickListener(object : HomeSameCityAdapter.OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Inserts the fixed text at the tapped index, so the tapped row and every row
                // below it move down one place.
                adapter!!.addItem(position, "添加的内容")
                Log.i("tag", "onItemClick: " + position)
                Log.i("tag", "集合: " + mDatas)
            }
        })

        adapter!!.setOnItemLongClickListener(object : HomeSameCityAdapter.onRecyclerItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int) {
                adapter!!.removeItem(position)
                Log.i("tag", "onItemLongClick: " + position)
                Log.i("tag", "集合: " + mDatas)
            }
        })

        //下拉刷新
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
                XYToastUtil.show("开始刷新")
            }

            override fun onLoadMore() {
                getData()
                XYToastUtil.show("开始刷新1111")
            }
        })

    }

    /**
     * Kotlin's until excludes 'z', so the list gets 57 single-character strings from 'A' through
     * 'y', including the six symbols that lie between 'Z' and 'a'.
     */
    protected fun initData() {
        mDatas = ArrayList()
        for (i in 'A' until 'z' ) {
            mDatas!!.add(i.toString())
        }
    }

    private fun getData() {
        // Refresh and load-more both land here; after a 3000 ms delay the posted block looks up
        // refreshView and stops both animations, leaving the list data as it was.
        App.getHandler().postDelayed({
            val refreshLayout = mView!!.findViewById<RefreshLayout>(R.id.refreshView)
            refreshLayout?.stopRefreshAndLoadMore()
            XYToastUtil.show("刷新完成")
        }, 3000)
    }

}
