/*
 * Shows a titled block of OptionBean tags laid out by MemberTagsAdapter in a four-column grid. The
 * constructor inflates the tags block layout and binds its header and list views. A caller sets
 * the heading with setTitle and the tags with addRecyclerList.
 */
package com.selrero.main.memberinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrero.R;
import com.selrero.main.memberinfo.adapter.MemberTagsAdapter;
import com.selrero.module.config.OptionBean;

import java.util.List;

/**
 * 标签块视图
 */
public class MemberDetailTagsBlockView extends LinearLayout {
    private static final String TAG = MemberDetailTagsBlockView.class.getSimpleName();
    private Context context;

    private LinearLayout mHeaderLayout;
    private TextView mHeaderTitle;
    private RecyclerView recycler;


    public MemberDetailTagsBlockView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public MemberDetailTagsBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The parent passed to inflate is null, so the root's own layout params are ignored;
        // addView below applies full width and content height.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_member_detail_tags_block_list, null);
        mHeaderLayout = itemView.findViewById(R.id.header_layout);
        mHeaderTitle = itemView.findViewById(R.id.tv_title);
        recycler = itemView.findViewById(R.id.list_simple_member);
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title){
        mHeaderTitle.setText(title);
    }

    public void addRecyclerList(List<OptionBean> optionBeans) {
        // A null or empty list returns before touching the list, so its layout-defined visibility
        // and any earlier adapter stay.
        if (optionBeans == null || optionBeans.size() == 0) {
            return;
        }
        // The grid fills four tags per row, so ten tags take three rows of four, four and two;
        // every call replaces the previous manager and adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        MemberTagsAdapter adapter = new MemberTagsAdapter(context, optionBeans);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter);
        recycler.setVisibility(View.VISIBLE);
    }
}
