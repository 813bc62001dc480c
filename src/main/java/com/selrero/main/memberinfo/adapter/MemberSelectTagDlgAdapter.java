/*
 * RecyclerView adapter for a tag picker: each row shows an OptionBean's text with a checked or
 * unchecked icon, and tapping anywhere on the row flips it. Checked state is held in two places:
 * checkedPositions keeps it per position across recycling, and tv_desc's tag holds it for the row
 * that is currently bound. onBindViewHolder copies the first into the second. The click handler
 * then updates both.
 */
package com.selrero.main.memberinfo.adapter;

import android.content.Context;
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

public class MemberSelectTagDlgAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OptionBean> list;
    /**
     * Maps adapter position to checked. Positions never tapped read as false. It is keyed by
     * position, not by item, so it does not follow items if the list is reordered.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public MemberSelectTagDlgAdapter(Context context, List<OptionBean> options) {
        this.context = context;
        this.list = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
        // thrown here.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_member_detail_select_tag_dlg, parent, false);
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
    private void init(final ItemViewHolder item, final OptionBean member, final int position) {

        if (member == null) {
            return;
        }

        OptionBean bean = list.get(position);
        // Rows with empty text get no state restore and no click listener.
        if (bean != null && !TextUtils.isEmpty(bean.getText())) {
            item.tv_desc.setText(bean.getText());

            // The checked state lives in tv_desc's tag: 0 unchecked, 1 checked. Every bind restores
            // it from checkedPositions.
            boolean isChecked = checkedPositions.get(position);
            item.tv_desc.setTag(isChecked ? 1 : 0);
            item.image_icon.setImageResource(isChecked ? R.drawable.icon_member_detail_select_tag_dlg_checked : R.drawable.icon_member_detail_select_tag_dlg_uncheck);
            // A new listener is set on each bind and captures this holder and the position it was
            // bound at.
            item.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is stored as an Integer by the bind above, and the cast unboxes it.
                    int checked = (int) item.tv_desc.getTag();
                    // The saved value is the new state. A tag of 0 saves true, and a tag of 1
                    // saves false.
                    checkedPositions.put(position, checked == 0);
                    if(checked == 0) {
                        item.tv_desc.setTag(1);
                        item.image_icon.setImageResource(R.drawable.icon_member_detail_select_tag_dlg_checked);
                    } else {
                        item.tv_desc.setTag(0);
                        item.image_icon.setImageResource(R.drawable.icon_member_detail_select_tag_dlg_uncheck);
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
        public LinearLayout ll_root;
        public ItemViewHolder(View view) {
            super(view);
            // ll_root is the whole row, so a tap anywhere on it toggles the tag.
            ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            image_icon = (ImageView) view.findViewById(R.id.image_icon);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }



}
