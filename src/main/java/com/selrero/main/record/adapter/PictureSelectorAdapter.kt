/*
 * Shows bitmaps as square tiles sized four to a row, where a trailing null entry becomes an add
 * tile instead of a picture. Each bind sizes the tile, picks add or picture mode, sets the play
 * overlay from the shared isVideo flag, and routes taps to the ClickListener given to setListener.
 */
package com.selrero.main.record.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

class PictureSelectorAdapter(private val context: Context, private val data: ArrayList<Bitmap?>) :
    RecyclerView.Adapter<PictureSelectorAdapter.MyViewHolder>() {

    /**
     * Null until setListener is called; each tap handler uses a safe call, so taps before then do
     * nothing.
     */
    private var listener: ClickListener? = null

    //单列宽度
    private var eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(32) - XYDisplayUtil.dp2px(15)) / 4

    private var isVideo: Boolean = false

    interface ClickListener {
        fun clickAddPhoto()
        fun clickImageOrVideo(position: Int)
        fun clickDelete(position: Int)
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    fun setVideo(video:Boolean){
        this.isVideo = video
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pictures_selector, container, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The cast needs rl_root to have LinearLayout params. eachWidth splits the screen width
        // less 32dp and 15dp four ways with integer division: WIDTH 1080 with dp2px giving 96 and
        // 45 yields 939 / 4 = 234 for both sides.
        val layoutParams: LinearLayout.LayoutParams = (holder.itemView?.findViewById<RelativeLayout>(R.id.rl_root)?.layoutParams as LinearLayout.LayoutParams)
        layoutParams.width = eachWidth
        layoutParams.height = eachWidth
        holder.itemView?.findViewById<RelativeLayout>(R.id.rl_root)?.layoutParams = layoutParams

        //添加图片
        if (position == data.size - 1 && data[position] == null) {
            // Only a null at the last index is the add tile; a null elsewhere goes to
            // setImageBitmap and still gets a delete button.
            holder.itemView.findViewById<ImageView>(R.id.image_delete).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.image_picture).setImageResource(R.drawable.icon_common_add)
            holder.itemView.findViewById<ImageView>(R.id.image_picture).setOnClickListener {
                listener?.clickAddPhoto()
            }
        }
        else {
            holder.itemView.findViewById<ImageView>(R.id.image_delete).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.image_picture).setOnClickListener(null)
            holder.itemView.findViewById<ImageView>(R.id.image_picture).setImageBitmap(data[position])
            holder.itemView.findViewById<ImageView>(R.id.image_picture).setOnClickListener {
                listener?.clickImageOrVideo(position)
            }
        }
        //标记层
        holder.itemView.findViewById<ImageView>(R.id.image_play).visibility = if(isVideo) View.VISIBLE else View.GONE
        //删除按钮
        holder.itemView.findViewById<ImageView>(R.id.image_delete).setOnClickListener {
            // Without a listener, isVideo is not cleared either.
            listener?.let {
                it.clickDelete(position)
                // Clearing the flag hides the play overlay on tiles bound after a delete.
                isVideo = false
            }
        }
    }

    override fun getItemCount(): Int = data.size


    /**
     * The id is the index, so it follows the slot rather than the bitmap.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class MyViewHolder(item: View): RecyclerView.ViewHolder(item)
}
