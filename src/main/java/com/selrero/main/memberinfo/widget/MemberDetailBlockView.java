/*
 * Shows a titled block whose list rows come from a list of OptionBean items, drawn by
 * MemberSingleInfoAdapter in a vertical list. The constructor inflates the block layout and binds
 * the header and list views, so setTitle and addRecyclerList work on any instance. A caller sets
 * the heading with setTitle and hands the items to addRecyclerList.
 */
package com.selrero.main.memberinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrero.R;
import com.selrero.main.memberinfo.adapter.MemberSingleInfoAdapter;
import com.selrero.module.config.OptionBean;

import java.util.List;

/**
 * 普通职员信息块视图
 */
public class MemberDetailBlockView extends LinearLayout {
    private static final String TAG = MemberDetailBlockView.class.getSimpleName();
    private Context context;

    private LinearLayout mHeaderLayout;
    private TextView mHeaderTitle;
    private RecyclerView recycler;


    public MemberDetailBlockView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public MemberDetailBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout is inflated with a null parent, so its root layout params are dropped;
        // addView below gives it full width and content height instead.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_member_detail_block_list, null);
        mHeaderLayout = itemView.findViewById(R.id.header_layout);
        mHeaderTitle = itemView.findViewById(R.id.tv_title);
        recycler = itemView.findViewById(R.id.list_simple_member);
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title){
        mHeaderTitle.setText(title);
    }

    public void addRecyclerList(List<OptionBean> optionBeans) {
        // A null or empty list returns early, so the list keeps its layout-defined visibility and
        // any adapter from an earlier call.
        if (optionBeans == null || optionBeans.size() == 0) {
            return;
        }
        // Each call builds a new layout manager and adapter, replacing whatever a previous call
        // set on the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        MemberSingleInfoAdapter adapter = new MemberSingleInfoAdapter(context, optionBeans);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        recycler.setVisibility(View.VISIBLE);
    }
}
