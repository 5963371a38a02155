/*
 * Creates and upgrades the alarm database: one table, named after the database file, stores
 * broadcast, title and time text plus an integer indexn per row. On a version change the table is
 * dropped and rebuilt empty, so stored alarms are lost.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteOpenHelperAlarm extends SQLiteOpenHelper {
	
	String tableName;

	public MySQLiteOpenHelperAlarm(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Keeps the text before the first dot: "alarm.db" gives table "alarm", so each database
		// file gets its own table.
		tableName = name.split("\\.")[0]; 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Log.i("sinwhod", "db onCreate1");
		
		String query = "create table " + tableName + " (_id integer primary key autoincrement, " +
								   "broadcast text, " +
								   "title text, " +
								   "time text, " +
								   "indexn integer);"; 
		
		db.execSQL(query);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.i("sinwohd", "db onUpgrade");
		String query = "DROP TABLE IF EXISTS " + tableName;
		// Stored alarms are discarded; nothing is migrated to the new version.
		db.execSQL(query);
		onCreate(db);
		
	}

}
