/*
 * Shows a list of Product items as RecyclerView cards of one fixed size, three to a screen width
 * after 64dp of spacing. The adapter also keeps a selected index and reports the product at that
 * index to an optional listener each time the index is assigned.
 */
package com.selrero.main.auth.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.pay.bean.Product
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

class AuthAdapter(private val context: Context, private val data: List<Product>) :
    RecyclerView.Adapter<AuthAdapter.MyViewHolder>() {
    /**
     * Index into data; the initial 0 is stored without running the setter, so the listener hears
     * only later assignments, repeats included. An index outside data makes data[value] throw
     * after the field is already updated.
     */
    var selected = 0
        set(value) {
            field = value
            itemSelectListener?.onItemSelected(data[value])
        }
    var itemSelectListener: ItemSelectListener? = null
    /**
     * Card width in px is screen width less 64dp, split three ways with integer division; e.g.
     * 1080 px with 64dp as 192 px gives 888 / 3 = 296.
     */
    var eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(64)) / 3
    /**
     * Keeps a 104:156 width-to-height ratio, truncated to int: 296 * 156 / 104 = 444.
     */
    var eachHeigh = (eachWidth * 156 * 1.0f / 104).toInt()
    var headerWidth = (eachWidth * 65 * 1.0f / 98).toInt()

    override fun onCreateViewHolder(container: ViewGroup, type: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_auth, container, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val cardView = holder.itemView.findViewById<CardView>(R.id.cardview_content)
        // Writes into the existing layout params on every bind, so each card gets the same size
        // whatever its position.
        cardView.layoutParams.width = eachWidth
        cardView.layoutParams.height = eachHeigh
        val imageView = holder.itemView.findViewById<ImageView>(R.id.image_icon)
        val imageParams = imageView.layoutParams
    }
    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item)
    interface ItemSelectListener {
        fun onItemSelected(product: Product)
    }
}
