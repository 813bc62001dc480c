/*
 * Renders a detail screen as a RecyclerView list: row 0 is the record itself, followed by one row
 * per comment, or by a single placeholder row when the comment list is empty. getItemViewType and
 * getItemCount decide the row layout from commentList.size, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by handing the views to RecordHolder or
 * RecordCommentHolder. The record and comment list are held by reference, so callers that change
 * commentList must notify the adapter themselves; setRecord swaps the record and redraws every
 * row.
 */
package com.selrero.main.record.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.widget.CommonDefaultLayout

import java.util.ArrayList

open class RecordDetailAdapter(private val mContext: Context, private val mParam: RecordParamBean?, private var mOriginRecord: RecordBean?, private val commentList: ArrayList<RecordComment>, private val recordListener: RecordHolder.OnClickRecordListener, private val commentListener: RecordCommentHolder.OnClickViewListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var LAYOUT_TYPE_TOP = 0
    private val LAYOUT_TYPE_COMMENT = 1
    private val LAYOUT_TYPE_EMPTY = 2
    private val gridViewAdapter = RecordMoreImageAdapter(mContext)
    private val pageStat = "record_detail"

    /**
     * Chooses the binding by holder class rather than by viewType, and comment rows are offset by
     * one because row 0 is always the record header.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecordMainHolder -> {
                val gridViewAdapter = RecordMoreImageAdapter(mContext)
                RecordHolder(mContext, mParam).initHolder(holder, mContext, mParam, mOriginRecord, 0, gridViewAdapter, pageStat, recordListener, null)
            }
            is CommentHolder -> {
                // Example: with 3 comments, rows 1 to 3 map to indices 0 to 2; the guard leaves
                // the row unbound when the index is past the end of commentList.
                val index = position - 1
                if (index >= commentList.size) {
                    return
                }

                val comment = commentList[index]
                val commentHolder = RecordCommentHolder(mContext).apply {
                    initHolder(mContext, holder.item, comment, index, mParam, commentListener)
                }
                commentHolder.showInfo(mContext, holder.item, comment, index, mOriginRecord, pageStat)
            }
            is EmptyHolder -> {
                // getItemViewType only yields this row when commentList is empty, but the check is
                // repeated at bind time so the placeholder hides itself if comments are present.
                if (commentList.size == 0) {
                    holder.item.findViewById<CommonDefaultLayout>(R.id.default_layout).visibility = View.VISIBLE
                    holder.item.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setIcon(R.drawable.icon_record_empty_default)
                    holder.item.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无评论")

                    holder.item.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("抢个沙发吧~")
                } else {
                    holder.item.findViewById<CommonDefaultLayout>(R.id.default_layout).visibility = View.GONE
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LAYOUT_TYPE_TOP) {
            val topItem = LayoutInflater.from(mContext).inflate(R.layout.layout_record_view, parent, false)
            return RecordMainHolder(topItem)
        } else if (viewType == LAYOUT_TYPE_COMMENT) {
            val commentItem = LayoutInflater.from(mContext).inflate(R.layout.layout_record_comment_new, parent, false)
            return CommentHolder(commentItem)
        } else {
            val emptyItem = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, parent, false)
            return EmptyHolder(emptyItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> LAYOUT_TYPE_TOP
            commentList.size == 0 -> LAYOUT_TYPE_EMPTY
            else -> LAYOUT_TYPE_COMMENT
        }
    }

    /**
     * One header row plus one per comment; with no comments it is 2, header plus placeholder, so
     * the list never has fewer than two rows.
     */
    override fun getItemCount(): Int {
        return if (commentList.size > 0)
            commentList.size + 1
        else 2
    }

    /**
     * Replaces the header record and rebinds every row, not only row 0.
     */
    fun setRecord(record: RecordBean?) {
        this.mOriginRecord = record
        notifyDataSetChanged()
    }


    protected class RecordMainHolder(val item: View) : RecyclerView.ViewHolder(item)
    protected class CommentHolder(val item: View) : RecyclerView.ViewHolder(item)
    protected class EmptyHolder(val item: View) : RecyclerView.ViewHolder(item)
}
