/*
 * Binds a list of RankItem entries to rows that show a 1-based rank, title, broadcast and rating,
 * and lets drag gestures reorder them. The adapter keeps the list reference it was given, so each
 * onItemMove swap reorders the caller's list too. getItemCount and onBindViewHolder read from that
 * same list. Swipe dismissal and the holder's select and clear callbacks only log.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.tvschedule.helper.ItemTouchHelperAdapter;
import com.brisatec.tvschedule.helper.ItemTouchHelperViewHolder;
import com.brisatec.tvschedule.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

public class RecyclerRankListAdapter extends RecyclerView.Adapter<RecyclerRankListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    int swapFromPosition;
    int swapToPosition;
    int fontSize;
    Context mContext;
    DataRemoveListener dataRemoveListener;

    private final OnStartDragListener mDragStartListener;
    private ArrayList<RankItem> mItems;

    ChannelNumber chNumber;
    private ArrayList<String> tmpToItem;
    private ArrayList<String> tmpFromItem;

    public void setDataRemoveListener(DataRemoveListener dataRemoveListener) {
        this.dataRemoveListener = dataRemoveListener;
    }

    public RecyclerRankListAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<RankItem> items) {
        mDragStartListener = dragStartListener;
        mItems = items;
        mContext = context;
        tmpToItem = new ArrayList<>();
        tmpFromItem = new ArrayList<>();

        // Builds a ChannelNumber and fills it through its four set...Data calls, once per adapter.
        chNumber = new ChannelNumber();
        chNumber.setKtData();
        chNumber.setLgData();
        chNumber.setSkData();
        chNumber.setSkylifeData();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item_layout, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        holder.txvTitle.setText(mItems.get(position).getTitle());
        // The rank is the row position plus one, so the first row shows 1; it comes from the
        // position, not from any field of the item.
        holder.txvNumber.setText(String.valueOf(position + 1));
        holder.txvBroadcast.setText(mItems.get(position).getBroadcast());
        holder.txvRating.setText(mItems.get(position).getRating());

    }

    @Override
    public void onItemDismiss(int position) {
        Log.i("devlog", "main onItemDismiss");
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Collections.swap exchanges only the two entries, so one call from 0 to 2 on A,B,C gives
        // C,B,A rather than shifting B. notifyItemMoved then moves the row on screen without
        // rebinding it.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        TextView txvTitle;
        TextView txvNumber;
        TextView txvBroadcast;
        TextView txvRating;

        /**
         * Looks up the four text views once, so each recycled row reuses them in onBindViewHolder.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            txvNumber = itemView.findViewById(R.id.txv_number);
            txvTitle = itemView.findViewById(R.id.txv_title);
            txvBroadcast = itemView.findViewById(R.id.txv_broadcast);
            txvRating = itemView.findViewById(R.id.txv_rating);
        }

        @Override
        public void onItemSelected() {
            Log.i("devlog", "onItemSelected");
        }

        @Override
        public void onItemClear() {
            Log.i("devlog", "onItemClear");
        }
    }

}
