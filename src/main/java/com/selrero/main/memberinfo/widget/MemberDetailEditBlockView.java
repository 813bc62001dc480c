/*
 * Shows a titled block whose rows are OptionBean items drawn by MemberSingleEditInfoAdapter in a
 * vertical list. It inflates the same block layout as the read-only block, so only the adapter
 * differs. The constructor binds the header and list views before setTitle or addRecyclerList can
 * run.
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
import com.selrero.main.memberinfo.adapter.MemberSingleEditInfoAdapter;
import com.selrero.module.config.OptionBean;

import java.util.List;

/**
 * 编辑文本选择选项块视图
 */
public class MemberDetailEditBlockView extends LinearLayout {
    private static final String TAG = MemberDetailEditBlockView.class.getSimpleName();
    private Context context;

    private LinearLayout mHeaderLayout;
    private TextView mHeaderTitle;
    private RecyclerView recycler;


    public MemberDetailEditBlockView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public MemberDetailEditBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The inflate call has a null parent, so the root's own layout params are lost; addView
        // below sets full width and content height.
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
        // A null or empty list leaves the list as it was, with its layout-defined visibility and
        // any adapter set by an earlier call.
        if (optionBeans == null || optionBeans.size() == 0) {
            return;
        }
        // A fresh layout manager and adapter are built on every call, so calling again swaps in
        // the new items rather than appending them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        MemberSingleEditInfoAdapter adapter = new MemberSingleEditInfoAdapter(context, optionBeans);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        recycler.setVisibility(View.VISIBLE);
    }
}
