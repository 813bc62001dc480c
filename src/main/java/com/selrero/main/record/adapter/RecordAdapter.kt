/*
 * Binds each RecordBean in recordList to the record layout by handing it to a fresh RecordHolder
 * and RecordMoreImageAdapter with the tag "record", together with both listeners. It also updates
 * like and comment counters in place and maps a record index to the adapter row to redraw,
 * shifting it by headerCount and by the entries of otherPosition that lie before it.
 */
package com.selrero.main.record.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.utils.L

open class RecordAdapter(
    private var context: Context,
    private var param: RecordParamBean,
    private var recordList: List<RecordBean>,
    private var listener: RecordHolder.OnClickRecordListener?,
    private var blankListener: RecordHolder.OnBlankListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerCount = 0
    /**
     * Replaced on every bind, so these two fields only refer to the holder and image adapter made
     * for the most recently bound row.
     */
    private var mHolder: RecordHolder? = null
    /**
     * Left null here; getSpecificPosition ignores it until it is assigned, and skips null entries.
     */
    protected var otherPosition: Array<Int?>? = null
    private var mAdapter: RecordMoreImageAdapter? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_record_view, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is ItemViewHolder) {
            mAdapter = RecordMoreImageAdapter(context)
            mHolder = RecordHolder(context, param)
            val record = recordList[position]
            mHolder!!.initHolder(
                holder,
                context,
                param,
                record,
                position,
                mAdapter!!,
                "record",
                listener,
                blankListener
            )
        }
    }

    override fun getItemCount(): Int {
        return recordList.size
    }

    fun setHeaderCount(headCount: Int) {
        headerCount = headCount
    }

    /**
     * position indexes recordList and is also passed straight to notifyItemChanged, without the
     * header shift of getNotifyItemPosition.
     */
    fun refreshDianZanPinglunCount(type: Int?, originRecord: RecordBean?, newRecord: RecordBean?, position: Int) {
        if (originRecord == null) {
            return
        }
        var bean: RecordBean = recordList[position]
        when (type) {
            // Type 0 toggles the like state from originRecord.is_like, not from bean, and moves
            // like_count by one: a liked original with bean at 5 leaves bean unliked at 4.
            0 -> {
                //点赞
                if (originRecord.is_like) {
                    //取消点赞
                    bean.is_like = false
                    bean.like_count = bean.like_count - 1
                } else {
                    //点赞成功
                    bean.is_like = true
                    bean.like_count = bean.like_count + 1
                }
            }

            // Types 1 and 3 copy comment_count from originRecord; any other type, null included,
            // changes nothing but still logs and redraws.
            1, 3 -> {
                //评论增加或删除
                bean.comment_count = originRecord.comment_count
            }
        }
        L.v("selrero_tag", "刷新点赞个数和评论个数 ::" + bean.is_like.toString() + "     " + bean.like_count.toString() + "    " + bean.comment_count.toString())
        //刷新位置
        notifyItemChanged(position)
    }

    /**
     * 当前需要刷新的position
     * @param position Int
     */
    fun notifyItemViewChanged(position: Int) {
        val realPosition = getNotifyItemPosition(position)
        // Exceptions from notifyItemChanged, such as the one RecyclerView raises when called while
        // it computes a layout, are printed rather than passed on.
        try {
            notifyItemChanged(realPosition)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算实际要刷新的ItemView的position
     * @param position Int
     * @return Int
     */
    fun getNotifyItemPosition(position: Int): Int {
        val specificPosition = getSpecificPosition(position)
        return headerCount + specificPosition
    }

    /**
     * 计算列表前面有特殊的item时 所在的position
     * @param position Int
     * @return Int
     */
    fun getSpecificPosition(position: Int): Int {
        var p = position
        var i = 0
        // Each non-null entry below position adds one: otherPosition [1, 4, null] and position 3
        // give 4, since only 1 is below 3; with headerCount 2, getNotifyItemPosition then returns
        // 6.
        if (otherPosition != null && otherPosition!!.size > 0) {
            val length = otherPosition!!.size
            if (length > 0) {
                do {
                    val pos = otherPosition!![i]
                    if (pos != null && pos < position) {
                        p++
                    }
                    i++
                } while (i < length)
            }
        }
        return p
    }

    protected inner class ItemViewHolder(val item: View) : RecyclerView.ViewHolder(item)

}
