package com.selrero.main.memberinfo.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.record.bean.RecordImageInfo
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

/**
 * Grid adapter for record images; when self is true, position 0 is a fixed cell whose tap opens
 * record creation, and every other cell loads list[position].url and opens LookPictureActivity on
 * tap. Every cell is sized to a third of the screen width after subtracting two 4dp gaps, with
 * height derived from that width and factor.
 */
class MemberDetailGridViewAdapter(private val context: Context, private var self: Boolean) : BaseAdapter() {
    private var width = 0
    private var height = 0
    private val list = ArrayList<RecordImageInfo>()
    private val imgList = ArrayList<String>()
    private var bigSize = false
    private var factor = 0.9435484f

    fun setList(list: List<RecordImageInfo>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setBigImageSize(bigSize: Boolean) {
        this.bigSize = bigSize
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Separate view types ensure a recycled convertView always has the layout of its own kind,
     * since the layout is only chosen when convertView is null.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && self) 0 else 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // Example: a 1080px screen where 4dp is 12px gives (1080 - 24) / 3 = 352 wide, and 352 /
        // 0.9435484 gives 373 high.
        width = ((XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(4f) * 2) * 1.0f / 3).toInt()
        height = (width / factor).toInt()
        if (convertView == null) {
            view = if (position == 0 && self)
                LayoutInflater.from(context).inflate(R.layout.item_member_detail_photo_empty, null)
            else
                LayoutInflater.from(context).inflate(R.layout.item_member_detail_photo, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.v.findViewById<CardView>(R.id.cardview_img).layoutParams.width = width
        holder.v.findViewById<CardView>(R.id.cardview_img).layoutParams.height = height
        // When self, the entry at list index 0 is not drawn, but its url still goes to the viewer.
        if (position == 0 && self) {
            holder.v.findViewById<CardView>(R.id.cardview_img).setOnClickListener { JumpUtil.gotoCreateRecordActivity() }
        } else {
            ImgUtil.getInstance().loadWithResize(context, holder.v.findViewById(R.id.img_content), "${list[position].url}", R.drawable.icon_homepage_default_bg)
            holder.v.findViewById<ImageView>(R.id.img_content).setOnClickListener {
                // The url list is rebuilt from the current list on each tap, so the viewer gets
                // every entry and the tapped position indexes into it directly.
                imgList.clear()
                for (i in list.indices) {
                    imgList.add("${list[i].url}")
                }
                val intent = Intent(context, LookPictureActivity::class.java)
                intent.putStringArrayListExtra("imgList", imgList)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        }
        return view
    }

    inner class ViewHolder(var v: View)
}
