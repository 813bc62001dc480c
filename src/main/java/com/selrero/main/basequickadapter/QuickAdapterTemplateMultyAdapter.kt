/*
 * Binds the same CommonChatBean rows through BaseMultiItemQuickAdapter, which picks each row's
 * layout by item type instead of one fixed layout. init registers type 0 with the caller's
 * layoutResId, and convert toggles the button layout on even positions against the applied text on
 * odd ones.
 */
package com.selrero.main.basequickadapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrero.R
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYToastUtil

class QuickAdapterTemplateMultyAdapter(
    var mContext: Context?,
    layoutResId: Int,
    list: MutableList<CommonChatBean>?
) : BaseMultiItemQuickAdapter<CommonChatBean, BaseViewHolder>(list) {
    private var size = 0


    override fun convert(holder: BaseViewHolder, item: CommonChatBean) {
        // Each branch sets both views so a recycled holder never keeps another row's visibility.
        if (getItemPosition(item)%2 == 0) {
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.GONE
        }else  {
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.VISIBLE
        }
        holder.itemView?.findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            XYToastUtil.show("同意")
        }
        holder.itemView?.findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            XYToastUtil.show("\ud83d\ude45\ud83c\udffb\u200d同意")
        }

    }

    init {
        size = (XYScreenInfo.WIDTH.toFloat() / 4).toInt()
        // Every CommonChatBean has item type 0, laid out with the given layout.
        addItemType(0, layoutResId)

    }

}
