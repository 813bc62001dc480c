/*
 * Binds CommonChatBean rows in a BaseQuickAdapter, each inflated from the one layout the caller
 * passes in. convert alternates rows by their position in the adapter data, toggling the
 * ll_apply_button layout against the tv_has_applyed text, and attaches a toast to the agree text
 * on each bind.
 */
package com.selrero.main.basequickadapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrero.R
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYToastUtil

class QuickAdapterTemplateAdapter(
    var mContext: Context?,
    layoutResId: Int,
    list: MutableList<CommonChatBean>?
) : BaseQuickAdapter<CommonChatBean, BaseViewHolder>(layoutResId, list) {
    private var size = 0
    /**
     * Delegates unchanged, so every row comes from the layoutResId given to the constructor.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }



    override fun convert(holder: BaseViewHolder, item: CommonChatBean) {
        // Both views are set in each branch because holders are recycled and would otherwise keep
        // an earlier row's state; position 0 shows the button layout, position 1 the text.
        if (getItemPosition(item)%2 == 0) {
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.GONE
        }else  {
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.VISIBLE
        }
        // setOnClickListener keeps one listener per view, so a rebind replaces the earlier
        // listener instead of stacking.
        holder.itemView?.findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            XYToastUtil.show("同意")
        }
        holder.itemView?.findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            XYToastUtil.show("\ud83d\ude45\ud83c\udffb\u200d同意")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    init {
        size = (XYScreenInfo.WIDTH.toFloat() / 4).toInt()

    }

}
