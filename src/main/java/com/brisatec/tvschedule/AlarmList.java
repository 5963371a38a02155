/*
 * Screen listing saved alarms, fixed to portrait. onCreate opens alarm_list1.db and reads every
 * row into an AlarmListAdapter, which opens its own helper on the same file. It then shows either
 * the list or an empty message. onDestroy closes both helpers.
 */
package com.brisatec.tvschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class AlarmList extends Activity {
    MySQLiteOpenHelperAlarm helper;
    SQLiteDatabase db;
    AlarmListAdapter adapter;
    TextView txvEmpty;
    ListView listView;
    Cursor cursor;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        helper = new MySQLiteOpenHelperAlarm(AlarmList.this, "alarm_list1.db", null, 1);
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.i("devlogd", "sql exception = " + e);
        }

        listView = findViewById(R.id.listview_alarm_list);
        txvEmpty = findViewById(R.id.txv_alarm_empty);
        adapter = new AlarmListAdapter(this);

        // Column order here fixes the cursor indexes below: 0 broadcast, 1 title, 2 time, 3
        // indexn.
        cursor = db.rawQuery("SELECT broadcast, title, time, indexn FROM alarm_list1", null);
        String dbBroadcast, dbTitle, dbTime;
        int dbIndex;

        // The cursor starts before the first row, so moveToNext visits every row; an empty table
        // adds no items.
        while (cursor.moveToNext()) {
            dbBroadcast = cursor.getString(0);
            dbTitle = cursor.getString(1);
            dbTime = cursor.getString(2);
            dbIndex = cursor.getInt(3); // 인덱스 컬럼은 네 번째에 있다.

            Log.i("devlogd", "dbBroadcast  = " + dbBroadcast + ", dbTitle = " + dbTitle + ", dbTime = "+ dbTime + ", dbIndex = " + dbIndex);

            adapter.addItem(new ItemAlarm(dbBroadcast, dbTitle, dbTime, dbIndex));
        }
        cursor.close();

        // The choice between list and empty message is made only here, from the count loaded at
        // creation.
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            txvEmpty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            txvEmpty.setVisibility(View.GONE);
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.close();
        // The adapter opened its own helper in its constructor, so it has to be closed separately.
        adapter.helper.close();
    }
}
