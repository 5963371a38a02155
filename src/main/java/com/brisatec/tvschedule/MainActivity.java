/*
 * Shows a list of TV channels, each with its current program and optionally the next one, by
 * reading the channel rows from a SQLite table and scraping each channel's schedule with Jsoup.
 * onCreate opens the database, seeds five channels on first launch and starts AppTaskIsPossible,
 * which probes one known schedule query and, if it yields text, starts one AppTask per stored row.
 * Each AppTask builds a CustomView off the UI thread and adds it to mDataSet in onPostExecute. The
 * shared counter alignOrder is compared with mDataSet's size, so the list is sorted by index and
 * revealed once every started channel has arrived or failed. reLoadData resets the shared state
 * and repeats the same path, and a channel returned by AddView runs a single AppTask with adflag
 * set.
 */
package com.brisatec.tvschedule;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brisatec.tvschedule.helper.OnStartDragListener;
import com.brisatec.tvschedule.helper.SimpleItemTouchHelperCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnStartDragListener because the adapter is built with this activity as a listener,
 * and drags are routed to mItemTouchHelper.
 */
public class MainActivity extends AppCompatActivity implements OnStartDragListener {
	/**
	 * Static so the static updateDbData can reach it; assigned once in onCreate and left unset if
	 * opening the database throws.
	 */
	static SQLiteDatabase db;
	/**
	 * Serves as the table name in every query here and, with ".db" appended, as the database file
	 * name.
	 */
	static String listDb = "brisatec_tvschedule";
	/**
	 * Loaded in onCreate from the "selectBroadcast" preference, Define.NONE when that key is
	 * unset.
	 */
	static int mode = Define.NONE;
	/**
	 * Replaced by a new empty list on each onCreate; the remove listener drops entries whose title
	 * matches the removed row.
	 */
	public static ArrayList<CustomView> searchData;
	RecyclerView mRecyclerView;
	RecyclerListAdapter mAdapter;
	/**
	 * Shared by reference with the adapter and the drag callback, so the add, clear and sort calls
	 * made here are what they see; it is assigned only in onCreate.
	 */
	ArrayList<CustomView> mDataSet;
	/**
	 * Prefix of the schedule search; the channel name plus " 편성표" is appended to form each query.
	 */
	static String basicURL = "http://search.daum.net/search?w=tot&rtmaxcoll=B3T&q=";
	static String naverURL = "https://search.naver.com/search.naver?";

	MySQLiteOpenHelper helper;
	ItemTouchHelper mItemTouchHelper;
	Cursor cursor;
	/**
	 * Bounded to 100 entries and handed to every ThreadPoolExecutor created in
	 * AppTaskIsPossible.onPostExecute.
	 */
	BlockingQueue workQueue;
	Button btnAddChannel;
	ImageButton iBtnAlarmList, iBtnSetting, iBtnRank, iBtnRadio;
	SwipeRefreshLayout mSwipeRefreshLayout;
	TextView txvToolbar;
	LinearLayout llLoadingLayout;
	/**
	 * Set to 1 while a single channel from AddView is loading, so AppTask.onPostExecute can end
	 * the loading state although the counts differ; reset to 0 there and in reLoadData.
	 */
	int adflag = 0;
	/**
	 * Set by the swipe gesture; the next AppTask.onPostExecute clears it and stops the spinner.
	 */
	boolean isRefresh = false;

	/**
	 * Number of channel tasks expected in mDataSet: raised once per stored row before its AppTask
	 * starts, lowered when a task fails, reset by reLoadData. Its value at launch also becomes
	 * that row's sort index, so rows keep cursor order 1..n.
	 */
	int alignOrder = 0;

	private AdView mAdView;
	private FrameLayout adContainerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// When another instance already heads the task and this one came from a launcher MAIN
		// intent, it closes instead of stacking a second main screen.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		mRecyclerView = findViewById(R.id.my_recycler_view);
		btnAddChannel = findViewById(R.id.btn_add_country);
		llLoadingLayout = findViewById(R.id.ll_loading);
		iBtnAlarmList = findViewById(R.id.ibtn_alarm_list);
		iBtnSetting = findViewById(R.id.ibtn_setting);
		iBtnRank = findViewById(R.id.ibtn_rank);
		iBtnRadio = findViewById(R.id.ibtn_radio);
		txvToolbar = findViewById(R.id.txv_toolbar);


		// The banner is created only after the ads library reports that initialization is
		// complete; mAdView and adContainerView stay null until then, and loadBanner needs both.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				adContainerView = findViewById(R.id.ad_view_container);
				mAdView = new AdView(getApplicationContext());
				mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
				adContainerView.addView(mAdView);
				loadBanner();
			}
		});


		// Opens listDb plus ".db" at schema version 1; the queries below read the _id, title,
		// cable and bimg columns of the table with the same name.
		helper = new MySQLiteOpenHelper(this, listDb + ".db", null, 1);
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			Log.i("sinwhod", "sql exception = " + e);
		}

		workQueue = new LinkedBlockingQueue<Runnable>(100);

		// One preference file holds the seed flag, the manual flag and the "selectBroadcast" and
		// "selectNextBroadcast" settings read here and in isNextBroadCast.
		SharedPreferences preferences = getSharedPreferences("first_exec", MODE_PRIVATE);
		int first = preferences.getInt("first", 0);

		// Seed the default channels on the first launch
		if (first == 0) {
			// Passing null as the first value lets SQLite assign each row's _id.
			db.execSQL("INSERT INTO " + listDb + " VALUES (null, 'SBS', '지상파', 'sbs');");
			db.execSQL("INSERT INTO " + listDb + " VALUES (null, 'KBS2', '지상파', 'kbs2');");
			db.execSQL("INSERT INTO " + listDb + " VALUES (null, 'MBC', '지상파', 'mbc');");
			db.execSQL("INSERT INTO " + listDb + " VALUES (null, 'JTBC', '종합편성', 'jtbc');");
			db.execSQL("INSERT INTO " + listDb + " VALUES (null, 'tvN', '케이블', 'tvn');");

			// commit writes synchronously, and "first" set to 1 keeps the five inserts from
			// running on later launches.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("first", 1);
			editor.commit();
		}

		// Today's date and weekday come from Util; reLoadData sets the same text, so the date
		// advances on a refresh.
		txvToolbar.setText(Util.getToolbarDate() + "(" + Util.getToolbarWeek(Util.getDate()) + ")  편성 정보");
		mode = preferences.getInt("selectBroadcast", Define.NONE);
		// The task's onPostExecute is queued on the UI thread behind onCreate, so the adapter and
		// mDataSet built below exist before any channel row is added.
		new AppTaskIsPossible().execute();


		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
		mDataSet = new ArrayList<CustomView>();
		searchData = new ArrayList<CustomView>();
		// The adapter holds mDataSet itself, so notifyDataSetChanged after in-place changes is
		// enough to redraw.
		mAdapter = new RecyclerListAdapter(this, this, mDataSet);
		mRecyclerView.setAdapter(mAdapter);



		// The callback gets the same mDataSet, so drag reordering acts on the list the adapter
		// shows.
		SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(this, mAdapter, mDataSet);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(mRecyclerView);

		isFirstExec();

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Log.e("RecyclerView", "onScrollStateChanged");
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		// POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU), where it is requested at
		// runtime if it is not granted; on older versions only a toast is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, Define.REQUEST_PERMISSION);
			}
		} else {
			Toast.makeText(getApplicationContext(), "알람을 표시하기 위해서는 알람 권한이 필요합니다", Toast.LENGTH_LONG).show();
		}
		// The rank, radio and alarm-list buttons each open their own screen; no result comes back
		// to this activity.
		iBtnRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), RankActivity.class);
				startActivity(intent);
			}
		});
		iBtnRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), RadioActivity.class);
				startActivity(intent);
			}
		});
		iBtnAlarmList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), AlarmList.class);
				startActivity(intent);
			}
		});
		// position indexes mDataSet directly, so a tap maps to the row in its current sorted
		// order; DetailView receives that channel's broadcast name and cable category.
		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getApplication(), DetailView.class);
				intent.putExtra("broadcastname", mDataSet.get(position).getBroadcast());
				intent.putExtra("cable", mDataSet.get(position).getCable());
				startActivity(intent);
			}

			@Override
			public void onLongItemClick(View view, int position) {
				Log.i("sinwhod", "long click position = " + position);
			}
		}));

		iBtnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSetting();
			}
		});

		btnAddChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("sinwhod", "mData size = " + mDataSet.size());
				for (int i = 0; i < mDataSet.size(); i++) {
					Log.i("sinwhod", "mData = " + mDataSet.get(i).getTitle() + ", " + mDataSet.get(i).getIndex());
				}

				// Puts rows back in index order before AddView opens; its result returns to
				// onActivityResult under Define.ADD_BROADCAST_RESULT.
				Collections.sort(mDataSet, ComparatorIndex);

				for (int i = 0; i < mDataSet.size(); i++) {
					Log.i("sinwhod", "mData = " + mDataSet.get(i).getTitle() + ", " + mDataSet.get(i).getIndex());
				}

				Intent intent = new Intent(getApplicationContext(), AddView.class);
				startActivityForResult(intent, Define.ADD_BROADCAST_RESULT);
			}
		});

		mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
		// reLoadData only starts background work, so the spinner is stopped at once; isRefresh
		// lets AppTask.onPostExecute stop it again when rows arrive.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				reLoadData();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		// Deletes every table row whose title equals the row's getBroadcast value, then walks
		// searchData from the back so each removal leaves the entries still to be visited in
		// place.
		mAdapter.setDataRemoveListener(new DataRemoveListener() {
			@Override
			public void onPositiveClicked(int position) {
				Log.i("sinwhod", "setDataRemoveListener onPositiveClicked");
				String deleteTitle = mDataSet.get(position).getBroadcast();
				db.execSQL("DELETE FROM " + listDb + " WHERE " + "title = ? ;", new Object[]{deleteTitle});
				for (int i = searchData.size() - 1; i >= 0; i--) {
					if (searchData.get(i).getTitle().equals(mDataSet.get(position).getTitle())) {
						searchData.remove(i);
					}
				}
			}

			@Override
			public void onNegativeClicked() {

			}
		});
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// Forwards the holder to the ItemTouchHelper attached in onCreate, which then tracks the
		// drag through SimpleItemTouchHelperCallback.
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("sinwhod", "onActivityResult");
		// The extras are read before requestCode is checked; a result without data throws on the
		// null Intent, the catch logs it, and the list stays unchanged.
		try {
			String addCable = data.getStringExtra("addCategory");
			String addTitle = data.getStringExtra("addBroadcast");
			String addImg = data.getStringExtra("addImg");
			if (requestCode == Define.ADD_BROADCAST_RESULT) {
				mRecyclerView.setVisibility(View.GONE);
				llLoadingLayout.setVisibility(View.VISIBLE);
				btnAddChannel.setVisibility(View.GONE);
				adflag = 1;
				// Index ADD_DATA sorts the new channel after the ones loaded at startup. adflag lets
				// onPostExecute end the loading state even though alignOrder will not match the
				// list size.
				new AppTask().execute(addCable, addTitle, addImg, Define.ADD_DATA, String.valueOf(getLastID()));

				// This runs before the task finishes, so it only redraws the existing rows; the
				// new row appears when AppTask.onPostExecute adds it and notifies again.
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.i("sinwhod", "onActivityResult Exception = " + e);
		}
	}

	/**
	 * Formats the current time with the default locale's AM/PM marker and a 12-hour clock.
	 */
	String readDateTime() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss");
		String strNowTime = simpleDate.format(date);
		return strNowTime;
	}

	/**
	 * Gives the hour 0–23 without padding, e.g. "9" at 09:05; AppTask parses it to an int.
	 */
	String readDateHour() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat simpleDate = new SimpleDateFormat("H");
		String strNowTime = simpleDate.format(date);

		return strNowTime;
	}


	/**
	 * Gives the minute with two digits, e.g. "05", which Integer.parseInt turns into 5.
	 */
	String readDateMinute() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat simpleDate = new SimpleDateFormat("mm");
		String strNowTime = simpleDate.format(date);

		return strNowTime;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Overwrites title, cable and bimg of the row whose _id equals id; it uses the static db, so
	 * onCreate must have opened it first.
	 */
	public static void updateDbData(String title, String cable, String img, int id) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("cable", cable);
		values.put("bimg", img);
		db.update(listDb, values, "_id = " + "'" + id + "'", null);
	}

	public int getLastID() {    //db의 가장 큰 id값을 구한다.
		String getQuery = "SELECT MAX(_id) FROM " + listDb;
		// SELECT MAX always returns exactly one row, so moveToFirst has a row to read even when
		// the table is empty.
		Cursor cursor = db.rawQuery(getQuery, null);
		cursor.moveToFirst();
		int max_id = cursor.getInt(0);
		cursor.close();
		Log.i("sinwhod", "getLastID = " + max_id);
		return max_id;
	}

	/**
	 * The "manual" flag is written as soon as the how-to dialog is shown, not when it closes, so
	 * the dialog appears on one launch only.
	 */
	public void isFirstExec() {
		SharedPreferences pref = getSharedPreferences("first_exec", Context.MODE_PRIVATE);
		boolean isFirst = pref.getBoolean("manual", false);
		if (isFirst == false) {
			HowToUseDialog dlg = new HowToUseDialog(this);
			dlg.show();
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("manual", true);
			editor.commit();
		}
	}

	// Checks that the schedule site returns usable data before the channels are loaded
	class AppTaskIsPossible extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			llLoadingLayout.setVisibility(View.VISIBLE);
			btnAddChannel.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			String url = basicURL + "MBC 편성표";
			String title = "";
			try {
				Document doc = Jsoup.connect(url).get();
				Elements mElementsRow = doc.select(".tbl > tbody > tr");
				int rowCount = 0;
				for (Element mElementRow : mElementsRow) {
					for (Element mElementDl : mElementRow.select("#channelBody" + rowCount + "_0 > dl")) {
						title = mElementDl.getElementsByClass("tit").text();
						title = mElementDl.getElementsByTag("td").text();
						if (title.equals("")) {
							title = mElementDl.getElementsByTag("span").text();    //tit과 span 두개 다 긁지 못했을때
							if (title.startsWith("분 ")) { // 태그에 분이 제대로 안달려 있다면
								title = title.replaceFirst("분 ", "");
							}

							if (title.equals("")) { // title이 제대로 안긁혀진다면 다시 시도
								continue;
							}
						}


						if (title.equals("")) {
							Log.i("sinwhod", "title = " + title);
							continue;
						} else {
							return true;
						}
					}
					rowCount++;
				}

				// Reached only when no entry produced text; an IOException falls through to the
				// final return false, and any other exception returns false directly.
				if (title.equals("")) {
					return false;
				} else {
					return true;
				}
			} catch (IOException e) {
				Log.i("sinwhod", "eee13 = " + e);
				e.printStackTrace();
			} catch (Exception e) {
				Log.i("sinwhod", "eee12 = " + e);
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Starts one AppTask per table row, each on its own new executor.
				cursor = db.rawQuery("SELECT cable, title, bimg, _id FROM " + listDb, null);
				while (cursor.moveToNext()) {
					Log.i("sinwhod", "DB 읽어 오기");
					String dbCable = cursor.getString(0);
					String dbTitle = cursor.getString(1);
					String dbImg = cursor.getString(2);
					int dbId = cursor.getInt(3);
					Log.i("sinwhod", "dbCable  = " + dbCable + ", dbTitle = " + dbTitle + ", dbImg = " + dbImg + ", dbId = " + dbId);
					// Raising alignOrder first makes it both this row's sort index (1 for the
					// first row) and the running total that AppTask.onPostExecute waits for.
					alignOrder++;

					Log.i("sinwhod", "max = " + Runtime.getRuntime().availableProcessors());
					// The core size is the processor count and the maximum twice that; every
					// executor created here shares workQueue.
					ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
							Runtime.getRuntime().availableProcessors(),
							Runtime.getRuntime().availableProcessors() * 2,
							1,
							TimeUnit.SECONDS,
							workQueue
					);
					new AppTask().executeOnExecutor(poolExecutor,
							dbCable, dbTitle, dbImg, String.valueOf(alignOrder), String.valueOf(dbId));
					// The executor takes no further task, so its threads end once this one is done.
					poolExecutor.shutdown();
				}
				cursor.close();

				// With an empty table no task starts and no AppTask.onPostExecute would hide the
				// loading view, so it is hidden here.
				if (alignOrder == 0) {
					llLoadingLayout.setVisibility(View.GONE);
					btnAddChannel.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "현재 서버가 불안정합니다. 몇분 후 다시 시도해주세요", Toast.LENGTH_LONG).show();
				llLoadingLayout.setVisibility(View.GONE);
				btnAddChannel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	class AppTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Built in doInBackground and added in onPostExecute only when the result is 0.
		 */
		CustomView row;

		@Override
		protected void onPreExecute() {
			Log.i("sinwhod", "onPreExecute");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// params are cable, title, img, index and id; index and id are parsed outside the try,
			// so a value that is not a number is not caught below.
			String cable = params[0];
			String title = params[1];
			String img = params[2];
			int index = Integer.parseInt(params[3]);
			int id = Integer.parseInt(params[4]);

			String nowHour = readDateHour();
			String nowMinute = readDateMinute();
			// For 14:05 this gives 14*60+5 = 845.
			int nowPT = (Integer.parseInt(nowHour) * 60) + Integer.parseInt(nowMinute); // current time in minutes

			// -1 means no program has started yet today; minDiff starts above the largest gap
			// within a day, 1439 minutes.
			int outListNumber = -1;
			int minDiff = 999999;

			ArrayList<DetailData> programs = new ArrayList<>();
			ArrayList<String> mData = new ArrayList<>();
			ArrayList<String> realData = new ArrayList<>();

			try {
				// The code treats each table row as one hour: rowCount is that hour, and the dl
				// entries under #channelBody{hour}_1 are its programs, with the minute in the
				// "tit" element.
				Document doc = Jsoup.connect(basicURL + title + " 편성표").get();
				Elements mElementsRow = doc.select(".tbl > tbody > tr");
				int rowCount = 0;
				for (Element mElementRow : mElementsRow) {
					for (Element mElementDl : mElementRow.select("#channelBody" + rowCount + "_1 > dl")) {
						String minute = mElementDl.getElementsByClass("tit").text();
						String program = mElementDl.getElementsByTag("a").text();

						if (program.equals("")) {
							// When no link text exists, the title is taken from the first span. A
							// dl with no span throws here and drops the whole channel through the
							// catch.
							program = mElementDl.getElementsByTag("span").first().text();
						}

						// Entries use the form "row:minute-;title". The "-;" separator joins the
						// current and next program in realData.
						mData.add(rowCount + ":" + minute + "-;" + program);

						programs.add(new DetailData(program, String.valueOf(rowCount), minute));
					}
					rowCount++;
				}

				// Pick the program that started most recently, this minute included
				for (int i = 0; i < programs.size(); i++) {
					// Example: at nowPT 845, programs at 13:50 (830) and 14:00 (840) give diffs 15
					// and 5, so 14:00 wins, while 14:30 gives -25 and is skipped. Minute text that
					// is not a plain number throws and sends the channel to the generic catch.
					int broadPT = (Integer.parseInt(programs.get(i).getHour()) * 60) + Integer.parseInt(programs.get(i).getMinute());
					int diff = (nowPT - broadPT);
					if (diff >= 0) {
						if (diff < minDiff) {
							outListNumber = i;
							minDiff = diff;
						}
					}
				}

				if (outListNumber >= 0) {
					// mData and programs are filled together, so index i names the same program in
					// both; the next entry is appended only if it exists and the setting allows
					// it.
					if (mData.size() <= outListNumber + 1 || !isNextBroadCast()) {
						realData.add(mData.get(outListNumber));
					} else {
						// Example: "14:00-;A-;14:30-;B".
						realData.add(mData.get(outListNumber) + "-;" + mData.get(outListNumber + 1));
					}
				}

				// Nothing found for today: fall back to the last program of the previous day
				if (realData.isEmpty()) {
					Log.i("sinwhod", "isEmpty() = " + title);
					// The _0 entries are the ones the code uses for the previous day; mData is
					// cleared at each entry, so only the last one is kept. If there are none,
					// get(0) below returns today's first entry, or throws when mData is empty.
					int prevRowCount = 0;
					for (Element mElementRow : mElementsRow) {
						Log.i("sinwhod", "isEmpty1");
						for (Element mElementDl : mElementRow.select("#channelBody" + prevRowCount + "_0 > dl")) {
							Log.i("sinwhod", "isEmpty2");
							String minute = mElementDl.getElementsByClass("tit").text();
							String program = mElementDl.getElementsByTag("a").text();
							Log.i("sinwhod", "전날 데이터1 = " + minute);
							Log.i("sinwhod", "전날 데이터2 = " + program);
							if (program.equals("")) {
								program = mElementDl.getElementsByTag("span").first().text();
							}
							String prevData = prevRowCount + ":" + minute + "-;" + program;
							Log.i("sinwhod", "전날 데이터 = " + prevData);
							mData.clear();
							mData.add(prevData);
						}
						prevRowCount++;
					}
					Log.i("sinwhod", "isEmpty4");
					realData.add(mData.get(0));
				}

				Log.i("sinwhod", "makeData = " + realData);

				// Several AppTask instances run at once on the thread pool; each row is added to the
				// list in onPostExecute, on the UI thread that sorts, clears and shows the list.
				row = new CustomView(getResources().getIdentifier("@drawable/" + img, "drawable", getPackageName()), realData, title, index, cable, id, img);
			} catch (IOException e) {
				// A network or page error returns 1 and keeps the stored row, so the channel is
				// tried again on the next load.
				Log.i("sinwhod", "에러 = " + e);
				e.printStackTrace();
				return 1;
			} catch (Exception e) {
				// Any other error, such as a missing span or an empty list, deletes table rows
				// with this title before returning 1, so the channel no longer loads.
				Log.i("sinwhod", "새로운 에러 = " + e);
				Log.i("sinwhod", "에러 방송 = " + cable + ", " + title);
				try {
					db.execSQL("DELETE FROM " + listDb + " WHERE " + "title = ? ;", new Object[]{title});
				} catch (Exception p) {
					Log.i("sinwhod", "방송국 편성없어짐 삭제 에러" + p);
				}
				return 1;
			}
			Log.i("sinwhod", "doInBackground");
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread, as do all the other changes to mDataSet and alignOrder in
			// this class, so these callbacks never interleave.
			if (result == 0) {
				mDataSet.add(row);
			} else {
				// Example: five channels start and one fails, so alignOrder drops to 4 and the
				// list is shown once the four others are in.
				alignOrder--;
			}
			Log.i("sinwhod", "alignOrder = " + alignOrder + ", mData.size() = " + mDataSet.size() + ", adflag = " + adflag);
			// alignOrder counts the tasks started by AppTaskIsPossible, less those whose channel
			// failed (result 1), so the list is sorted and shown once every other started channel
			// has been added.
			if (alignOrder == mDataSet.size()) {
				Log.i("sinwhod", "onPostExecute1 = " + mDataSet.size());

				Collections.sort(mDataSet, ComparatorIndex);

				// Rebinding the same adapter and list redraws from the newly sorted order.
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mRecyclerView.setVisibility(View.VISIBLE);
				llLoadingLayout.setVisibility(View.GONE);
				btnAddChannel.setVisibility(View.VISIBLE);
			} else {
				if (adflag == 1) {
					Log.i("sinwhod", "onPostExecute2");
					mRecyclerView.setVisibility(View.VISIBLE);
					llLoadingLayout.setVisibility(View.GONE);
					btnAddChannel.setVisibility(View.VISIBLE);
					adflag = 0;
					mRecyclerView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					// Some channels have arrived but not all: the list is redrawn while the
					// loading view stays up.
					Log.i("sinwhod", "onPostExecute3");
					mRecyclerView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}

			// Clears the swipe spinner after the first callback of a refresh, whether that channel
			// succeeded or failed.
			if (isRefresh) {
				isRefresh = false;
				mSwipeRefreshLayout.setRefreshing(false);
			}


		}

		@Override
		protected void onProgressUpdate(Void... values) {
			Log.i("sinwhod", "onProgressUpdate");
			super.onProgressUpdate(values);
		}
	}

	/**
	 * It orders by the index from getIndex, ascending, with nulls first. Subtraction is used,
	 * which stays correct while indices remain small like the 1..n and ADD_DATA used here.
	 */
	public Comparator<CustomView> ComparatorIndex = new Comparator<CustomView>() {
		@Override
		public int compare(CustomView object1, CustomView object2) {
			if (object1 == null) {
				Log.i("sinwhod", "object1 null");
				if (object2 == null) {
					return 0;
				} else {
					return -1;
				}
			}

			if (object2 == null) {
				Log.i("sinwhod", "object2 null");
				return 1;
			}
			return object1.getIndex() - object2.getIndex();
		}
	};

	public void showSetting() {
		final SettingDialog dlg = new SettingDialog(this);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setChListener(new ChannelSelectListener() {
			@Override
			public void onPositiveClicked(int pos) {
				// Any choice but RELOAD_DATA only redraws the current data.
				if (pos == Define.RELOAD_DATA) {
					reLoadData();
				} else {
					// isNextBroadCast is read only while AppTask builds rows, so a changed
					// next-program setting shows only after a reload.
					mAdapter.notifyDataSetChanged();
				}
				Log.i("sinwhod", "ChannelSelectListener onPositiveClicked");
			}

			@Override
			public void onNegativeClicked() {

			}
		});
		dlg.show();
	}

	public void reLoadData() {
		// Resets mDataSet, adflag and alignOrder before the probe starts, so the counts in
		// AppTask.onPostExecute begin from zero.
		btnAddChannel.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		mDataSet.clear();
		adflag = 0;
		alignOrder = 0;
		txvToolbar.setText(Util.getToolbarDate() + "(" + Util.getToolbarWeek(Util.getDate()) + ")  편성 정보");
		new AppTaskIsPossible().execute();
	}


	/**
	 * NEXT_BROADCAST_YES, the default for "selectNextBroadcast", means the following program is
	 * shown as well.
	 */
	public boolean isNextBroadCast() {

		boolean isNext = true;
		SharedPreferences pref = getSharedPreferences("first_exec", Context.MODE_PRIVATE);
		int getValue = pref.getInt("selectNextBroadcast", Define.NEXT_BROADCAST_YES);

		// Any stored value other than NEXT_BROADCAST_YES turns the next program off.
		if (getValue == Define.NEXT_BROADCAST_YES) {
			isNext = true;
		} else {
			isNext = false;
		}
		return isNext;
	}

	private void loadBanner() {
		// Create an ad request. To determine an optimal ad size, you should use
		// the maximum width of the container (or screen width if the container will
		// span the whole screen width) that the ad will be rendered in.
		AdRequest adRequest = new AdRequest.Builder().build();
		// The container gets the ad's height converted from dp to pixels, e.g. 50 dp at density
		// 2.0 gives 100 px, so the layout reserves the space before the ad loads.
		AdSize adSize = getAdSize();
		mAdView.setAdSize(adSize);

		ViewGroup.LayoutParams params = adContainerView.getLayoutParams();
		params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), getResources().getDisplayMetrics());
		adContainerView.setLayoutParams(params);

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

		// Converts the screen width from pixels to dp, e.g. 1080 px at density 2.625 gives 411 dp.
		int adWidth = (int) (widthPixels / density);

		// Return a full-width banner ad size.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles the POST_NOTIFICATIONS request made in onCreate; grantResults can be empty when
		// the request is interrupted, hence the length check.
		if (requestCode == Define.REQUEST_PERMISSION && grantResults.length > 0) {
			int checkResult = grantResults[0];
		}
	}
}
