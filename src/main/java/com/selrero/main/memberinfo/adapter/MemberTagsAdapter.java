/*
 * RecyclerView adapter for tappable tag chips: each OptionBean's text appears in tv_desc, and
 * tapping the chip switches it between checked and unchecked background and text colour.
 * checkedStates keeps each position's state so that rebinding a recycled row restores it, while
 * tv_desc's tag holds the state of the row currently shown. The click handler updates the tag, the
 * map and the styling together.
 */
package com.selrero.main.memberinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrero.R;
import com.selrero.module.config.OptionBean;

import java.util.List;

public class MemberTagsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OptionBean> list;
    /**
     * Position-keyed checked flags. Positions not yet tapped read as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public MemberTagsAdapter(Context context, List<OptionBean> options) {
        this.context = context;
        this.list = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast fails unless item_member_detail_tags has a LinearLayout root.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_member_detail_tags, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        init((ItemViewHolder) holder, list.get(position), position);
    }

    /**
     * 初始化数据
     *
     */
    private void init(final ItemViewHolder item, final OptionBean member, int position) {

        if (member == null) {
            return;
        }

        OptionBean bean = list.get(position);
        if (bean != null && !TextUtils.isEmpty(bean.getText())) {
            item.tv_desc.setText(bean.getText());

            // The checked state lives in tv_desc's tag: 0 unchecked, 1 checked. Every bind restores
            // it, and the matching style, from the adapter's record for this position.
            boolean isChecked = checkedStates.get(position);
            // Tag 1 means checked, and tag 0 means unchecked.
            item.tv_desc.setTag(isChecked ? 1 : 0);
            item.tv_desc.setBackgroundResource(isChecked ? R.drawable.shape_member_detail_tags_checked : R.drawable.shape_member_detail_tags_uncheck);
            // Checked and unchecked each pair one shape with one text colour, the same pairs the
            // click handler uses.
            item.tv_desc.setTextColor(Color.parseColor(isChecked ? "#FF0249" : "#1D1D1D"));
            // The tap target is the chip text view itself, not the whole row.
            item.tv_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int checked = (int) item.tv_desc.getTag();
                    if(checked == 0) {
                        item.tv_desc.setTag(1);
                        // Saving the state here lets a later bind of this position restore it
                        // after the row is recycled.
                        checkedStates.put(position, true);
                        item.tv_desc.setBackgroundResource(R.drawable.shape_member_detail_tags_checked);
                        item.tv_desc.setTextColor(Color.parseColor("#FF0249"));
                    } else {
                        item.tv_desc.setTag(0);
                        checkedStates.put(position, false);
                        item.tv_desc.setBackgroundResource(R.drawable.shape_member_detail_tags_uncheck);
                        item.tv_desc.setTextColor(Color.parseColor("#1D1D1D"));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_icon;
        public TextView tv_desc;
        public ItemViewHolder(View view) {
            super(view);
            image_icon = (ImageView) view.findViewById(R.id.image_icon);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }



}
