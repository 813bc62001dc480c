/*
 * RecyclerView adapter that inflates item_home_same_city rows for a list of strings. The item
 * count follows that list, while item click and long-click listeners are stored through their
 * setters.
 */
package com.selrero.main.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrero.R;

import java.util.List;

public class HomeSameCityAdapter extends RecyclerView.Adapter<HomeSameCityAdapter.HomePageHolder> {

    private List<String> list;
    private Context context;
    private List<Integer> heightList;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private HomeSameCityAdapter.onRecyclerItemLongClickListener mOnItemLongClickListener;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * it show in getItemCount once the RecyclerView is notified.
     */
    public HomeSameCityAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
    }


    @Override
    public HomePageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_same_city, parent, false);
        HomePageHolder holder = new HomePageHolder(view);
        return holder;
    }

    public void onBindViewHolder(final HomePageHolder holder, final int position) {

    }
    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return list.size();
    }

    public class HomePageHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public HomePageHolder(View itemView) {
            super(itemView);

        }
    }

    public void addItem(int position, String item){

    }

    public String removeItem(int position){
        String item = null;
        return item;
    }

    public interface OnRecyclerItemClickListener{
        void onItemClick(View view , int position);
    }

    public interface onRecyclerItemLongClickListener{
        void onItemLongClick(View view , int position);
    }
    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(onRecyclerItemLongClickListener onItemLongClickListener){
        mOnItemLongClickListener = onItemLongClickListener;
    }
}
