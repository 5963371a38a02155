/*
 * Binds the main schedule list of CustomView rows to a RecyclerView with drag-to-reorder and
 * swipe-to-dismiss. Each row shows a title, a time and an icon. When MainActivity.mode names a
 * provider, the row also shows that provider's channel number, taken from a ChannelNumber table
 * loaded in the constructor. A move swaps two rows, writes both to the database through
 * MainActivity.updateDbData, and rebuilds them so each database id stays at its screen position. A
 * dismiss notifies the DataRemoveListener and then removes the row.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.tvschedule.helper.ItemTouchHelperAdapter;
import com.brisatec.tvschedule.helper.ItemTouchHelperViewHolder;
import com.brisatec.tvschedule.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Set through setDataRemoveListener. onItemDismiss calls it, so it must be set before any
     * swipe.
     */
    DataRemoveListener dataRemoveListener;
    private final OnStartDragListener mDragStartListener;
    private ArrayList<CustomView> mItems;
    Context mContext;
    int fontSize;
    ChannelNumber chNumber;
    /**
     * Scratch lists reused on every move to hold the rebuilt data for the two swapped rows.
     */
    private ArrayList<String> tmpToItem, tmpFromItem;

    int swapFromPosition, swapToPosition;


    public void setDataRemoveListener(DataRemoveListener dataRemoveListener) {
        this.dataRemoveListener = dataRemoveListener;
    }

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<CustomView> items) {
        mDragStartListener = dragStartListener;
        mItems = items;
        mContext = context;
        tmpToItem = new ArrayList<>();
        tmpFromItem = new ArrayList<>();
        // All four provider tables are loaded once here, so binding only has to look numbers up.
        chNumber = new ChannelNumber();
        chNumber.setKtData();
        chNumber.setLgData();
        chNumber.setSkData();
        chNumber.setSkylifeData();

    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipe_row_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // An empty list returns at once, before any get call.
        if (mItems.size() <= 0) return;
        try {
            holder.txvTitle.setText(mItems.get(position).getTitle());
        } catch (Exception e) {
            Log.i("sinwhod", "onbind e = " + e);
            holder.txvTitle.setText("");
        }
        holder.txvTime.setText(mItems.get(position).getTime());
        holder.imgvAppIcon.setImageResource(mItems.get(position).getTitleImg());

        String number = "";
        // A mode value picks which provider's channel table is used. Mode NONE, or any value not
        // listed here, shows no channel number.
        if (MainActivity.mode != Define.NONE) {
            if (MainActivity.mode == Define.KT) {
                number = chNumber.getKtChNumber(mItems.get(position).getImg());
            } else if (MainActivity.mode == Define.SK) {
                number = chNumber.getSkChNumber(mItems.get(position).getImg());
            } else if (MainActivity.mode == Define.LG) {
                number = chNumber.getLgChNumber(mItems.get(position).getImg());
            } else if (MainActivity.mode == Define.SKYLIFE) {
                number = chNumber.getSkylifeChNumber(mItems.get(position).getImg());
            }

            // Any case that finds no number clears the text, so a recycled holder doesn't keep
            // another row's number.
            if (!TextUtils.isEmpty(number) && !number.equals("") && number != null) {
                holder.txvChNumber.setText("채널번호 : " + number);
            } else {
                holder.txvChNumber.setText("");
            }
        } else {
            holder.txvChNumber.setText("");
        }

    }

    @Override
    public void onItemDismiss(int position) {
        Log.i("sinwhod", "main onItemDismiss");
        // The listener is told first, while the row is still at this position; only then is the
        // row removed from the list.
        dataRemoveListener.onPositiveClicked(position);
        mItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {


        // 리사이클러뷰의 어뎁터 내부의 인덱스를 바꾸기
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        swapFromPosition = fromPosition;
        swapToPosition = toPosition;
        
        Log.i("sinwhod", "fromPosition = " + fromPosition + ", toPosition = " + toPosition);


        // After the swap, itemFrom is the row now at fromPosition, which came from toPosition, and
        // itemTo is the row now at toPosition.
        CustomView itemFrom = mItems.get(swapFromPosition);
        CustomView itemTo = mItems.get(swapToPosition);

        // Each row's broadcast, cable and image are written under the other row's id. E.g. with A
        // (id 7) at 2 and B (id 8) at 3, a move from 2 to 3 writes B's data under id 7 and A's
        // under id 8, so id 7 still belongs to position 2.
        MainActivity.updateDbData(itemFrom.getBroadcast(), itemFrom.getCable(), itemFrom.getImg(), itemTo.getId());
        MainActivity.updateDbData(itemTo.getBroadcast(), itemTo.getCable(), itemTo.getImg(), itemFrom.getId());

        Log.i("sinwhod", "title = " + itemTo.getBroadcast() + ", cable = " + itemTo.getCable() + ", img = " + itemTo.getImg());

        tmpToItem.clear();
        tmpFromItem.clear();

        tmpToItem.add(rowData(itemTo));
        Log.i("sinwhod", "tmpToItem = " + itemTo.getBroadcast());
        Log.i("sinwhod", "tmpToItem = " + tmpToItem);
        tmpFromItem.add(rowData(itemFrom));
        // The rebuilt rows keep their own content but take the other row's id, matching the
        // database writes above.
        mItems.set(swapToPosition, new CustomView(itemTo.getTitleImg(), tmpToItem, itemTo.getBroadcast(), itemTo.getIndex(), itemTo.getCable(), itemFrom.getId(), itemTo.getImg()));
        mItems.set(swapFromPosition, new CustomView(itemFrom.getTitleImg(), tmpFromItem, itemFrom.getBroadcast(), itemFrom.getIndex(), itemFrom.getCable(), itemTo.getId(), itemFrom.getImg()));

        return true;
    }

    /**
     * Rebuilds a row's time "start ~ next start next title" and its title as
     * "start-;title-;next start-;next title", the format CustomView parses.
     */
    private static String rowData(CustomView item) {
        // The pattern " ~ ?" splits at the tilde and an optional space after it. The limit of 2
        // keeps a trailing empty part, so time[1] exists for "10:00 ~".
        String[] time = item.getTime().split(" ~ ?", 2);
        // E.g. time "10:00 ~ 11:00 News" with title "Drama" gives "10:00-;Drama-;11:00-;News", and
        // time "10:00 ~" gives "10:00-;Drama". Only the first space after the next start becomes a
        // separator, so a multi-word next title stays whole.
        return time[0] + "-;" + item.getTitle() + (time[1].isEmpty() ? "" : "-;" + time[1].replaceFirst(" ", "-;"));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {
        ImageView imgvAppIcon;
        TextView txvTitle, txvTime;
        TextView txvChNumber;

        ItemViewHolder(View v) {
            super(v);
            imgvAppIcon = v.findViewById(R.id.imgv_appicon);
            txvTitle = v.findViewById(R.id.txv_btitle);
            txvTime = v.findViewById(R.id.tvx_time);
            txvChNumber = v.findViewById(R.id.txv_ch_number);
        }

        /**
         * Selection and clearing only log, so rows get no visual change while dragged.
         */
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
