/*
 * Backs the channel list with three lists: allData holds every added item, searchData the current
 * category subset, and mItems the rows actually shown. addItem resets both copies from mItems,
 * getCatecory rebuilds mItems and searchData from allData by spinner value, and filter narrows
 * mItems from searchData by broadcast name. The constructor also opens a SQLite database named
 * after MainActivity.listDb into the db field. getView binds each shown item to a recycled row
 * through a ViewHolder.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IconTextListAdapter extends BaseAdapter {
	
	Cursor cursor;
	SQLiteDatabase db;
	MySQLiteOpenHelper helper;	
	
	private Context mContext = null;
	/**
	 * Rows currently displayed; getCount, getItem and getView all read this list.
	 */
	private List<IconTextItem> mItems = new ArrayList<IconTextItem>();
	private List<IconTextItem> catecoryData = new ArrayList<IconTextItem>();
	
	/**
	 * Category subset that filter() searches; getCatecory rebuilds it.
	 */
	private ArrayList<IconTextItem> searchData;
	/**
	 * Every item regardless of category or text filter; getCatecory selects from it.
	 */
	private ArrayList<IconTextItem> allData;
	
	public IconTextListAdapter(Context context) {
		mContext = context;
		
		searchData = new ArrayList<IconTextItem>();
		allData = new ArrayList<IconTextItem>();
		
		// cable list 불러오기
		String listDb = MainActivity.listDb;
		// The file is listDb plus ".db"; the helper strips the extension again to name its table.
		helper = new  MySQLiteOpenHelper(mContext,listDb + ".db", null, 1);
		
		try {
			// On failure the exception is only printed and db stays null.
			db = helper.getWritableDatabase();
		}
		catch(SQLiteException ex ) {
			ex.printStackTrace();
		}
	
	}

	public void addItem(IconTextItem it) {
		mItems.add(it);
		
		// Both copies are rebuilt from mItems, so they end up equal to the shown list plus the new
		// item.
		searchData.clear(); // 검색 데이터
		searchData.addAll(mItems); 
		
		allData.clear();
		allData.addAll(mItems);
	}
	
	public void getCatecory(String c) {
		mItems.clear();
		searchData.clear();
		for(int i = 0 ; i < allData.size() ; ++i) {
			// An empty c keeps every item; otherwise only items whose spinner equals c exactly. An
			// item with a null spinner throws here.
			if(allData.get(i).getSpinner().equals(c) || c.equals("")) {
				mItems.add(allData.get(i));
				searchData.add(allData.get(i));
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeItem(int position) {
		// Removes by value, so the first equal item goes, from every copy.
		searchData.remove(mItems.get(position));
		allData.remove(mItems.get(position));
		mItems.remove(mItems.get(position));		
		notifyDataSetChanged();
		Log.i("sinwhod", "remove position = "+position);
	}
	
	public void CategoryremoveAllItem() {
	}
	
	// allData, searchData는 리뉴얼 같이
	public boolean isExist(String strTitle) {
		// Returns true after removing the first item whose broadcast equals strTitle from allData
		// and searchData; mItems is left as is and no change is notified, so the row stays visible
		// until the next getCatecory or filter.
		for(int i = 0 ; i < allData.size() ; ++i) {
			if(allData.get(i).getBroadcast().equals(strTitle)) {
				// searchData may be a category subset, so the item is removed from it by value.
				searchData.remove(allData.get(i));
				allData.remove(i);
				return true;
				
			}
		}
		return false;
	}	
	
	public void setListItems(List<IconTextItem> list) {
		// Replaces only the shown list; later clear and add calls then act on the caller's list.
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when no recycled view is given; recycled rows reuse the
		// ViewHolder kept in their tag.
		if( convertView == null ) {
			holder = new ViewHolder();
			
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_custom_listview, null);
 
			holder.mTxvBroadcast = convertView.findViewById(R.id.txv_listview_broadcast);			
			holder.mTxvCable = convertView.findViewById(R.id.txv_listview_cable);
			holder.mImgvLogo = convertView.findViewById(R.id.imgv_listview_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.mTxvBroadcast.setText(mItems.get(position).getData(0));
		holder.mTxvCable.setText(mItems.get(position).getData(1));
		// The logo is looked up by name among drawables; getIdentifier yields 0 when no drawable
		// has that name.
		holder.mImgvLogo.setImageResource(mContext.getResources().getIdentifier(mItems.get(position).getImg(),"drawable", mContext.getPackageName()));
		
		return convertView;		
	}
	

	private class ViewHolder {
		public TextView mTxvBroadcast;
		public TextView mTxvCable;
		public ImageView mImgvLogo;
	}

	public void filter(String charText) {

        // Case-insensitive by the default locale: the query "news" keeps an item named "Evening
        // NEWS", matched as a substring of the broadcast name in slot 0.
        charText = charText.toLowerCase(Locale.getDefault());
        Log.i("sinwhod", "charText = " + charText);
        mItems.clear();
        if (charText.length() == 0) {
            mItems.addAll(searchData);
        } 
        else
        {
            for (IconTextItem item : searchData)
            {
                if (item.getData(0).toLowerCase(Locale.getDefault()).contains(charText)) {
                    mItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
}
