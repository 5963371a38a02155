/*
 * Shows one broadcaster's schedule for today as a scrolling list under an adaptive banner ad.
 * onCreate reads the cable and broadcaster from the intent, attaches an empty IconTextListAdapter2
 * and starts AppTask. In the background, AppTask fetches a page whose URL is MainActivity.basicURL
 * plus the cable, the broadcaster and a fixed suffix, and scrapes each program's time and title.
 * It then marks the program airing now and, on the UI thread, fills the adapter with a date header
 * plus all programs and scrolls to the marked row.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailView extends Activity {
    String cable, broadcastName;
    IconTextListAdapter2 adapter;
    ListView listView;
    /**
     * Position of the highlighted program among the scraped entries, header excluded; written in
     * doInBackground and read afterwards in onPostExecute.
     */
    int highlightIndex = 0;

    private AdView mAdView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailview);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent i = getIntent();
        cable = i.getStringExtra("cable");
        broadcastName = i.getStringExtra("broadcastname");

        Log.i("sinwhod","방송사 = " + broadcastName);

        // 광고
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        // MobileAds initialization above runs asynchronously with an empty listener, so the banner
        // is requested without waiting for it.
        adContainerView = findViewById(R.id.ad_view_container);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(mAdView);
        loadBanner();

        // 광고

        listView = findViewById(R.id.listview_detail);
        // Starts empty; rows arrive only in onPostExecute.
        adapter = new IconTextListAdapter2(this, broadcastName);
        listView.setAdapter(adapter);

        // The cable is the first parameter and the broadcaster the second; doInBackground joins
        // them with a space.
        new AppTask().execute(cable, broadcastName);        // AsyncTask 실행
    }

    class AppTask extends AsyncTask<String, Void, Void> {
        /**
         * Filled off the UI thread and consumed in onPostExecute; stays empty when the fetch
         * fails, since the header is added only after a successful connect.
         */
        ArrayList<IconTextItem2> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            Log.i("sinwhod", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            String param = params[0] + " " + params[1];

            String resultStr = "";
            //ListView로 전송할 데이터
            ArrayList<DetailData> detailData = new ArrayList<>();

            String currentHourTime = readDateTime("hour");
            String currentMinuteTime = readDateTime("minute");

            // Minutes since midnight; the hour comes unpadded and the minute padded, e.g. 9:05
            // gives 9*60+5 = 545.
            int current = Integer.parseInt(currentHourTime) * 60 + Integer.parseInt(currentMinuteTime);
            // Larger than any gap within a day, so the first program that has started always
            // replaces it.
            int distance = 999999;

            Log.i("sinwhod", "currentHourTime = " + currentHourTime);
            Log.i("sinwhod", "currentMinuteTime = " + currentMinuteTime);

            try {
                Document doc = Jsoup.connect(MainActivity.basicURL + param + " 편성표").get();

                // Each table row is read as one group: broadcastIndex counts rows from 0 and names
                // the matching #channelBodyN_1 cell.
                Elements tableRows = doc.select(".tbl > tbody > tr");

                int broadcastIndex = 0;
                // Sentinel meaning no program has started yet; it is replaced by 0 after the
                // search.
                highlightIndex = Define.HIGHLIGHT_DEFAULT;

                // Header row with today's date comes first, which is why the selection later adds
                // 1.
                rows.add(new IconTextItem2(readDateTime("date"), "", Define.TITLE));

                for (Element row : tableRows) {
                    Elements entries = row.select("#channelBody" + broadcastIndex + "_1 > dl");

                    for (Element entry : entries) {
                        String minute = entry.getElementsByClass("tit").text();
                        String program = entry.getElementsByTag("a").text();      // 프로그램

                        // Entries without a link fall back to the text of their first span.
                        if (program.equals("")) {
                            program = entry.getElementsByTag("span").first().text();
                        }

                        // resultStr is only logged.
                        resultStr = broadcastIndex + ":" + minute + "-;" + program;

                        Log.i("sinwhod", "만든 데이터 = " + resultStr);

                        // The row counter goes in as the second value and the scraped minute text
                        // as the third; the search below reads them back through getHour and
                        // getMinute.
                        detailData.add(new DetailData(program, String.valueOf(broadcastIndex), minute));

                    }
                    broadcastIndex++;
                }
                Log.i("sinwhod","a2");

                // Picks the latest program that has already started, one starting this minute
                // included.
                for (int j = 0; j < detailData.size(); j++ ){
                    // Puts each entry on the same minute-of-day scale as current; both parts must
                    // parse as integers.
                    int listTime = Integer.parseInt(detailData.get(j).getHour()) * 60 + Integer.parseInt(detailData.get(j).getMinute());

                    int diff = current - listTime;

                    if (diff >= 0 ){
                        // Ties keep the earlier entry because the comparison is strict; e.g. at
                        // current 545, entries at 540 and 530 give gaps 5 and 15, so 540 wins.
                        if(diff < distance){
                            distance = diff;
                            highlightIndex = j;
                        }
                    }
                }

                // The rows are handed to the adapter on the UI thread, in onPostExecute, so the list
                // never lays out an adapter that changed under it.
                for (int j = 0; j < detailData.size(); j++ ){

                    // The shown time joins hour and minute with a colon exactly as stored, without
                    // padding.
                    String time = detailData.get(j).getHour() + ":" + detailData.get(j).getMinute();

                    if(highlightIndex == j){
                        rows.add(new IconTextItem2(detailData.get(j).getTitle(), time, Define.HIGHLIGHT));
                    } else {
                        rows.add(new IconTextItem2(detailData.get(j).getTitle(), time, Define.NORMAL));
                    }

                }

                // With no started program, the first program is selected instead.
                if(highlightIndex == Define.HIGHLIGHT_DEFAULT){
                    highlightIndex = 0;
                }

            } catch (IOException e) {
                // A failed fetch is only logged; rows keeps whatever was built so far, so the list
                // may stay empty.
                Log.i("sinwhod", "에러 = " + e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("sinwhod", "onPostExecute");
            for (IconTextItem2 row : rows) {
                adapter.addItem(row);
            }
            adapter.notifyDataSetChanged();
            // The header row comes first, so the highlighted program is one row further down.
            listView.setSelection(highlightIndex + 1);  // 하이라이트 기능

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Log.i("sinwhod", "onProgressUpdate");
            super.onProgressUpdate(values);
        }
    }
    /**
     * Formats the current time in the default time zone: "hour" as 0 to 23 without padding,
     * "minute" as two digits, "date" as yyyy-MM-dd; any other type returns an empty string.
     */
    String readDateTime(String type) {  //type : hour, minute, date
        long time = System.currentTimeMillis();
        Date currDt = new Date(time);

        String result = "";

        if (type.equals("hour")) {
            result = new SimpleDateFormat("H").format(currDt);
        } else if (type.equals("minute")) {
            result = new SimpleDateFormat("mm").format(currDt);
        } else if (type.equals("date")) {
            result = new SimpleDateFormat("yyyy-MM-dd").format(currDt);
        }

        return result;
    }

    /*-------------횡배너 ---------------*/
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The size depends on screen width and must be set on the AdView before loadAd is called.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The width in dp is pixels divided by density, e.g. 1080 px at density 2.75 gives 392 dp
        // after the int cast.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }
}
