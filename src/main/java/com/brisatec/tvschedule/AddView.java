/*
 * Shows a fixed catalogue of TV channels that the user can narrow by category or search text, and
 * returns the tapped channel to the calling screen. onCreate opens the SQLite database named after
 * MainActivity.listDb and fills an IconTextListAdapter with hard-coded items. It then passes every
 * stored title to adapter.isExist and shows the list through adapter.getCatecory(""). The spinner,
 * the search box and the list clicks all work on that same adapter. A tap writes the channel as a
 * new row with the same database handle, sets the result intent and finishes, and onDestroy closes
 * both database helpers.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The anonymous listeners created in onCreate read adapter, db, edtAddSearch and spinnerCategory
 * from these fields, so all of them must be assigned before a listener can fire. db stays open for
 * the whole life of the screen because the click handler writes through it long after onCreate
 * returns.
 */
public class AddView extends Activity {
	
	Spinner spinnerCategory;
	ArrayAdapter<String> spAdapter; 
	/**
	 * Holds every channel item and is the adapter the ListView shows, so category selection, text
	 * filtering and click lookup all act on this one instance and its current contents.
	 */
	IconTextListAdapter adapter;
	
	ListView listView;
	ArrayAdapter<String> mAdapter;
	ArrayList<CustomView> inputData;
	
	EditText edtAddSearch;
	
	/**
	 * Opened in onCreate and closed in onDestroy; the adapter owns a second helper that onDestroy
	 * closes too.
	 */
	MySQLiteOpenHelper helper;
	SQLiteDatabase db;
	/**
	 * Used only for the title query in onCreate and closed right after that loop, so it is not
	 * open while the screen is shown.
	 */
	Cursor cursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, so the activity is not recreated when the device rotates.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_add);
		
		listView = findViewById(R.id.listview);
		
		//검색창
		edtAddSearch = findViewById(R.id.edt_add_search);
		
		spinnerCategory = findViewById(R.id.spn_select_broadcast);
		
		//이미 추가된 채널 없애기
		helper = new MySQLiteOpenHelper(this, MainActivity.listDb+".db", null, 1);
		
		// The database file is MainActivity.listDb plus ".db" at schema version 1, and the table
		// queried and written below has that same name. A SQLiteException here is only printed, so
		// db keeps whatever value it had before this call.
		try{
			db = helper.getWritableDatabase();
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		// Asks the input method to close the soft keyboard for the search box's window, so the
		// list is not covered when the screen opens.
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(edtAddSearch.getWindowToken(), 0);

		// The adapter is built with this activity as its context, and items are appended in the
		// order written below. No duplicate check happens here, so each addItem call adds one
		// entry.
		adapter = new IconTextListAdapter(this);
		// Each item takes four strings. The fourth string uses the same short words ('연예', '스포츠',
		// '뉴스', '패션', '교양') that the spinner handler reduces its labels to, so a new channel
		// should reuse one of these exact category words or it will not match a spinner choice.
		adapter.addItem(new IconTextItem("KBS1","지상파","kbs1","지상파"));
		adapter.addItem(new IconTextItem("KBS2","지상파","kbs2","지상파"));
		adapter.addItem(new IconTextItem("SBS","지상파","sbs","지상파"));
		adapter.addItem(new IconTextItem("EBS1","지상파","ebs1","지상파"));
		adapter.addItem(new IconTextItem("MBC","지상파","mbc","지상파"));
		adapter.addItem(new IconTextItem("JTBC","종합편성","jtbc","종합편성"));
		adapter.addItem(new IconTextItem("EBS2","지상파","ebs2","지상파"));
		adapter.addItem(new IconTextItem("TV 조선","종합편성","tvchosun","종합편성"));
		adapter.addItem(new IconTextItem("OBS 경인TV","지상파","obs","지상파"));
		adapter.addItem(new IconTextItem("MBN","종합편성","mbn","종합편성"));
		adapter.addItem(new IconTextItem("채널A","종합편성","channela","종합편성"));

		adapter.addItem(new IconTextItem("MBC스포츠 플러스","케이블","mbcsport","스포츠"));
		adapter.addItem(new IconTextItem("JTBC3","케이블","jtbc3fox","스포츠"));
		adapter.addItem(new IconTextItem("SBS스포츠","케이블","sbssports","스포츠"));
		adapter.addItem(new IconTextItem("KBS N SPORTS","케이블","kbsnsports","스포츠"));
		adapter.addItem(new IconTextItem("OGN","케이블","ogn","스포츠"));
		adapter.addItem(new IconTextItem("JTBC GOLF","케이블","jtbcgolf","스포츠"));
		adapter.addItem(new IconTextItem("SBS골프","케이블","sbsgolf","스포츠"));
		adapter.addItem(new IconTextItem("SPOTV","케이블","spotv","스포츠"));
				
		adapter.addItem(new IconTextItem("tvN","케이블","tvn","연예"));
		adapter.addItem(new IconTextItem("KBS Joy","케이블","kbsjoy","연예"));
		
		adapter.addItem(new IconTextItem("Sky Sports","케이블","skysports","스포츠"));
		adapter.addItem(new IconTextItem("E채널","케이블","echannel","연예"));
		adapter.addItem(new IconTextItem("MBC every1","케이블","mbcevery","연예"));
		adapter.addItem(new IconTextItem("tvN SHOW","케이블","tvnshow","연예"));
		adapter.addItem(new IconTextItem("JTBC2","케이블","jtbc2","연예"));
		adapter.addItem(new IconTextItem("tvN DRAMA","케이블","tvndrama","연예"));
		adapter.addItem(new IconTextItem("채널 W","케이블","channelw","연예"));
		adapter.addItem(new IconTextItem("FX","케이블","fx","연예"));
		adapter.addItem(new IconTextItem("DIA TV","케이블","dia","연예"));
		adapter.addItem(new IconTextItem("I.NET","케이블","inettv","연예"));
		adapter.addItem(new IconTextItem("K STAR","케이블","kstar","연예"));
		adapter.addItem(new IconTextItem("MBN PLUS","케이블","mbnplus","연예"));
		adapter.addItem(new IconTextItem("SBS funE","케이블","sbsfune","연예"));
		adapter.addItem(new IconTextItem("etn 연예채널","케이블","etn","연예"));
		adapter.addItem(new IconTextItem("이벤트TV","케이블","eventtv","연예"));
		adapter.addItem(new IconTextItem("채널A 플러스","케이블","channelaplus","연예"));
		adapter.addItem(new IconTextItem("큐브TV","케이블","cubetv","연예"));
		
		adapter.addItem(new IconTextItem("YTN","케이블","ytn","뉴스"));
		adapter.addItem(new IconTextItem("연합뉴스 TV","케이블","yunhabnews","뉴스"));
		adapter.addItem(new IconTextItem("CNBC","케이블","cnbc","뉴스"));
		adapter.addItem(new IconTextItem("Channel News Asia","케이블","newsasia","뉴스"));
		adapter.addItem(new IconTextItem("MTN","케이블","mtn","뉴스"));
		
		adapter.addItem(new IconTextItem("매일경제TV","케이블","maeilkjtv","교양"));
		adapter.addItem(new IconTextItem("서울경제TV","케이블","seoulkyungje","뉴스"));
		adapter.addItem(new IconTextItem("토마토TV","케이블","tomatotv","뉴스"));
		adapter.addItem(new IconTextItem("쿠키건강TV","케이블","cookie","뉴스"));
		adapter.addItem(new IconTextItem("소상공인시장tv","케이블","sosanggongin1","뉴스"));
		adapter.addItem(new IconTextItem("한국경제TV","케이블","hankuk","뉴스"));
		
		
		//애니
		adapter.addItem(new IconTextItem("투니버스","케이블","tooniverse","어린이"));
		adapter.addItem(new IconTextItem("애니맥스","케이블","animax","어린이"));
		adapter.addItem(new IconTextItem("카툰네트워크","케이블","cartoonnetwork","어린이"));
		
		adapter.addItem(new IconTextItem("AniBox","케이블","anibox","어린이"));
		adapter.addItem(new IconTextItem("AniOne","케이블","anione","어린이"));
		
		adapter.addItem(new IconTextItem("롯데홈쇼핑","케이블","lottehomeshopping","쇼핑"));
		adapter.addItem(new IconTextItem("애니플러스","케이블","aniplus","어린이"));
		adapter.addItem(new IconTextItem("현대홈쇼핑","케이블","hyundaishopping","쇼핑"));
		
		adapter.addItem(new IconTextItem("부메랑","케이블","boomerang","어린이"));
		adapter.addItem(new IconTextItem("CJ오쇼핑","케이블","cjohshopping","쇼핑"));
		adapter.addItem(new IconTextItem("GS SHOP","케이블","gsshop","쇼핑"));
		adapter.addItem(new IconTextItem("NS홈쇼핑","케이블","nshomeshopping","쇼핑"));
		adapter.addItem(new IconTextItem("홈앤쇼핑","케이블","homeshopping","쇼핑"));
		
		adapter.addItem(new IconTextItem("FashionN","케이블","fashionn","패션"));
		
		adapter.addItem(new IconTextItem("GTV","케이블","gtv","패션"));
		adapter.addItem(new IconTextItem("LIFETIME","케이블","lifetime","패션"));
		adapter.addItem(new IconTextItem("동아TV","케이블","dongatv","패션"));
		adapter.addItem(new IconTextItem("KBS W","케이블","kbsw","패션"));
		
		adapter.addItem(new IconTextItem("MBC 드라마넷","케이블","mbcdrama","드라마"));
		adapter.addItem(new IconTextItem("SBS PLUS","케이블","sbsplus","드라마"));
		adapter.addItem(new IconTextItem("육아방송","케이블","yuka","패션"));
		adapter.addItem(new IconTextItem("드라맥스","케이블","dramax","드라마"));
		adapter.addItem(new IconTextItem("KBS 드라마","케이블","kbsdrama","드라마"));
		
		adapter.addItem(new IconTextItem("Asia N","케이블","asian","드라마"));
		adapter.addItem(new IconTextItem("NXT","케이블","nxt","드라마"));
		adapter.addItem(new IconTextItem("CHING","케이블","ching","드라마"));
		adapter.addItem(new IconTextItem("CNTV","케이블","cntv","영화"));
		adapter.addItem(new IconTextItem("DRAMAcube","케이블","dramacube","드라마"));
		adapter.addItem(new IconTextItem("FOXlife","케이블","foxlife","드라마"));
		adapter.addItem(new IconTextItem("Sky Drama","케이블","skydrama","드라마"));
		adapter.addItem(new IconTextItem("디원TV","케이블","done","드라마"));
		adapter.addItem(new IconTextItem("TVA","케이블","tva","드라마"));
		adapter.addItem(new IconTextItem("중화TV","케이블","junghwa","드라마"));
		adapter.addItem(new IconTextItem("채널차이나","케이블","channelchina","드라마"));
		adapter.addItem(new IconTextItem("텔레노벨라","케이블","telenovela","드라마"));
		//연예
		adapter.addItem(new IconTextItem("Mnet","케이블","mnet","연예"));
		adapter.addItem(new IconTextItem("하이라이트TV","케이블","highlight","드라마"));
		adapter.addItem(new IconTextItem("THE M","케이블","them","연예"));
		adapter.addItem(new IconTextItem("CMTV","케이블","cmtv","종교"));
		adapter.addItem(new IconTextItem("MBC Music","케이블","mbcmusic","연예"));
		adapter.addItem(new IconTextItem("GMTV","케이블","gmtv","연예"));
		
		//영화
		
		adapter.addItem(new IconTextItem("OCN","케이블","ocn","영화"));
		adapter.addItem(new IconTextItem("CJ UXN","케이블","uxn","영화"));
		adapter.addItem(new IconTextItem("Mplex","케이블","mplex","영화"));
		adapter.addItem(new IconTextItem("THE MOVIE","케이블","themovie","영화"));
		adapter.addItem(new IconTextItem("스크린","케이블","screen","영화"));
		adapter.addItem(new IconTextItem("씨네프","케이블","cinef","영화"));
		adapter.addItem(new IconTextItem("캐치온1","케이블","catchon1","영화"));
		
		adapter.addItem(new IconTextItem("bbs 불교방송","케이블","bbsbulkyo","종교"));
		adapter.addItem(new IconTextItem("캐치온2","케이블","catchon2","영화"));
		
		adapter.addItem(new IconTextItem("원음방송","케이블","wbs","종교"));
		adapter.addItem(new IconTextItem("BTN불교TV","케이블","btn","종교"));
		adapter.addItem(new IconTextItem("CGN","케이블","cgntv","종교"));
		adapter.addItem(new IconTextItem("CBS TV","케이블","cbs","종교"));
		adapter.addItem(new IconTextItem("CTS 기독교TV","케이블","cts","종교"));
		adapter.addItem(new IconTextItem("C channel","케이블","cchannel","종교"));
		adapter.addItem(new IconTextItem("GOODTV","케이블","goodtv","종교"));
		adapter.addItem(new IconTextItem("가톨릭 평화방송TV","케이블","pyunghwatv","종교"));
		adapter.addItem(new IconTextItem("상생방송","케이블","stb","종교"));
		
		adapter.addItem(new IconTextItem("ArteTV","케이블","arte","교양"));
		adapter.addItem(new IconTextItem("DOGTV","케이블","dogtv","교양"));
		adapter.addItem(new IconTextItem("EDGE TV","케이블","edgetv","패션"));
		adapter.addItem(new IconTextItem("JJC TV","케이블","jjc","교양"));
		adapter.addItem(new IconTextItem("MBCNET","케이블","mbcnet","교양"));
		adapter.addItem(new IconTextItem("RTV","케이블","rtv","다큐"));
		adapter.addItem(new IconTextItem("SAFE TV","케이블","safetv","교양"));
		adapter.addItem(new IconTextItem("arirang","케이블","arirang","공공"));
		adapter.addItem(new IconTextItem("tbsTV","케이블","tbs","교양"));
		
		adapter.addItem(new IconTextItem("리빙TV","케이블","livingtv","레저"));
		adapter.addItem(new IconTextItem("실버아이TV","케이블","silveritv","교양"));
		
		adapter.addItem(new IconTextItem("채널 해피독","케이블","happydog","교양"));
		adapter.addItem(new IconTextItem("헬스메디tv","케이블","healthtv","교양"));
		adapter.addItem(new IconTextItem("메디컬TV","케이블","medical","교양"));
		adapter.addItem(new IconTextItem("FUNTV","케이블","funtv","다큐"));
		adapter.addItem(new IconTextItem("KBS N Life","케이블","kbsnlife","다큐"));
		adapter.addItem(new IconTextItem("SmileTV plus","케이블","smiletv","연예"));
		adapter.addItem(new IconTextItem("channel J","케이블","channelj","드라마"));
		adapter.addItem(new IconTextItem("엑스원","케이블","xone","다큐"));
		adapter.addItem(new IconTextItem("디스커버리 채널","케이블","discovery","다큐"));
		adapter.addItem(new IconTextItem("리얼TV","케이블","realtv","다큐"));
		adapter.addItem(new IconTextItem("사이언스TV","케이블","ytnscience","다큐"));
		adapter.addItem(new IconTextItem("채널 뷰","케이블","channelview","다큐"));
		adapter.addItem(new IconTextItem("채널i","케이블","channeli","교양"));
		adapter.addItem(new IconTextItem("환경TV","케이블","hankyung","다큐"));
		adapter.addItem(new IconTextItem("히스토리","케이블","history","레저"));
		adapter.addItem(new IconTextItem("EBS English","케이블","ebsenglish","교육"));
		adapter.addItem(new IconTextItem("EBS플러스1","케이블","ebsplus1","교육"));
		adapter.addItem(new IconTextItem("EBS플러스2","케이블","ebsplus2","교육"));
		adapter.addItem(new IconTextItem("JEI English TV","케이블","jeienglish","교육"));
		adapter.addItem(new IconTextItem("OUN","케이블","oun","교육"));
		adapter.addItem(new IconTextItem("플레이런 TV","케이블","playrun","어린이"));
		adapter.addItem(new IconTextItem("한국직업방송","케이블","hankukwork","교육"));
		adapter.addItem(new IconTextItem("CBeebies","케이블","cbeebies","어린이"));
		adapter.addItem(new IconTextItem("JEI 재능TV","케이블","jei","어린이"));
		
		adapter.addItem(new IconTextItem("EBS KIDS","케이블","ebskids","어린이"));
		adapter.addItem(new IconTextItem("KBS KIDS","케이블","kbskids","어린이"));
		adapter.addItem(new IconTextItem("대교어린이TV","케이블","children","어린이"));
		adapter.addItem(new IconTextItem("Billiards TV","케이블","billardstv","스포츠"));
		adapter.addItem(new IconTextItem("FISHING TV","케이블","fishingtv","레저"));
		adapter.addItem(new IconTextItem("FTV","케이블","ftv","레저"));
		adapter.addItem(new IconTextItem("K바둑","케이블","kbaduk","레저"));
		adapter.addItem(new IconTextItem("ONT","케이블","ont","레저"));
		adapter.addItem(new IconTextItem("마운틴TV","케이블","mountaintv","레저"));
		adapter.addItem(new IconTextItem("바둑TV","케이블","baduktv","레저"));
		adapter.addItem(new IconTextItem("브레인TV","케이블","braintv","레저"));
		adapter.addItem(new IconTextItem("KTV 국민방송","케이블","ktv","공공"));
		adapter.addItem(new IconTextItem("생활체육 TV","케이블","shanghwal","레저"));
		adapter.addItem(new IconTextItem("국회방송","케이블","kukhebangsong","공공"));
		adapter.addItem(new IconTextItem("KFN TV","케이블","kfn","공공"));
		adapter.addItem(new IconTextItem("법률방송","케이블","byubrul","공공"));
		adapter.addItem(new IconTextItem("복지TV","케이블","bokjitv","공공"));
		
		adapter.addItem(new IconTextItem("JTBC4","케이블","jtbc4","패션"));
		adapter.addItem(new IconTextItem("STATV","케이블","statv","연예"));
		adapter.addItem(new IconTextItem("SOOP","케이블","soop","연예"));
		adapter.addItem(new IconTextItem("OCN Movies2","케이블","ocnmovies2","영화"));
		adapter.addItem(new IconTextItem("OCN Movies","케이블","ocnmovies","영화"));
		adapter.addItem(new IconTextItem("MBC ON","케이블","mbcon","드라마"));
		adapter.addItem(new IconTextItem("SPOTV2","케이블","spotv2","스포츠"));
		adapter.addItem(new IconTextItem("Nat Geo Wild","케이블","natgeowild","다큐"));
		adapter.addItem(new IconTextItem("SBS Life","케이블","sbslife","연예"));
		adapter.addItem(new IconTextItem("TV 조선2","케이블","tvchosun2","연예"));
		adapter.addItem(new IconTextItem("CH.U","케이블","chu","드라마"));
		adapter.addItem(new IconTextItem("TV asia Plus","케이블","tvasiaplus","드라마"));
		adapter.addItem(new IconTextItem("채널나우","케이블","channelnow","영화"));
		adapter.addItem(new IconTextItem("SBS Biz","케이블","sbsbiz","뉴스"));
		adapter.addItem(new IconTextItem("MBC M","케이블","mbcm","연예"));
		adapter.addItem(new IconTextItem("내외경제TV","케이블","naeoe","뉴스"));
		
		adapter.addItem(new IconTextItem("tvN STORY","케이블","tvnstory","연예"));
		adapter.addItem(new IconTextItem("월드클래식무비","케이블","worldclassicmovie","영화"));
		adapter.addItem(new IconTextItem("국악방송","케이블","kukak","다큐"));
		adapter.addItem(new IconTextItem("씨네플러스","케이블","cineplus","영화"));
		adapter.addItem(new IconTextItem("Asia M","케이블","asiam","영화"));
		
		adapter.addItem(new IconTextItem("iHQ","케이블","ihq","연예"));
		adapter.addItem(new IconTextItem("채널S","케이블","channels","연예"));
		adapter.addItem(new IconTextItem("더라이프","케이블","thelife","연예"));
		adapter.addItem(new IconTextItem("GOLFnPBA","케이블","golfpba","스포츠"));
		adapter.addItem(new IconTextItem("이데일리TV","케이블","edaily","뉴스"));
		adapter.addItem(new IconTextItem("ONCE","케이블","once","연예"));
		adapter.addItem(new IconTextItem("ENA Drama","케이블","enadrama","드라마"));
		adapter.addItem(new IconTextItem("ENA","케이블","ena","연예"));
		adapter.addItem(new IconTextItem("ENA STory","케이블","enastory","교양"));
		adapter.addItem(new IconTextItem("ENA Play","케이블","enaplay","연예"));
		adapter.addItem(new IconTextItem("tvN SPORTS","케이블","tvnsports","스포츠"));
		adapter.addItem(new IconTextItem("CMC TV","케이블","cmctv","연예"));
		adapter.addItem(new IconTextItem("iHQ drama","케이블","ihqdrama","드라마"));
		adapter.addItem(new IconTextItem("SPOTV PRIME","케이블","spotvprime","스포츠"));
		adapter.addItem(new IconTextItem("SPOTV PRIME2","케이블","spotvprime2","스포츠"));
		adapter.addItem(new IconTextItem("SPOTV PRIME+","케이블","spotvprimeplus","스포츠"));
		
		adapter.addItem(new IconTextItem("IB SPORTS","케이블","ibsports","스포츠"));
		adapter.addItem(new IconTextItem("시네마천국","케이블","cinemaheaven","영화"));
		
		adapter.addItem(new IconTextItem("YTN2","케이블","ytn2","교양"));
		
		adapter.addItem(new IconTextItem("KBS Story","케이블","kbsstory","연예"));
		adapter.addItem(new IconTextItem("코미디TV","케이블","comedy","연예"));
		
		adapter.addItem(new IconTextItem("MX","케이블","mx","연예"));
		adapter.addItem(new IconTextItem("채널이엠","케이블","channelem","연예"));
		adapter.addItem(new IconTextItem("엔터TV","케이블","entertv","연예"));
		

		//db에서 테이블 이름으로 쿼리생성
		cursor = db.rawQuery("SELECT "+"title"+" FROM "+MainActivity.listDb, null);
		// Reads the title column of every row already saved and hands each title to
		// adapter.isExist before the first call to getCatecory. An empty table skips the loop, and
		// the adapter is then left exactly as the addItem calls built it.
		while(cursor.moveToNext()){
			String dbTitle=cursor.getString(0);
			adapter.isExist(dbTitle);
			Log.i("tvlog", "dbTitle  = "+dbTitle);
		}
		cursor.close();

		//전체 채널 보여주기
		adapter.getCatecory("");
		
        // Selects the first spinner entry before the listener is attached, so the initial state
        // matches the unfiltered list that getCatecory("") just produced.
        spinnerCategory.setSelection(0);
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Log.i("tvlog", "선택 아이템 = "+spinnerCategory.getItemAtPosition(position));
                
                // Labels other than the six checked below are passed through unchanged, so they
                // must match an item's category word exactly. For example, "연예/오락" becomes "연예",
                // "전체" becomes "" and "드라마" stays "드라마".
                String category = (String) spinnerCategory.getItemAtPosition(position);
                
                //변환용
                if(category.equals("전체")){
                	category="";
                }else if(category.equals("연예/오락")){
               		category="연예";
                }else if(category.equals("스포츠/게임")){
               		category="스포츠";
                }else if(category.equals("뉴스/경제")){
               		category="뉴스";
                }else if(category.equals("여성/패션")){
               		category="패션";
                }else if(category.equals("교양/정보")){
               		category="교양";
                }
                
               	// The search box is cleared before the category is applied. If the text changes,
               	// the TextWatcher below runs adapter.filter("") synchronously first, so
               	// getCatecory is the last call to shape the list and no stale search term carries
               	// into the new category.
               	edtAddSearch.setText("");
               	adapter.getCatecory(category);                
                

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
		
		//엔터 입력 시 키보드 숨김
		edtAddSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is handled. It hides the keyboard and returns true to
				// consume the event, so the key-up and every other key return false and reach the
				// EditText's normal handling, which keeps typing and deleting working.
				if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_ENTER){
					
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(edtAddSearch.getWindowToken(), 0);
					
					return true;
				}else{
					return false;
					
				}
			}
		});
		
		// The adapter is attached only after it has been filled and filtered, so the first layout
		// already shows the category-filtered catalogue.
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// position is an index into what the adapter currently presents after any category
				// or text filtering, and the same adapter turns it back into the IconTextItem that
				// was tapped.
				IconTextItem item=(IconTextItem) adapter.getItem(position);
				
				Log.i("tvlog", "클릭 = "+position);
				Log.i("tvlog", "getData = "+item.getCategory());
				Log.i("tvlog", "getData = "+item.getBroadcast());
				Log.i("tvlog", "getData = "+item.getImg());
				
				// These three values feed both the result intent and the database row, so the
				// caller and the table receive the same strings.
				String addCategory = item.getCategory();
				String addBroadcast = item.getBroadcast();
				String addImg = item.getImg();
				
				// The extras keys "addCategory", "addBroadcast" and "addImg" are what the calling
				// activity has to read from the result.
				Intent intent = new Intent();
				
				intent.putExtra("addCategory", addCategory);
				intent.putExtra("addBroadcast", addBroadcast);
				intent.putExtra("addImg", addImg);
				
				// The result is set before finish(), because the result is only delivered to the
				// caller when the activity finishes.
				setResult(RESULT_OK, intent);
				
				//db에 추가
				db.execSQL("INSERT INTO "+MainActivity.listDb +" VALUES (null, ?, ?, ?);", new Object[]{addBroadcast, addCategory, addImg});
				// Closes the screen right after the insert. Selecting a channel is therefore a
				// single action, and the next time this activity opens, onCreate reads that new
				// row in its title query.
				finish();

			}
		});
		
		edtAddSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole current text rather than the changed slice, lowercases it with
				// the device's default locale and passes it to adapter.filter. Clearing the box
				// therefore sends "" to filter.
				String text = edtAddSearch.getText().toString().toLowerCase(Locale.getDefault());
				
				adapter.filter(text);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.close();
		adapter.helper.close();
	}

}
