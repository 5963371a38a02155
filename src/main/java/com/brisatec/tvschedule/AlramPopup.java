/*
 * Shows a borderless popup that turns a chosen program into a reminder, stored both as a database
 * row and as a system alarm. onCreate reads the program's time, title, date and broadcaster from
 * the launching intent and converts the start time and the current time with
 * Util.convertHourToMin. It then wires three buttons that aim the alarm at the start time or 5 or
 * 10 minutes earlier. A button that passes its check inserts a row into alarm_list1, registers the
 * alarm under a counter kept in shared preferences, then advances that counter; every button
 * closes the popup.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.work.Data;

import java.util.Calendar;

public class AlramPopup extends Activity {

    Button btnAlarm0, btnAlarm5, btnAlarm10, btnCancel;
    MySQLiteOpenHelperAlarm helper;
    SQLiteDatabase db;
    Cursor cursor;
    String date, time, title, broadcast;
    /**
     * Holds the PendingIntent from the most recent alarm call; each call replaces it.
     */
    PendingIntent sender;
    /**
     * Both values come from Util.convertHourToMin in onCreate and are only compared with each
     * other or offset by 0, 5 or 10, so they must share one unit; timeMinus reads that unit as
     * minutes of the day.
     */
    int currentTime;
    int clickItemTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarm_popup);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Intent i = getIntent();
        time = i.getStringExtra("time");
        title = i.getStringExtra("title");
        date = i.getStringExtra("date");
        broadcast = i.getStringExtra("broadcast");

        Log.i("sinwhod", "time = " + time);
        Log.i("sinwhod", "title = " + title);
        Log.i("sinwhod", " date = " + date);
        Log.i("sinwhod", " broadcast = " + broadcast);

        // Opens or creates alarm_list1.db at schema version 1; the helper is closed again in
        // onDestroy.
        helper = new MySQLiteOpenHelperAlarm(this, "alarm_list1.db", null, 1);

        // If opening fails, the exception is only logged and db keeps no database.
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Log.i("sinwhod", "sql exception = " + ex);
        }

        // Pads a one-digit hour to five characters, e.g. "9:30" becomes "09:30"; both the stored
        // row and the alarm extra carry this padded form.
        if (time.length() == 4) {
            time = 0 + time;
            Log.i("sinwhod", "time 변환 = " + time);
        }
        Log.i("sinwhod", "클릭 시간 = " + Util.convertHourToMin(time.replace(":", "")));
        Log.i("sinwhod", "현재 시간 = " + Util.convertHourToMin(Util.getTime()));
        // Colons are stripped first, so "09:30" reaches the converter as "0930".
        clickItemTime = Util.convertHourToMin(time.replace(":", ""));
        currentTime = Util.convertHourToMin(Util.getTime());

        btnAlarm0 = findViewById(R.id.btn_alarm_0);
        btnAlarm5 = findViewById(R.id.btn_alarm_5);
        btnAlarm10 = findViewById(R.id.btn_alarm_10);
        btnCancel = findViewById(R.id.btn_cancel_viewlist);

        btnAlarm0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("sinwhod", "수정 버튼 클릭");

                // Both clauses reduce to the start being strictly later than now; a program
                // starting this very minute counts as past and only gets the toast.
                if ((clickItemTime - 0 > currentTime) && (clickItemTime > currentTime)) {
                    // timeMinus returns four digits without a colon, e.g. 1200 gives "2000", so
                    // the replace changes nothing and the two substrings yield hour 20 and minute
                    // 0.
                    String alarmTime = timeMinus(clickItemTime - 0);
                    int hour = Integer.parseInt(alarmTime.replace(":", "").substring(0, 2));
                    int minute = Integer.parseInt(alarmTime.replace(":", "").substring(2, 4));

                    SharedPreferences sharedPreferences = getSharedPreferences(Define.SPF_NAME, MODE_PRIVATE);
                    // The counter starts at 1 when never saved; the same value becomes the indexn
                    // column and the PendingIntent request code, which ties the row to its alarm
                    // for alarmCancel.
                    int index = sharedPreferences.getInt("index", 1);
                    ContentValues value = new ContentValues();
                    value.put("broadcast", broadcast);
                    value.put("title", title);
                    // The program's start time is stored, not the earlier alarm time.
                    value.put("time", time);

                    /* DB에 알림정보 저장*/
                    value.put("indexn", index);
                    db.insert("alarm_list1", null, value); //테이블명, null, 넣고자 하는 값(데이터)
                    /* DB에 알림정보 저장*/
                    alarm(index, hour, minute, title);

                    // The counter advances only after the insert and the alarm, so the next
                    // reminder gets a fresh request code; commit writes it synchronously before
                    // finish runs.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("index", ++index);
                    editor.commit();

                } else {
                    Toast.makeText(getApplicationContext(), "이미 지난 시간대입니다.", Toast.LENGTH_SHORT).show();
                }
                // The popup closes whether or not an alarm was set.
                finish();
            }
        });

        btnAlarm5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("sinwhod", "수정 버튼 클릭");

                // The alarm moment itself must lie in the future: with a start at 1200 and now
                // 1194, 1195 > 1194 sets an alarm for "1955"; at now 1195 only the toast shows.
                // The second clause is the same test rearranged.
                if ((clickItemTime - 5 > currentTime) && (clickItemTime > currentTime + 5)) {
                    String alarmTime5 = timeMinus(clickItemTime - 5);
                    int hour = Integer.parseInt(alarmTime5.replace(":", "").substring(0, 2));
                    int minute = Integer.parseInt(alarmTime5.replace(":", "").substring(2, 4));

                    SharedPreferences sharedPreferences = getSharedPreferences(Define.SPF_NAME, MODE_PRIVATE);
                    int index = sharedPreferences.getInt("index", 1);
                    ContentValues value = new ContentValues();
                    value.put("broadcast", broadcast);
                    value.put("title", title);
                    value.put("time", time);

                    /* DB에 알림정보 저장*/
                    value.put("indexn", index);
                    db.insert("alarm_list1", null, value); //테이블명, null, 넣고자 하는 값(데이터)
                    /* DB에 알림정보 저장*/

                    alarm(index, hour, minute, title);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("index", ++index);
                    editor.commit();

                } else {
                    Toast.makeText(getApplicationContext(), "이미 지난 시간대입니다.", Toast.LENGTH_SHORT).show();
                }

                finish();
            }
        });

        btnAlarm10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check with a 10-minute lead: a start at 600 allows the alarm only while now
                // is below 590, and the alarm goes to "0950".
                if ((clickItemTime - 10 > currentTime) && (clickItemTime > currentTime + 10)) {
                    String alarmTime10 = timeMinus(clickItemTime - 10);
                    int hour = Integer.parseInt(alarmTime10.replace(":", "").substring(0, 2));
                    int minute = Integer.parseInt(alarmTime10.replace(":", "").substring(2, 4));

                    SharedPreferences sharedPreferences = getSharedPreferences(Define.SPF_NAME, MODE_PRIVATE);
                    int index = sharedPreferences.getInt("index", 1);
                    ContentValues value = new ContentValues();
                    value.put("broadcast", broadcast);
                    value.put("title", title);
                    value.put("time", time);

                    /* DB에 알림정보 저장*/
                    value.put("indexn", index);
                    db.insert("alarm_list1", null, value); //테이블명, null, 넣고자 하는 값(데이터)
                    /* DB에 알림정보 저장*/
                    alarm(index, hour, minute, title);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("index", ++index);
                    editor.commit();

                } else {
                    Toast.makeText(getApplicationContext(), "이미 지난 시간대입니다.", Toast.LENGTH_SHORT).show();
                }

                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("sinwhod", "취소 버튼 클릭");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in onCreate.
        helper.close();
    }

    /**
     * Registers a one-shot broadcast to AlarmBroadcast for today at hour:min, keyed by rq. The
     * extras carry the title, broadcaster, request code and padded start time; the broadcaster key
     * is spelled "boradcast", so any reader must use that spelling.
     */
    public void alarm(int rq, int hour, int min, String title) {
        Log.i("sinwhod", "알람시작");

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, AlarmBroadcast.class);
        i.putExtra("name", title);
        i.putExtra("boradcast", broadcast);
        i.putExtra("rq", rq);
        i.putExtra("time", time);

        Data.Builder builder = new Data.Builder();
        builder.putString("name", title);
        builder.putString("boradcast", broadcast);
        builder.putInt("rq", rq);
        builder.putString("time", time);

        // Request code rq keeps each reminder's PendingIntent distinct; reusing a code would
        // return the earlier PendingIntent with its old extras, since extras are ignored when
        // intents are matched.
        sender = PendingIntent.getBroadcast(this, rq, i, PendingIntent.FLAG_MUTABLE);

        // 알람을 받을 시간 셋팅
        Calendar calendar = Calendar.getInstance();
        // Targets today only; seconds are zeroed but milliseconds keep their current value.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour, min, 0);

        Log.i("sinwhod", "hour = " + hour + ", min = " + min);

        // API 33 and up builds a second calendar with milliseconds cleared and uses set, which
        // lets the system defer delivery; API 28 to 32 uses setAlarmClock, passing the same
        // PendingIntent as the show intent; older versions use setExactAndAllowWhileIdle.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            Log.i("sinwhod", "android 13");
            Calendar targetCal = Calendar.getInstance();
            targetCal.set(Calendar.HOUR_OF_DAY, hour);
            targetCal.set(Calendar.MINUTE, min);
            targetCal.set(Calendar.SECOND, 0);
            targetCal.set(Calendar.MILLISECOND, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), sender);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            Log.i("sinwhod", "android 12 = " + calendar);
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender),sender);    // Alarm 설정
        }else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

    }

    /**
     * Rebuilds a PendingIntent for the same receiver and request code; because extras do not count
     * when matching, it refers to the alarm registered under rq, and both the AlarmManager entry
     * and the PendingIntent are cancelled.
     */
    public void alarmCancel(int rq) {
        Log.i("sinwhod", "알람 취소");

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent i = new Intent(this, AlarmBroadcast.class);

        PendingIntent sender = PendingIntent.getBroadcast(this, rq, i, PendingIntent.FLAG_MUTABLE);

        if (sender != null) {
            alarmManager.cancel(sender);
            sender.cancel();
        }
    }

    /**
     * Performs no subtraction itself: callers pass the already reduced minute count, which is
     * split into hours and minutes and zero-padded, e.g. 570 becomes "0930".
     */
    public String timeMinus(int time) {
        Log.i("sinwhod", "saasda = " + time);
        int hour = time / 60;
        int min = time % 60;

        return String.format("%02d", hour) + String.format("%02d", min);
    }
}
