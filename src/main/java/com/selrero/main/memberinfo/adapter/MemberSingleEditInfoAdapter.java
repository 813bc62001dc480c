/*
 * RecyclerView adapter that inflates one editable-info row per OptionBean and writes the bean's
 * text into tv_desc. The list is kept by reference, and getItemCount follows its current size. No
 * click handling or other row state is kept.
 */
package com.selrero.main.memberinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class MemberSingleEditInfoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OptionBean> list;

    public MemberSingleEditInfoAdapter(Context context, List<OptionBean> options) {
        this.context = context;
        this.list = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a LinearLayout for this cast to succeed.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_member_detail_single_edit, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is passed along because init reads the entry from the list again.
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
        // Only non-empty text is written. For null or empty text, tv_desc keeps whatever the
        // holder showed before.
        if (bean != null && !TextUtils.isEmpty(bean.getText())) {
            item.tv_desc.setText(bean.getText());
        }

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }

    /**
     * image_icon is found in the row but nothing here sets it.
     */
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
