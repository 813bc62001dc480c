/*
 * Supplies square image thumbnails to an AdapterView grid from a list of RecordImageInfo, and
 * opens LookPictureActivity on tap with every image URL and the tapped index. setList replaces the
 * content and notifies the grid, while getView recycles rows through a tag-stored ViewHolder and
 * sizes each image to the computed cell width.
 */
package com.selrero.main.record.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.record.bean.RecordImageInfo
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

import java.util.ArrayList

class RecordMoreImageAdapter(private val context: Context) : BaseAdapter() {
    private val list: ArrayList<RecordImageInfo> = arrayListOf()
    private val imgList = arrayListOf<String>()
    /**
     * Three equal cells across the screen after 104dp of margins; for example, 1080px wide with
     * 104dp as 312px gives (1080 - 312) / 3 = 256px per cell.
     */
    private var width: Int = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(104f)) / 3


    fun setList(list: List<RecordImageInfo>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    inner class ViewHolder(var v: View)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        /**
         * A fresh row is inflated and tagged with its holder only when there is no recycled view
         * to reuse.
         */
        if (convertView == null) {

            view = LayoutInflater.from(context).inflate(R.layout.layout_record_more_image_gridview, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.v.findViewById<ImageView>(R.id.image_center).layoutParams.width=width
        holder.v.findViewById<ImageView>(R.id.image_center).layoutParams.height=width

        ImgUtil.getInstance().loadWithResize(context,holder.v.findViewById<ImageView>(R.id.image_center),list[position].url+"",R.drawable.icon_homepage_default_bg)
        holder.v.findViewById<ImageView>(R.id.image_center).setOnClickListener {
            // The URL list is rebuilt from the current list on every tap, so the viewer gets the
            // images as they are at click time, not at bind time.
            imgList.clear()
            for (item in 0..(list.size-1)) {
                imgList.add(list[item].url+"")
            }
            val intent = Intent(context, LookPictureActivity::class.java)
            intent.putStringArrayListExtra("imgList", imgList)
            intent.putExtra("position",position)
            context.startActivity(intent)
        }

        return view
    }
}
