/*
 * Shows weekly TV ratings gathered from three searches, one per rating category passed as the
 * query. onCreate binds makeData to the adapter and the drag callback, then starts three AppTask
 * instances. Each task parses a ratings table with Jsoup into RankItem rows. On the main thread,
 * each task then appends its rows to makeData and increments the shared index. Only when index
 * reaches 3 is the loading layout hidden, the combined list sorted with Sort and the adapter
 * refreshed, so the list appears once, fully merged.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.tvschedule.helper.OnStartDragListener;
import com.brisatec.tvschedule.helper.SimpleRankItemTouchHelperCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RankActivity extends Activity implements OnStartDragListener {

    /**
     * Date text of the ratings week. Each task overwrites it from its own page.
     */
    String date = "";
    /**
     * Count of finished AppTask runs, compared against 3, the number of tasks onCreate starts.
     */
    int index = 0;
    TextView txvTime;
    ArrayList<RankItem> makeData;
    ListView listView;
    LinearLayout llLoadingLayout;

    RecyclerView mRecyclerView;
    ItemTouchHelper mItemTouchHelper;
    RecyclerRankListAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_rank);

        makeData = new ArrayList<>();

        txvTime = findViewById(R.id.txv_time);
        llLoadingLayout = findViewById(R.id.ll_loading);

        mRecyclerView = findViewById(R.id.listview_rank_list);

        mAdapter = new RecyclerRankListAdapter(this, this, makeData);
        mRecyclerView.setAdapter(mAdapter);
        ItemTouchHelper.Callback callback = new SimpleRankItemTouchHelperCallback(this, mAdapter, makeData);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        // Three tasks are started, one per rating category. All three add to the same makeData
        // list and bump the shared index counter when they finish.
        new AppTask().execute("주간 지상파 시청률");
        new AppTask().execute("주간 종합편성 시청률");
        new AppTask().execute("주간 케이블 시청률");



    }

    class AppTask extends AsyncTask<String, Void, String> {
        ArrayList<RankItem> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            Log.i("sinwhod", "onPreExecute");
            super.onPreExecute();
            llLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The task's single argument is the category text used as the query.
            String url = MainActivity.naverURL + "ie=UTF-8&query=" + strings[0];
            try {
                Document doc = Jsoup.connect(url).get();
                Log.i("sinwhod", "url = " + url);
                // Each table body row is one program. Its cells are read by position 1 to 3 below,
                // and cell 0 is not used.
                Elements elements = doc.select(".tb_list > tbody > tr");
                Elements dateSpans = doc.select(".date_setting > span");
                // A missing date span leaves the date empty.
                date = dateSpans.isEmpty() ? "" : dateSpans.first().text();
                for (Element element : elements) {
                    Elements tds = element.select("td");
                    // A row without the four cells holds no rating and is skipped.
                    if (tds.size() < 4) {
                        continue;
                    }
                    RankItem item = new RankItem();
                    item.setTitle(tds.get(1).text());
                    item.setBroadcast(tds.get(2).text());
                    item.setRating(tds.get(3).text());
                    // The sort key is the rating without its percent sign, e.g. "12.3%" becomes
                    // "12.3".
                    item.setSort(tds.get(3).text().replace("%",""));
                    rows.add(item);

                }
            } catch (IOException e) {
                Log.i("sinwhod", "에러 = " + e);
                e.printStackTrace();
            } catch (Exception e) {
                Log.i("sinwhod", "새로운 에러 = " + e);
                return null;
            }
            Log.i("sinwhod", "doInBackground");
            // On IOException the catch falls through to here, so the returned date may have been
            // set by another task or still be empty. Other exceptions return null instead.
            return date;
        }

        @Override
        protected void onPostExecute(String result) {
            // Each finishing task rewrites the header, so the date shown is the one from the last
            // task to finish.
            txvTime.setText("주간 시청률 " + result);
            // The rows join the list here, on the UI thread the list is laid out on, and index
            // counts the tasks that have finished.
            makeData.addAll(rows);
            // onPostExecute runs on the main thread, so the three increments never overlap. A
            // failed task still counts, so index still reaches 3.
            index++;

            if (index == 3) {
                llLoadingLayout.setVisibility(View.GONE);
                // Sorting happens once, after all three tasks' rows are in, so rows from the
                // different categories are ordered together.
                Collections.sort(makeData, new Sort());
                mAdapter.notifyDataSetChanged();
            }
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
        // Pattern "H" gives the hour 0–23 with no leading zero.
        SimpleDateFormat sdfNow = new SimpleDateFormat("H");
        String formatDate = sdfNow.format(date);
        return formatDate;
    }

    String readDateMinute() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Pattern "mm" gives the minute as two digits.
        SimpleDateFormat sdfNow = new SimpleDateFormat("mm");
        String formatDate = sdfNow.format(date);
        return formatDate;
    }
}
