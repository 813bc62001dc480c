/*
 * Binds one emoji string to each grid cell. Clicks on a cell pass that string to
 * ClickEmojiListener.clickEmoji. The final position is always shown as a delete icon that calls
 * clickDelete instead of its text, so the last string in the list is never displayed. Any other
 * cell whose string is empty has its root hidden.
 */
package com.selrero.main.message.emoji

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R

class EmojiListAdapter(var context: Context?, var list: ArrayList<String>, var listener: EmojiNormalView.ClickEmojiListener?) : RecyclerView.Adapter<EmojiListAdapter.ViewHodler>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHodler, position: Int) {
        // Holders are recycled, so both views are reset here before a cell is bound as either the
        // delete cell or a text cell.
        holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.image_delete).visibility = View.GONE
        holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).text = list[position]
        holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    // The position is captured when the cell is bound, and the string is read from
                    // list at click time.
                    listener!!.clickEmoji(list[position])
                }
            }
        })
        // the last cell is the delete button
        if (position == list.size - 1) {
            // The root is shown again explicitly because a recycled holder may have hidden it for
            // an empty string.
            holder.itemView.findViewById<RelativeLayout>(R.id.root).visibility = View.VISIBLE
            holder.itemView.findViewById<EmojiconTextView>(R.id.text_content).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.image_delete).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.image_delete).setOnClickListener {
                if (listener != null) {
                    listener!!.clickDelete()
                }
            }
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.root).visibility = if (TextUtils.isEmpty(list[position])) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHodler {
        // Inflates without a parent and requires a non-null context, otherwise the !! throws.
        val mView = View.inflate(context!!, R.layout.layout_emoji_show, null)
        return ViewHodler(mView)
    }


    class ViewHodler(item: View) : RecyclerView.ViewHolder(item)
}
