/*
 * Shows a list of emoji strings in a RecyclerView. setList replaces the adapter's own copy of the
 * data and redraws everything. Each bound cell shows its string and reports taps to the listener,
 * while the cell at the final position shows a delete icon instead. Empty strings before the last
 * position hide their whole cell.
 */
package com.selrero.main.message.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.message.emoji.EmojiNormalView
import com.selrero.main.message.emoji.EmojiconTextView

class VerticalEmojiAdapter(var context: Context?, var listener: EmojiNormalView.ClickEmojiListener?) :
    RecyclerView.Adapter<VerticalEmojiAdapter.ViewHolder>() {
    /**
     * The adapter keeps its own list, so later changes to the caller's list have no effect until
     * setList is called again.
     */
    private val mData = ArrayList<String>()
    fun setList(list: List<String>) {
        mData.clear()
        mData.addAll(list);
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_emoji_show, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Visibility is reset on every bind because recycled holders may still carry the
        // delete-cell state from an earlier position.
        holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.image_delete).visibility = View.GONE
        holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).setText(mData[position])
        holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).setOnClickListener {
            // With no listener set, a tap does nothing.
            listener?.clickEmoji(mData[position])
        }

        // The last item acts as the delete button
        if (position == mData.size - 1) {
            // The root is forced visible so the delete cell appears even when the last string is
            // empty.
            holder.itemView.findViewById<RelativeLayout>(R.id.root).visibility = View.VISIBLE
            holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.image_delete).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.image_delete).setOnClickListener {
                listener?.clickDelete()
            }
        } else {
            // For example, with ["a", "", "b", "x"], position 1 is hidden, positions 0 and 2 show
            // text, and position 3 is the delete cell.
            holder.itemView.findViewById<RelativeLayout>(R.id.root).visibility =
                if (TextUtils.isEmpty(mData[position])) View.GONE else View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }

     class ViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
