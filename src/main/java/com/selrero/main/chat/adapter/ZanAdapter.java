/*
 * Feeds a RecyclerView from a list of AttentionUser, one item_zan row per element. RecyclerView
 * calls onCreateViewHolder to inflate each row into a HomePageHolder, and getItemCount takes its
 * size from the list given to the constructor. Click and long-click listeners are stored through
 * setters.
 */
package com.selrero.main.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrero.R;
import com.selrero.main.chat.bean.AttentionUser;

import java.util.List;

public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.HomePageHolder> {
    private Context context;
    private List<AttentionUser> list;
    private static final String TAG = "HomeRecommendAdapter";
    private List<Integer> heightList;

    /**
     * Both callbacks receive the clicked view and its adapter position.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface onRecyclerItemLongClickListener{
        void onItemLongClick(View v, int position);
    }

    private OnRecyclerItemClickListener mOnItemClickListener;
    private onRecyclerItemLongClickListener mOnItemLongClickListener;

    /**
     * Keeps the caller's list object itself, so changes to it alter getItemCount, but RecyclerView
     * redraws only after a notify call.
     */
    public ZanAdapter(Context context, List<AttentionUser> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public ZanAdapter.HomePageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_zan, parent, false);
        ZanAdapter.HomePageHolder mHolder = new ZanAdapter.HomePageHolder(v);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ZanAdapter.HomePageHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws NullPointerException here.
        return list.size();
    }

    public class HomePageHolder extends RecyclerView.ViewHolder {
        TextView tv_age_right,tv_age_left;
        public HomePageHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.video1);
            itemView.findViewById(R.id.video2);

        }
    }

    /**
     * Each setter replaces the previous listener, and passing null clears it.
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(onRecyclerItemLongClickListener listener){
        this.mOnItemLongClickListener = listener;
    }

    public void addItem(int position, String data) {

    }

    public String removeItem(int position) {
        return null;
    }

}
