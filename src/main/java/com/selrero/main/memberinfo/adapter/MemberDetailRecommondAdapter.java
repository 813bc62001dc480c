/*
 * RecyclerView adapter that inflates one recommendation row per OptionBean and writes each bean's
 * text into both the nickname and description views. The list is stored by reference, so changes
 * made to it by the caller show up once the RecyclerView rebinds. Null entries and empty text both
 * leave the row blank.
 */
package com.selrero.main.memberinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrero.R;
import com.selrero.module.config.OptionBean;

import java.util.List;

public class MemberDetailRecommondAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null. getItemCount returns its size, and every bind indexes into it by position.
     */
    private List<OptionBean> list;

    public MemberDetailRecommondAdapter(Context context, List<OptionBean> options) {
        this.context = context;
        this.list = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent supplies the layout params, and attachToRoot false leaves attaching the
        // row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_detail_recommond, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        init((ItemViewHolder) holder, list.get(position), position);
    }

    /**
     * 初始化数据
     *
     */
    private void init(final ItemViewHolder item, final OptionBean member, int position) {

        // A null entry clears the row and returns early.
        if (member == null) {
            item.tv_desc.setText("");
            item.tv_nickname.setText("");
            return;
        }

        // This reads the same entry again, so bean is the same object as member here.
        OptionBean bean = list.get(position);
        // The same text fills both description and nickname. Empty text clears both views.
        if (bean != null && !TextUtils.isEmpty(bean.getText())) {
            item.tv_desc.setText(bean.getText());
            item.tv_nickname.setText(bean.getText());
        } else {
            item.tv_desc.setText("");
            item.tv_nickname.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each row's views are looked up once when the holder is created, then reused on every bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_icon;
        public TextView tv_desc,tv_nickname;
        public ItemViewHolder(View view) {
            super(view);
            image_icon = (ImageView) view.findViewById(R.id.image_icon);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }



}
