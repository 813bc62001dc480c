/*
 * A RecyclerView adapter that shows ReportBean options as tappable text items and keeps their
 * selection in each bean's selected field. Each click applies the selection rules, redraws the
 * whole list and passes the position and bean to mCallback. Options whose name contains "拉黑"
 * toggle on their own. All other options are single-select among themselves, and choosing one
 * never clears a selected "拉黑" option.
 */
package com.selrero.main.report.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.pay.bean.Product
import com.selrero.common.CommonSelectCallBack
import com.selrero.main.report.bean.ReportBean
import com.selrero.utils.XYStringUtils

/**
 * 选项
 */
class ReportAdapter(
    private val context: Context,
    private val data: MutableList<ReportBean>?,
    private var mCallback: CommonSelectCallBack<ReportBean>?
) :
    RecyclerView.Adapter<ReportAdapter.MyViewHolder>() {

    var itemSelectListener: ItemSelectListener? = null

    override fun onCreateViewHolder(container: ViewGroup, type: Int): MyViewHolder {
        // activity --> context --> inflate --->parent
        val view = LayoutInflater.from(context).inflate(R.layout.item_report, container, false)
        val holder = MyViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // This local shadows the list field, so the list is reached as this.data below; a null
        // element leaves the row unbound.
        val data = data?.get(position) ?: return

        // A null or empty name shows the fallback label "其他".
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = if (!XYStringUtils.isEmpty(data.name)) data.name else "其他"

        setSelectStyle(holder.itemView.findViewById<TextView>(R.id.tv_desc), data.selected)


        holder.itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
            // A "拉黑" option just flips its own selected flag; neither branch below applies to it
            // afterwards.
            if (data.name?.contains("拉黑") == true && !data.selected) {
                data.selected = true
            } else if (data.name?.contains("拉黑") == true && data.selected) {
                data.selected = false
            }

            var mSelectedBlack = false // 有没有选择拉黑
            this.data?.forEach {
                if (it?.name?.contains("拉黑") == true && it?.selected == true) {
                    mSelectedBlack = true
                }
            }
            // A null name makes this test false, but it still reaches the else-if branch, so both
            // branches treat it as an ordinary option. Example: with A and "拉黑" selected, tapping
            // B selects B and clears A, while "拉黑" stays selected.
            if (mSelectedBlack && data.name?.contains("拉黑") == false) {
                data.selected = !data.selected
                if (data.selected) {
                    // 公共数据清除
                    this.data?.forEach {
                        if (it != data && it?.name?.contains("拉黑") != true) {
                            it?.selected = false
                        }
                    }
                }
            }
            else if (data.name?.contains("拉黑") != true) {
                data.selected = !data.selected
                if (data.selected) {
                    // 公共数据清除
                    this.data?.forEach {
                        if (it != data && it?.name?.contains("拉黑") != true) {
                            it?.selected = false
                        }
                    }
                }
            }
            // The whole list is redrawn because a click can clear selections on other rows.
            notifyDataSetChanged()
            // position is the one captured when this row was bound.
            mCallback?.onSelect(position, data)
        }

    }

    /**
     * 样式设置
     */
    private fun setSelectStyle(innerView: TextView?, boolean: Boolean) {
        // Selected options get the highlighted background and red text; the others get the normal
        // background and grey text.
        if (boolean) {
            innerView?.setBackgroundResource(R.drawable.shape_report_item_selected)
            innerView?.setTextColor(Color.parseColor("#FF294E"))
        } else {
            innerView?.setBackgroundResource(R.drawable.shape_report_item_nomal)
            innerView?.setTextColor(Color.parseColor("#999999"))
        }
    }

    private fun refreshData() {
    }

    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

    interface ItemSelectListener {
        fun onItemSelected(product: Product)
    }

}
