/*
 * Binds RadioItem rows to a RecyclerView using radio_item_layout, showing each entry's broadcast,
 * start time and title. It takes part in the drag-and-drop callbacks. A move swaps rows in the
 * shared list, which the activity and its touch helper callback also hold. A dismiss only logs, so
 * swipes remove nothing. Nothing is written elsewhere, so a new order lasts only as long as the
 * list does.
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

public class RecyclerRadioListAdapter extends RecyclerView.Adapter<RecyclerRadioListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    private ArrayList<RadioItem> mItems;
    Context mContext;
    int fontSize;
    ChannelNumber chNumber;
    private ArrayList<String> tmpToItem, tmpFromItem;

    public RecyclerRadioListAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<RadioItem> items) {
        mDragStartListener = dragStartListener;
        // The list is kept by reference, so rows the activity adds later appear once it calls
        // notifyDataSetChanged.
        mItems = items;
        mContext = context;

    }

    @Override
    public RecyclerRadioListAdapter.ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_item_layout, parent, false);
        RecyclerRadioListAdapter.ItemViewHolder itemViewHolder = new RecyclerRadioListAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerRadioListAdapter.ItemViewHolder holder, final int position) {
        holder.txvBroadcast.setText(mItems.get(position).getBroadcast());
        // Only the start time is known, so the range is left open, e.g. "06:00 ~".
        holder.txvTime.setText(mItems.get(position).getTime() + " ~");
        holder.txvTitle.setText(mItems.get(position).getTitle());
    }

    @Override
    public void onItemDismiss(int position) {
        // The row is neither removed nor notified, so the list keeps it.
        Log.i("sinwhod", "main onItemDismiss");
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {


        // 리사이클러뷰의 어뎁터 내부의 인덱스를 바꾸기
        Collections.swap(mItems, fromPosition, toPosition);
        // Tells the view the item moved, so it animates the swap without rebinding every row.
        notifyItemMoved(fromPosition, toPosition);

        // Returning true accepts every move.
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {
        TextView txvTitle, txvTime, txvBroadcast;

        ItemViewHolder(View v) {
            super(v);
            txvTime = v.findViewById(R.id.txv_time);
            txvTitle = v.findViewById(R.id.txv_title);
            txvBroadcast = v.findViewById(R.id.txv_broadcast);
        }

        @Override
        public void onItemSelected() {
            Log.i("sinwhod", "onItemSelected");
        }

        @Override
        public void onItemClear() {
            Log.i("sinwhod", "onItemClear");
        }
    }

}
