/*
 * Backs the alarm list with an in-memory list of ItemAlarm rows, in the order they were added.
 * getView fills each row's broadcast, title and time and wires its delete button. A delete cancels
 * the scheduled alarm through alarmCancel, removes the database row by indexn, drops the item from
 * the list and refreshes the view. The adapter keeps its own database helper, which its owner must
 * close.
 */
package com.brisatec.tvschedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Positions passed to getView and removeItem index into this list.
     */
    private List<ItemAlarm> mItems = new ArrayList<ItemAlarm>();
    SQLiteDatabase db;
    MySQLiteOpenHelperAlarm helper;

    public AlarmListAdapter(Context context) {
        mContext = context;

        helper = new MySQLiteOpenHelperAlarm(mContext, "alarm_list1.db", null, 1);
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.i("devlogd", "sql exception = " + e);
        }
    }

    public void addItem(ItemAlarm item) {
        mItems.add(item);
    }

    public void removeItem(int position) {
        // Removes the first element equal to the one at position, not the index itself.
        mItems.remove(mItems.get(position));
        Log.i("devlogd","remove position = " + position);
    }

    public void setListItems(List<ItemAlarm> mList) {
        // Keeps the caller's list object itself, so the caller's later changes show up here.
        mItems = mList;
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
        // Ids are positions, so after a delete every later row's id shifts down by one.
        return position;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Inflates a row only when no recycled view is given and caches its child views in the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_alarm_custom, null);

            holder.txvAlarmBroadcast = convertView.findViewById(R.id.txv_alarm_broadcast);
            holder.txvAlarmTitle = convertView.findViewById(R.id.txv_alarm_title);
            holder.txvAlarmTime = convertView.findViewById(R.id.txv_alarm_time);

            holder.btnDelete = convertView.findViewById(R.id.btn_alarm_delete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Rows are recycled, so the listener is bound to the current position each time
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read before removeItem, because afterwards the same position points
                // at the next item. For items with indexn [3, 7], deleting position 0 cancels
                // request 3, deletes row 3 and leaves [7].
                alarmCancel(mItems.get(position).getIndex());
                db.execSQL("DELETE FROM alarm_list1 WHERE indexn = " + mItems.get(position).getIndex() +" ;");
                removeItem(position);
                notifyDataSetChanged();
            }
        });

        holder.txvAlarmBroadcast.setText(mItems.get(position).getBroadcast());
        holder.txvAlarmTitle.setText(mItems.get(position).getTitle());
        holder.txvAlarmTime.setText(mItems.get(position).getTime());

        return convertView;
    }

    /**
     * rq is the row's indexn, which is also the request code AlarmBroadcast receives as its "rq"
     * extra.
     */
    public void alarmCancel(int rq) {
        Log.i("devlogd", "알람 취소");
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmBroadcast.class);
        // Must match the scheduled PendingIntent's request code, component and flags for cancel to
        // hit it; extras are ignored when matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, rq, intent, PendingIntent.FLAG_MUTABLE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Holds a row's child views so a recycled row can be refilled without looking them up again.
     */
    private class ViewHolder {
        public TextView txvAlarmBroadcast;
        public TextView txvAlarmTitle;
        public TextView txvAlarmTime;
        public Button btnDelete;
    }
}
