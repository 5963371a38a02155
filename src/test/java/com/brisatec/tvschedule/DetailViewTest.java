/*
 * Robolectric tests of a channel's day schedule in DetailView, the title search popup, and the
 * alarm flow. AlramPopup stores a row in alarm_list1 and schedules an AlarmManager alarm a chosen
 * number of minutes before a start time, and it refuses times already past. A fired alarm
 * notifies, vibrates, wakes the device and deletes its row, and AlarmList lists and deletes
 * alarms. Harness sets the clock to 12:30 and serves schedule files the tests may rewrite, so
 * every expected time follows from that data.
 */
package com.brisatec.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest extends Harness {

    /** Taps the main list's first row and opens the DetailView it starts. */
    static DetailView openSbsDay() {
        // launch waits for the loading view to hide, so the main list is filled before it is
        // touched.
        MainActivity activity = launch();
        // column measures and lays the list out at 1080x2000; without this, getChildAt(0) has no
        // sized row to tap.
        Harness.column(activity.mRecyclerView, R.id.txv_btitle);
        View row = activity.mRecyclerView.getChildAt(0);
        // A down and an up 50 ms apart at the row's centre form a single tap on the first row,
        // which is expected to start DetailView.
        long time = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        activity.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric only records the started intent, so the DetailView is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailView.class.getName(), intent.getComponent().getClassName());
        DetailView detail = Robolectric.buildActivity(DetailView.class, intent).setup().get();
        // Waits for program rows beyond the header and for a selection past row 0, because the
        // schedule arrives asynchronously.
        waitFor(() -> detail.adapter.getCount() > 1 && detail.listView.getSelectedItemPosition() > 0);
        return detail;
    }

    /**
     * Builds a fresh row through the adapter with no convertView, so its buttons can be clicked
     * without the ListView laying out.
     */
    static View row(DetailView detail, int position) {
        return detail.adapter.getView(position, null, detail.listView);
    }

    /**
     * Builds AlramPopup directly with time, title and broadcast extras, matching the SBS 14:10
     * program in the default data.
     */
    static AlramPopup alarmPopupFor(String time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlramPopup.class)
                .putExtra("time", time).putExtra("title", "영화 특선").putExtra("broadcast", "SBS");
        return Robolectric.buildActivity(AlramPopup.class, intent).setup().get();
    }

    /**
     * Counts rows by opening alarm_list1.db directly in private mode (0), independent of the app's
     * own handle.
     */
    static int alarmRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().openOrCreateDatabase("alarm_list1.db", 0, null)
                .rawQuery("SELECT COUNT(*) FROM alarm_list1", null);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Shadow of the system AlarmManager, used to inspect scheduled alarms and to fire their
     * PendingIntents.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void channelsDayShowsDateHeaderAndSelectsTheProgramOnAir() throws Exception {
        DetailView detail = openSbsDay();

        // Row 0 is a TITLE-flagged header whose date text is the broadcast name, a space, and
        // today's ISO date.
        IconTextItem2 header = (IconTextItem2) detail.adapter.getItem(0);
        assertEquals(Define.TITLE, header.getFlag());
        assertEquals("SBS " + LocalDate.now(), ((TextView) row(detail, 0).findViewById(R.id.txv_d_date_title)).getText().toString());
        // The 13 rows are one header plus SBS's twelve programs. At 12:30 the selected row is the
        // latest start so far, 12:00, flagged HIGHLIGHT, and the 14:10 row after it is NORMAL.
        assertEquals(13, detail.adapter.getCount());
        int selected = detail.listView.getSelectedItemPosition();
        IconTextItem2 onAir = (IconTextItem2) detail.adapter.getItem(selected);
        assertEquals("생방송 투데이", onAir.getTitle());
        assertEquals("12:00", onAir.getTime());
        assertEquals(Define.HIGHLIGHT, onAir.getFlag());
        assertEquals(Define.NORMAL, ((IconTextItem2) detail.adapter.getItem(selected + 1)).getFlag());

        // Before a channel's first program nothing is highlighted and the selection falls back to the top.
        write("schedule.txt", "MBC\t13:00\t오후 뉴스", "MBC\t23:00\t심야 영화");
        // Here MBC's programs start at 13:00 and 23:00, both after the 12:30 clock.
        Intent intent = new Intent(detail, DetailView.class).putExtra("cable", "지상파").putExtra("broadcastname", "MBC");
        DetailView later = Robolectric.buildActivity(DetailView.class, intent).setup().get();
        // Three rows means the header plus the two programs written above.
        waitFor(() -> later.adapter.getCount() == 3);
        assertEquals(0, later.highlightIndex);
        assertEquals(Define.NORMAL, ((IconTextItem2) later.adapter.getItem(1)).getFlag());
        assertEquals(Define.NORMAL, ((IconTextItem2) later.adapter.getItem(2)).getFlag());

        // A removed row does not come back when the search is cleared.
        later.adapter.removeItem(2);
        // Starting from 3 rows, removing index 2 leaves the header and 13:00, so an empty filter
        // must still give 2.
        later.adapter.filter("");
        assertEquals(2, later.adapter.getCount());
    }

    @Test
    public void tappingATitleOpensItsSearchPage() {
        DetailView detail = openSbsDay();
        // Row 7 is the 14:10 program. Clicking its title is expected to start DetailPopup with the
        // bare title as "url".
        row(detail, 7).findViewById(R.id.txv_d_lst_title).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("영화 특선", intent.getStringExtra("url"));

        DetailPopup popup = Robolectric.buildActivity(DetailPopup.class, intent).setup().get();
        // basicURL was pointed at the test server by serve, so the loaded address is that base
        // followed by the title.
        assertEquals(MainActivity.basicURL + "영화 특선", shadowOf(popup.webView).getLastLoadedUrl());
    }

    @Test
    public void alarmIsStoredAndScheduledOrRefusedWhenPast() {
        DetailView detail = openSbsDay();
        // The alarm button on the 14:10 row starts AlramPopup with time, broadcast and today's
        // date.
        row(detail, 7).findViewById(R.id.ibtn_alram).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("14:10", intent.getStringExtra("time"));
        assertEquals("SBS", intent.getStringExtra("broadcast"));
        assertEquals(LocalDate.now().toString(), intent.getStringExtra("date"));
        AlramPopup popup = Robolectric.buildActivity(AlramPopup.class, intent).setup().get();
        // Ten minutes before 14:10 gives a trigger at 14:00 today in the default zone, which is
        // converted to epoch millis for the comparison below.
        popup.btnAlarm10.performClick();

        assertTrue(popup.isFinishing());
        assertEquals(1, alarmRows());
        long at = LocalDateTime.of(LocalDate.now(), LocalTime.of(14, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(at, alarms().peekNextScheduledAlarm().getTriggerAtMs());

        // 12:00 has already passed at 12:30, so an alarm at start time is refused with a toast,
        // and neither the table nor AlarmManager gains an entry.
        alarmPopupFor("12:00").btnAlarm0.performClick();
        assertEquals("이미 지난 시간대입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, alarmRows());
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Cancel closes without storing, so the row count stays 1.
        alarmPopupFor("14:10").btnCancel.performClick();
        assertEquals(1, alarmRows());
    }

    @Test
    public void alarmWindowsAreAtStartFiveAndTenMinutesBefore() {
        // The clock reads 12:30.
        Object[][] cases = {{"12:31", 0, true}, {"12:30", 0, false}, {"12:36", 5, true}, {"12:35", 5, false},
                {"12:41", 10, true}, {"12:40", 10, false}};
        // Each case is a start time, the minutes before it, and whether the alarm is stored. Only
        // a trigger strictly after 12:30 is kept: 12:36 - 5 = 12:31 is stored, 12:35 - 5 = 12:30
        // is refused. stored counts accepted cases so far.
        int stored = 0;
        for (Object[] c : cases) {
            AlramPopup popup = alarmPopupFor((String) c[0]);
            int minutes = (Integer) c[1];
            (minutes == 0 ? popup.btnAlarm0 : minutes == 5 ? popup.btnAlarm5 : popup.btnAlarm10).performClick();
            stored += (Boolean) c[2] ? 1 : 0;
            // On a mismatch the message names the case, for example "12:35 -5".
            assertEquals(c[0] + " -" + minutes, stored, alarmRows());
        }
        // 545 = 9 × 60 + 5 gives "0905" and 1410 = 23 × 60 + 30 gives "2330": four digits with no
        // colon.
        assertEquals("0905", alarmPopupFor("9:05").timeMinus(545));
        // A one-digit hour in the extra is padded, so "9:05" is kept as "09:05".
        assertEquals("09:05", alarmPopupFor("9:05").time);
        assertEquals("2330", alarmPopupFor("9:05").timeMinus(1410));
    }

    @Test
    public void firedAlarmNotifiesVibratesWakesAndDeletesItsRow() throws Exception {
        // btnAlarm0 schedules the alarm at the start time itself, 14:10.
        alarmPopupFor("14:10").btnAlarm0.performClick();
        assertEquals(1, alarmRows());

        // Sending the scheduled PendingIntent by hand runs what it targets; the test then waits
        // until the table row is gone.
        alarms().getNextScheduledAlarm().operation.send();
        waitFor(() -> alarmRows() == 0);

        Context context = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The title is fixed text and the body reads "time - broadcast title"; a 500 ms vibration
        // and a wake lock are expected too.
        assertEquals("TV 편성표", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("14:10 - SBS 영화 특선", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(500, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void alarmListShowsSavedAlarmsAndDeleteCancelsOne() {
        MainActivity activity = launch();
        activity.iBtnAlarmList.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With an empty table, AlarmList shows txvEmpty and hides its list.
        AlarmList empty = Robolectric.buildActivity(AlarmList.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.txvEmpty.getVisibility());
        assertEquals(View.GONE, empty.listView.getVisibility());

        // This stores 14:10 at five minutes before (trigger 14:05) and 15:00 at start time.
        alarmPopupFor("14:10").btnAlarm5.performClick();
        alarmPopupFor("15:00").btnAlarm0.performClick();
        // Reusing the same intent builds a new AlarmList that reads both stored rows.
        AlarmList list = Robolectric.buildActivity(AlarmList.class, intent).setup().get();
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        assertEquals(2, list.adapter.getCount());
        View first = list.adapter.getView(0, null, list.listView);
        assertEquals("14:10", ((TextView) first.findViewById(R.id.txv_alarm_time)).getText().toString());

        // Deleting the first row, 14:10, removes it from the adapter, the table and AlarmManager;
        // the one remaining trigger is 15:00 today.
        first.findViewById(R.id.btn_alarm_delete).performClick();
        assertEquals(1, list.adapter.getCount());
        assertEquals(1, alarmRows());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(LocalDateTime.of(LocalDate.now(), LocalTime.of(15, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }
}
