/*
 * Handles a scheduled alarm broadcast for one saved program. onReceive reads the program name,
 * channel, time and request code from the intent's extras, then opens the alarm database. It holds
 * a screen wake lock while it vibrates and posts a notification, then deletes the row whose indexn
 * equals the request code. The static wake lock is shared across receptions: acquireCpuWakeLock
 * must run before releaseCpuLock, which closes the sequence.
 */
package com.brisatec.tvschedule;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class AlarmBroadcast extends BroadcastReceiver {
    Context mContext;
    MySQLiteOpenHelperAlarm helper;
    SQLiteDatabase db;
    private static boolean isScreenLock = false;
    private static PowerManager.WakeLock sCpuWakeLock;
    String mTitle;
    String mBroadcast;
    int requestCode;
    String mTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("devlogd", "Broadcast");

        mContext = context;
        mTitle = intent.getStringExtra("name");
        mBroadcast = intent.getStringExtra("boradcast");
        // Defaults to 0 when the "rq" extra is absent; the same number is the indexn key used in
        // the DELETE below.
        requestCode = intent.getIntExtra("rq", 0);
        mTime = intent.getStringExtra("time");

        Log.i("devlogd", "title = " + mTitle + ", broad = " + mBroadcast);

        // Same file name and version as AlarmList and AlarmListAdapter, so all three work on the
        // one alarm_list1 table.
        helper = new MySQLiteOpenHelperAlarm(mContext, "alarm_list1.db", null, 1);
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.i("devlogd", "sql exception = " + e);
        }


        // Acquired before the notification so the screen is on when it appears, and released only
        // after the row is deleted.
        acquireCpuWakeLock(mContext);
        String title = "TV 편성표";
        // For time "21:00", channel "Ch1" and name "News", this gives "21:00 - Ch1 News".
        String text = mTime + " - " + mBroadcast + " " +mTitle;
        notification(title, text);
        // Removes the fired alarm so AlarmList no longer shows it the next time it loads rows.
        db.execSQL("DELETE FROM alarm_list1 WHERE indexn = " + requestCode +" ;");
        helper.close();
        releaseCpuLock();


    }

    /**
     * Returns early while a lock is held, so this process holds at most one lock; releaseCpuLock
     * nulls the field so the next call builds a fresh one.
     */
    static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it lit a little longer after release.
        sCpuWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "devlog : alarm");

        // Acquired with no timeout, so it is held until releaseCpuLock runs.
        sCpuWakeLock.acquire(); //배터리 소모 지점
    }

    static void releaseCpuLock() {
        // Clearing the field after release makes a second call do nothing rather than release
        // twice.
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }

    public void notification(String title, String text) {
        // The same PendingIntent opens MainActivity when the notification is tapped and serves as
        // its full-screen intent.
        Intent intent = new Intent(mContext, MainActivity.class);
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "one-channel";

        // Channels exist only from Oreo on; the channel id created here must match the id given to
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i("devlogd", "oreo");
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Channel One", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("My Channel One Description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        } else
            builder = new NotificationCompat.Builder(mContext, "devlog");

        // The notification is posted under the fixed id 0, so a new alarm replaces any earlier one
        // that is still showing.
        builder.setContentText(text)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.noti2)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE) // 기본 vibration
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon2));

        // 알림 생성
        notificationManager.notify(0, builder.build());
    }

}
