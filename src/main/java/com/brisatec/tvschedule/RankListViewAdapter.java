/*
 * Adapts a list of RankItem objects to a ListView. It inflates rank_item_layout rows and reuses
 * them through a ViewHolder stored in each row's tag. The list passed in is kept by reference, so
 * both addItem and outside changes show up the next time the list is redrawn.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RankListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RankItem> mItems;

    public RankListViewAdapter(Context mContext, ArrayList<RankItem> items) {
        this.mContext = mContext;
        this.mItems = items;
    }

    public void addItem(RankItem item) {
        mItems.add(item);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes when items are inserted or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means there is no recycled row to reuse. One is inflated, and its four text
        // views are looked up once and cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters that depend on a parent are not
            // applied to the row's root.
            view = inflater.inflate(R.layout.rank_item_layout, null);
            holder.txvNumber = view.findViewById(R.id.txv_number);
            holder.txvTitle = view.findViewById(R.id.txv_title);
            holder.txvBroadcast = view.findViewById(R.id.txv_broadcast);
            holder.txvRating = view.findViewById(R.id.txv_rating);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txvTitle.setText(mItems.get(position).getTitle());
        // The number goes through String.valueOf so setText treats it as text, not as a resource
        // id.
        holder.txvNumber.setText(String.valueOf(mItems.get(position).getNumber()));
        holder.txvBroadcast.setText(mItems.get(position).getBroadcast());
        holder.txvRating.setText(mItems.get(position).getRating());

        return view;
    }

    private class ViewHolder {
        public TextView txvNumber;
        public TextView txvTitle;
        public TextView txvBroadcast;
        public TextView txvRating;

    }

    public boolean areAllItemsSelectable(){
        return false;
    }
}
