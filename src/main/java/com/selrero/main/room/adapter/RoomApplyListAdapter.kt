/*
 * Adapter for an apply list. setList replaces the adapter's copy of the CommonChatBean entries and
 * redraws. Each row's controls are switched by position alone, without reading the entry. Rows at
 * even positions show the apply button group and hide the applied label, and odd positions do the
 * opposite.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.utils.XYScreenInfo

class RoomApplyListAdapter(
    var context: Context?,
    var listener: ChooseListener?
) : RecyclerView.Adapter<RoomApplyListAdapter.ViewHolder>() {
    private var size = 0
    private val mData: MutableList<CommonChatBean> = ArrayList()

    init {
        // Uses the same quarter-screen-width measure as the grid adapter; for example, a width of
        // 1080 gives 270.
        this.size=(XYScreenInfo.WIDTH / 4f).toInt()
    }

    fun setList(list: List<CommonChatBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_room_apply_list,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean: CommonChatBean = mData[position]
        // Both views are set on every bind because holders are recycled. Positions 0 and 2 show
        // the buttons and positions 1 and 3 show the label, whatever the data holds.
        if(position%2==0){
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.GONE
        }else{
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)



    /**
     * choose has an empty default body, so implementers need not override it.
     */
    interface ChooseListener{
        fun choose(bean: RoomMoreBean) {}
    }

}
