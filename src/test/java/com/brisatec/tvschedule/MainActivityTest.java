/*
 * Robolectric tests of MainActivity against schedule files served by Harness. The first launch
 * stores five default channels and shows each one's program on air and next, plus a dated toolbar.
 * A channel whose page lists nothing is deleted, and one whose page fails is kept but not shown.
 * Also checked: the guide appears once; adding, swiping and dragging update both the table and the
 * list; pull-to-refresh reloads; settings store provider and next-program choices; banners and the
 * notification permission request. Every time and title follows from the 12:30 clock and the
 * served data.
 */
package com.brisatec.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Harness {

    /**
     * Reads titles from the app's list table through its own handle, ordered by _id, so the result
     * shows storage order.
     */
    static String titles() {
        StringBuilder text = new StringBuilder();
        Cursor cursor = MainActivity.db.rawQuery("SELECT title FROM " + MainActivity.listDb + " ORDER BY _id", null);
        while (cursor.moveToNext()) {
            text.append(text.length() == 0 ? "" : ",").append(cursor.getString(0));
        }
        cursor.close();
        return text.toString();
    }

    @Test
    public void firstLaunchStoresDefaultChannelsAndShowsWhatIsOnAirAndNext() {
        MainActivity activity = launch();

        // The time cell reads "start ~ nextStart nextTitle". SBS, for example: 생방송 투데이 began at
        // 12:00, and 영화 특선 follows at 14:10.
        assertEquals("SBS,KBS2,MBC,JTBC,tvN", titles());
        assertEquals("생방송 투데이|다큐 공감|정오 뉴스|정오 사건반장|삼시세끼", column(activity.mRecyclerView, R.id.txv_btitle));
        assertEquals("12:00 ~ 14:10 영화 특선|11:30 ~ 13:00 사랑의 가족|12:20 ~ 14:00 오후 특선 영화|12:10 ~ 15:00 드라마 몰아보기|11:40 ~ 13:30 유퀴즈 다시보기",
                column(activity.mRecyclerView, R.id.tvx_time));
        assertNotNull(((ImageView) activity.mRecyclerView.getChildAt(0).findViewById(R.id.imgv_appicon)).getDrawable());
        LocalDate today = LocalDate.now();
        // The toolbar reads month-day, the Korean short weekday in parentheses, then fixed text,
        // all from the current date.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM-dd")) + "(" + today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.KOREAN) + ")  편성 정보",
                activity.txvToolbar.getText().toString());
        assertEquals(View.VISIBLE, activity.btnAddChannel.getVisibility());
    }

    @Test
    public void probeThatFindsNothingToastsAndBringsBackTheAddButton() throws Exception {
        // With a single SBS line the startup probe finds nothing. A toast, a visible add button
        // and no rows at all are expected, SBS included.
        write("schedule.txt", "SBS\t12:00\t생방송 투데이");
        MainActivity activity = launch();

        assertEquals("현재 서버가 불안정합니다. 몇분 후 다시 시도해주세요", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.btnAddChannel.getVisibility());
        assertEquals(0, activity.mDataSet.size());
    }

    @Test
    public void programOnAirIsTheLatestStartedByNowElseTheDayBeforesLast() throws Exception {
        // Each channel gets one case. KBS2's 12:30 start equals the clock and counts as on air.
        // MBC has nothing before 13:00, so its previous day's last program, 23:00, is on air. tvN
        // has only 09:00.
        write("schedule.txt",
                "SBS\t12:00\t생방송 투데이", "SBS\t14:10\t영화 특선",
                "KBS2\t11:30\t다큐 공감", "KBS2\t12:30\t지금 시작",
                "MBC\t13:00\t오후 뉴스", "MBC\t23:00\t심야 영화",
                "tvN\t09:00\t하루 한 편");
        MainActivity activity = launch();
        // Four rows are expected, because JTBC has no line.
        waitFor(() -> activity.mDataSet.size() == 4 && activity.mRecyclerView.getVisibility() == View.VISIBLE);

        // JTBC's page lists no program, so its row is deleted.
        assertEquals("SBS,KBS2,MBC,tvN", titles());
        assertEquals("생방송 투데이|지금 시작|심야 영화|하루 한 편", column(activity.mRecyclerView, R.id.txv_btitle));
        // With no later program the cell ends after "~ ", and 09:00 shows as 9:00.
        assertEquals("12:00 ~ 14:10 영화 특선|12:30 ~ |23:00 ~ |9:00 ~ ", column(activity.mRecyclerView, R.id.tvx_time));
    }

    @Test
    public void channelWhosePageFailsToLoadIsKeptAndTheOthersShownInOrder() throws Exception {
        // A time the stand-in cannot read makes it drop KBS2's page unanswered.
        write("schedule.txt", "SBS\t12:00\t생방송 투데이", "KBS2\tx\t다큐 공감", "MBC\t12:10\t정오 뉴스",
                "JTBC\t12:20\t정오 사건반장", "tvN\t11:40\t삼시세끼");
        // KBS2 stays in the table but not on screen, and the other four keep their stored order.
        MainActivity activity = launch();

        assertEquals(View.VISIBLE, activity.mRecyclerView.getVisibility());
        assertEquals("생방송 투데이|정오 뉴스|정오 사건반장|삼시세끼", column(activity.mRecyclerView, R.id.txv_btitle));
        assertEquals("SBS,KBS2,MBC,JTBC,tvN", titles());
    }

    @Test
    public void guideIsShownOnlyOnTheFirstRun() {
        launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof HowToUseDialog && guide.isShowing());
        guide.findViewById(R.id.btn_how_to_use_close).performClick();
        assertFalse(guide.isShowing());

        // The first-run flag persists within the test, so a second launch shows no new dialog and
        // the count stays 1.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void addedChannelIsStoredAndLoadedLast() {
        MainActivity activity = launch();
        activity.btnAddChannel.performClick();
        // The add button starts AddView for a result, and building AddView from that intent lets
        // the test drive it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        AddView add = Robolectric.buildActivity(AddView.class, request.intent).setup().get();

        // The stored channels are left out of the built-in list.
        assertEquals("KBS1", ((IconTextItem) add.adapter.getItem(0)).getBroadcast());
        assertEquals("EBS1", ((IconTextItem) add.adapter.getItem(1)).getBroadcast());
        assertEquals("EBS2", ((IconTextItem) add.adapter.getItem(2)).getBroadcast());

        // Clicking row 0, KBS1, stores it at the end of the table and sets RESULT_OK.
        add.listView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("SBS,KBS2,MBC,JTBC,tvN,KBS1", titles());

        // Passing the result back triggers a reload to six channels. The new one is last, with
        // getIndex 999 and on-air title KBS 뉴스 12.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> activity.mDataSet.size() == 6);
        assertEquals("KBS1", activity.mDataSet.get(5).getBroadcast());
        assertEquals(999, activity.mDataSet.get(5).getIndex());
        assertTrue(column(activity.mRecyclerView, R.id.txv_btitle).endsWith("|KBS 뉴스 12"));
    }

    @Test
    public void swipedRowIsDeletedFromTableAndList() throws Exception {
        MainActivity activity = launch();
        // Laying the list out first gives findViewHolderForAdapterPosition a holder to return.
        column(activity.mRecyclerView, R.id.txv_btitle);
        // This calls onSwiped on the callback the app gave mItemTouchHelper, as a finished swipe
        // would; SBS at row 0 leaves both table and list.
        touchCallback(activity.mItemTouchHelper).onSwiped(activity.mRecyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);

        assertEquals("KBS2,MBC,JTBC,tvN", titles());
        assertEquals("다큐 공감|정오 뉴스|정오 사건반장|삼시세끼", column(activity.mRecyclerView, R.id.txv_btitle));
    }

    @Test
    public void draggedRowSwapsPlacesInListAndTable() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = activity.mRecyclerView;
        column(list, R.id.txv_btitle);
        // Moving row 0 onto row 1 swaps SBS and KBS2 in table order and in mDataSet, and each
        // keeps its own time text.
        touchCallback(activity.mItemTouchHelper).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));

        assertEquals("KBS2,SBS,MBC,JTBC,tvN", titles());
        assertEquals("KBS2", activity.mDataSet.get(0).getBroadcast());
        assertEquals("SBS", activity.mDataSet.get(1).getBroadcast());
        assertEquals("11:30 ~ 13:00 사랑의 가족", activity.mDataSet.get(0).getTime());
        assertEquals("12:00 ~ 14:10 영화 특선", activity.mDataSet.get(1).getTime());
    }

    @Test
    public void pullingDownReloadsTheSchedules() throws Exception {
        MainActivity activity = launch();
        // The served file is rewritten with one title changed, so the reload shows. The refresh
        // listener is read from the private mListener field and called directly.
        write("schedule.txt", new String(java.nio.file.Files.readAllBytes(data.resolve("schedule.txt")), "UTF-8")
                .replace("생방송 투데이", "새 프로그램"));
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(activity.mSwipeRefreshLayout)).onRefresh();
        // Waiting for five rows as well as the hidden loader stops the check from running before
        // the list is refilled.
        waitFor(() -> activity.llLoadingLayout.getVisibility() == View.GONE && activity.mDataSet.size() == 5);

        assertEquals("새 프로그램", activity.mDataSet.get(0).getTitle());
    }

    @Test
    public void settingsKeepProviderAndNextProgramChoices() {
        MainActivity activity = launch();
        // Each pair is a provider radio button and the value expected in MainActivity.mode and the
        // selectBroadcast preference. jtbc holds the expected channel-number text of row 4, JTBC,
        // for each provider.
        int[][] providers = {{R.id.rb_kt, 21}, {R.id.rb_sk, 23}, {R.id.rb_lg, 22}, {R.id.rb_skylife, 24}, {R.id.rb_none, 27}};
        String[] jtbc = {"채널번호 : 15", "채널번호 : 15", "채널번호 : 15", "채널번호 : 4", ""};
        for (int i = 0; i < providers.length; i++) {
            activity.iBtnSetting.performClick();
            Dialog setting = ShadowDialog.getLatestDialog();
            // Picking a provider closes the dialog at once and updates the channel-number column
            // in place.
            setting.findViewById(providers[i][0]).performClick();
            assertFalse(setting.isShowing());
            assertEquals(providers[i][1], MainActivity.mode);
            assertEquals(providers[i][1], activity.getSharedPreferences("first_exec", Context.MODE_PRIVATE).getInt("selectBroadcast", 0));
            // split with limit -1 keeps trailing empty fields, so the empty text for rb_none is
            // still compared at index 3.
            assertEquals(jtbc[i], column(activity.mRecyclerView, R.id.txv_ch_number).split("\\|", -1)[3]);
        }

        activity.iBtnSetting.performClick();
        // rb_next_no stores 29 under selectNextBroadcast and reloads, after which SBS shows only
        // "12:00 ~ " with no next program.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_next_no).performClick();
        assertEquals(29, activity.getSharedPreferences("first_exec", Context.MODE_PRIVATE).getInt("selectNextBroadcast", 0));
        waitFor(() -> activity.llLoadingLayout.getVisibility() == View.GONE && activity.mDataSet.size() == 5);
        assertEquals("12:00 ~ ", activity.mDataSet.get(0).getTime());

        activity.iBtnSetting.performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        // The privacy text opens an ACTION_VIEW intent for a fixed address, and btn_close then
        // dismisses the dialog.
        setting.findViewById(R.id.txv_privacy).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://blog.example/privacy/221884079997"), browser.getData());
        setting.findViewById(R.id.btn_close).performClick();
        assertFalse(setting.isShowing());
    }

    @Test
    public void bannersGoThroughTheAdsStandIn() {
        MainActivity activity = launch();
        FrameLayout main = activity.findViewById(R.id.ad_view_container);
        // The banner container's first child is an AdView, and its height is 50dp converted to
        // pixels for this display.
        assertTrue(main.getChildAt(0) instanceof AdView);
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics()),
                main.getLayoutParams().height);

        // DetailView and RadioActivity are built too, and each one's ad_view_container must hold
        // an AdView.
        Intent detail = new Intent(activity, DetailView.class).putExtra("cable", "지상파").putExtra("broadcastname", "SBS");
        Activity[] others = {Robolectric.buildActivity(DetailView.class, detail).setup().get(),
                Robolectric.buildActivity(RadioActivity.class).setup().get()};
        for (Activity other : others) {
            assertTrue(((FrameLayout) other.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void notificationPermissionIsAskedWithRequestCode300() {
        MainActivity activity = launch();
        // The launch asks for POST_NOTIFICATIONS with request code 300.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    }
}
