/*
 * Shows today's radio schedule in a portrait list, with an adaptive banner ad above it. onCreate
 * sets up the banner and creates the empty makeData list. It hands that same list to both the
 * RecyclerView adapter and the drag/swipe callback, then starts AppTask. AppTask fetches a search
 * results page with Jsoup off the main thread and pairs channel names with their current programs
 * into RadioItem rows. On the main thread it appends those rows to makeData, refreshes the adapter
 * and hides the loading layout it showed at the start.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brisatec.tvschedule.helper.OnStartDragListener;
import com.brisatec.tvschedule.helper.SimpleRadioItemTouchHelperCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Implements OnStartDragListener so the adapter, which receives this activity, can ask
 * mItemTouchHelper to start a drag on a row.
 */
public class RadioActivity  extends Activity implements OnStartDragListener {

    String date = "";
    int index = 0;
    TextView txvTime;
    /**
     * Rows shown on screen. The adapter and the touch helper callback hold this same list, so it
     * is filled in place and never replaced.
     */
    ArrayList<RadioItem> makeData;
    /**
     * Channel names, program titles and start times are filled in parallel by AppTask and joined
     * by index into RadioItem rows.
     */
    ArrayList<String> arrBroadcast;
    ArrayList<String> arrTitle;
    ArrayList<String> arrTime;
    ListView listView;
    LinearLayout llLoadingLayout;

    RecyclerView mRecyclerView;
    ItemTouchHelper mItemTouchHelper;
    RecyclerRadioListAdapter mAdapter;
    private FrameLayout adContainerView;
    private AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_radio);

        // The completion listener is empty, so nothing waits for initialization; the banner
        // request is made right after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // 상단 배너
        adContainerView = findViewById(R.id.ad_view_container);
        mAdView = new AdView(this);

        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The ad view is placed in its container before loadBanner sizes it and requests an ad.
        adContainerView.addView(mAdView);
        loadBanner();

        makeData = new ArrayList<>();

        arrBroadcast = new ArrayList<>();
        arrTime = new ArrayList<>();
        arrTitle = new ArrayList<>();

        txvTime = findViewById(R.id.txv_time);
        llLoadingLayout = findViewById(R.id.ll_loading);

        mRecyclerView = findViewById(R.id.listview_rank_list);

        // makeData is still empty here; AppTask fills it later and calls notifyDataSetChanged.
        mAdapter = new RecyclerRadioListAdapter(this, this, makeData);
        mRecyclerView.setAdapter(mAdapter);
        ItemTouchHelper.Callback callback = new SimpleRadioItemTouchHelperCallback(this, mAdapter, makeData);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Tells RecyclerView that item changes don't change its own size, so it need not
        // re-measure itself on each update.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        txvTime.setText(Util.getToolbarDate() + "(" + Util.getToolbarWeek(Util.getDate()) + ")  라디오 편성 정보");
        // Started last, after the adapter and the loading layout exist, because onPreExecute and
        // onPostExecute use both.
        new AppTask().execute();




    }

    /**
     * Runs one page fetch. Its rows list belongs to the task and is only handed to makeData in
     * onPostExecute.
     */
    class AppTask extends AsyncTask<Void, Void, Void> {
        ArrayList<RadioItem> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            Log.i("sinwhod", "onPreExecute");
            super.onPreExecute();
            llLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The search query is appended to the base URL held in MainActivity.
                String url = MainActivity.naverURL + "sm=top_hty&fbm=1&ie=utf8&query=라디오+편성표";

                Document doc = Jsoup.connect(url).get();
                Elements channels = doc.select(".timeline_body > .list_left > ul > li");
                // Only program entries that also carry the class "on" are selected, giving one
                // current program per channel.
                Elements programs = doc.select(".timeline_box > .channel_list > .item > .ind_program.on");

                for (int i = 0; i < channels.size(); i++) {
                    arrBroadcast.add(channels.get(i).text());
                    Log.i("sinwhod", "data[" + i + "] = " + channels.get(i).text());
                }

                // Title and time come from child elements with the classes "scm_ellipsis" and
                // "time"; a missing child yields an empty string.
                for (int i = 0; i < programs.size(); i++) {
                    arrTitle.add(programs.get(i).getElementsByClass("scm_ellipsis").text());
                    arrTime.add(programs.get(i).getElementsByClass("time").text());
                    Log.i("sinwhod", "p[" + i + "] = " + programs.get(i).getElementsByClass("scm_ellipsis").text());
                    Log.i("sinwhod", "time[" + i + "] = " + programs.get(i).getElementsByClass("time").text());

                }
                // Pairs the i-th channel with the i-th program by position. If there are fewer
                // programs than channels, get throws, the generic catch logs it and returns, and
                // rows keeps only the pairs built before that point.
                for (int i = 0; i < arrBroadcast.size(); i++) {
                    rows.add(new RadioItem(arrBroadcast.get(i), arrTitle.get(i), arrTime.get(i)));
                }

            } catch (IOException e) {
                // A failed fetch is logged and the method falls through, so onPostExecute still
                // runs and adds whatever rows were built.
                Log.i("sinwhod", "에러 = " + e);
                e.printStackTrace();
            } catch (Exception e) {
                Log.i("sinwhod", "새로운 에러 = " + e);
                return null;
            }
            Log.i("sinwhod", "doInBackground");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the main thread, which is the only place the list the adapter shows
            // may change, so the rows are added here.
            makeData.addAll(rows);
            mAdapter.notifyDataSetChanged();
            // Hidden in every case, since onPostExecute runs whether or not rows were filled.
            llLoadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Log.i("sinwhod", "onProgressUpdate");
            super.onProgressUpdate(values);
        }

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    String readDateHour() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Pattern "H" gives the hour 0–23 with no leading zero, e.g. "9" at 09:05.
        SimpleDateFormat sdfNow = new SimpleDateFormat("H");
        String formatDate = sdfNow.format(date);
        return formatDate;
    }

    String readDateMinute() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Pattern "mm" pads the minute to two digits, e.g. "05" at 09:05.
        SimpleDateFormat sdfNow = new SimpleDateFormat("mm");
        String formatDate = sdfNow.format(date);
        return formatDate;
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size depends on the current screen width, so it is computed each time a banner is
        // loaded.
        AdSize adSize = getAdSize();
        // Set the adSize and adUnitId for the AdView.
        mAdView.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to density-independent units, which the adaptive size call
        // expects; e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
