/*
 * Shows one channel's schedule, where each item's flag picks its look: title rows show only a date
 * header, other rows show title, time and alarm button on a normal or highlighted background.
 * mItems is the shown list and searchData the copy that filter() searches. A row's alarm button
 * opens AlramPopup with time, title, date and broadcast extras, and tapping a title opens
 * DetailPopup. Rows depend on order, since the date of a program comes from the nearest title row
 * above it.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for one channel's schedule; broadcast is the channel name shown in date titles and
 * passed to the alarm popup.
 */
public class IconTextListAdapter2 extends BaseAdapter {
	
	String broadcast;
	
	private Context mContext = null;
	/**
	 * Display order matters: each title row must come before the program rows of its date.
	 */
	private List<IconTextItem2> mItems = new ArrayList<IconTextItem2>();
	/**
	 * Copy of every added row; filter() rebuilds mItems from it.
	 */
	private ArrayList<IconTextItem2> searchData;
	public IconTextListAdapter2(Context context, String strBroadcast) {
		mContext = context;
		broadcast = strBroadcast;
		
		searchData = new ArrayList<IconTextItem2>();
	
	}

	public void addItem(IconTextItem2 it) { 
		mItems.add(it);
		// Refreshed after each add, so it equals mItems plus the new row.
		searchData.clear();
		searchData.addAll(mItems); 
	}
	
	public void removeItem(int position) {
		// filter() restores rows from searchData, so the row leaves it too.
		searchData.remove(mItems.get(position));
		// No change is notified here, so the caller refreshes the list after removing.
		mItems.remove(mItems.get(position));		
		Log.i("sinwhod", "remove position = "+position);
	}
	
	
	public void setListItems(List<IconTextItem2> list) {
		// Replaces only the shown list; searchData keeps its rows.
		mItems = list;
	}
	
	public boolean areAllItemsSelectable() {
		return false;
	}
	
	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when no recycled view is given; recycled rows reuse the
		// ViewHolder kept in their tag.
		if( convertView == null ) {
			holder = new ViewHolder();
			
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listview_detail_custom, null);
 
			holder.mTxvTitle = convertView.findViewById(R.id.txv_d_lst_title);			
			holder.mTxvTime = convertView.findViewById(R.id.txv_d_lst_time);
			holder.mllBackground = convertView.findViewById(R.id.ll_detail);
			holder.mTxvDate = convertView.findViewById(R.id.txv_d_date_title);
			holder.iBtnAlram = convertView.findViewById(R.id.ibtn_alram);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.mTxvTitle.setText(mItems.get(position).getTitle());
		holder.mTxvTime.setText(mItems.get(position).getTime());
		
		// Set for every row but visible only on title rows, where the item's title holds the date,
		// so the header reads the channel name, a space, then that date.
		holder.mTxvDate.setText(broadcast + " " +mItems.get(position).getTitle());
		int flag = mItems.get(position).getFlag();
		//일반 flag==0 , 타이틀 flag==1, 그 외 강조
		if(flag==Define.NORMAL){ 
			// Each branch sets all four visibilities and the background, because a recycled view
			// keeps whatever a previous row set.
			holder.mTxvTitle.setVisibility(View.VISIBLE);
			holder.mTxvTime.setVisibility(View.VISIBLE);
			holder.mTxvDate.setVisibility(View.GONE);
			holder.iBtnAlram.setVisibility(View.VISIBLE);
			
			holder.mllBackground.setBackgroundResource(R.drawable.listview_detail_normal);
			
			
		}else if(flag==Define.TITLE){
			holder.mTxvTitle.setVisibility(View.GONE);
			holder.mTxvTime.setVisibility(View.GONE);
			holder.mTxvDate.setVisibility(View.VISIBLE);
			holder.iBtnAlram.setVisibility(View.GONE);
			
			holder.mllBackground.setBackgroundResource(R.drawable.listview_detail_title);
			
		}else {
			// Any flag other than NORMAL and TITLE is drawn as a highlighted program row.
			holder.mTxvTitle.setVisibility(View.VISIBLE);
			holder.mTxvTime.setVisibility(View.VISIBLE);
			holder.mTxvDate.setVisibility(View.GONE);
			holder.iBtnAlram.setVisibility(View.VISIBLE);
		
			holder.mllBackground.setBackgroundResource(R.drawable.listview_detail_higlight);
			
		}
		
		
		//alarmSet 하기 . 팝업
		holder.iBtnAlram.setOnClickListener(new View.OnClickListener() {
			
			// The listener is attached again on every bind so it captures this row's position, not
			// the one the recycled view last showed.
			public void onClick(View v) {
				Intent iAlarmDetail = new Intent(mContext, AlramPopup.class);
				
				//time,title,date,broadcast
				iAlarmDetail.putExtra("time", mItems.get(position).getTime());
				iAlarmDetail.putExtra("title", mItems.get(position).getTitle());
				// The date is that of the nearest title row at or above this one.
				int titleRow = position;
				// Stops at row 0 even if it is not a title; clicking row 5 when row 3 is the
				// nearest title sends row 3's title as the date.
				while (titleRow > 0 && mItems.get(titleRow).getFlag() != Define.TITLE) {
					titleRow--;
				}
				iAlarmDetail.putExtra("date", mItems.get(titleRow).getTitle());
				iAlarmDetail.putExtra("broadcast", broadcast);
				
				mContext.startActivity(iAlarmDetail);
			}
		});
		
		
		holder.mTxvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iTitleDetail = new Intent(mContext, DetailPopup.class);
				// The program title itself goes under the "url" key.
				iTitleDetail.putExtra("url", mItems.get(position).getTitle());
				mContext.startActivity(iTitleDetail);
			}
		});
		
		return convertView;		
	}
	

	private class ViewHolder {
		public TextView mTxvTitle;
		public TextView mTxvTime;
		public TextView mTxvDate;
		public ImageButton iBtnAlram;
		
		public LinearLayout mllBackground;
	}

	public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        Log.i("sinwhod", "charText = " + charText);
        mItems.clear();
        if (charText.length() == 0) {
            // An empty query restores every row kept in searchData.
            mItems.addAll(searchData);
        } 
        else
        {
            for (IconTextItem2 item : searchData)
            {
                if (item.getData(0).toLowerCase(Locale.getDefault()).contains(charText)) {
                    mItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
}
