/*
 * Opens a SQLite database whose single table is named after the database file, holding title,
 * cable and bimg text columns with an autoincrement id. A version change drops that table and
 * recreates it empty.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	
	String tableName;

	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Keeps the text before the first dot: "cable.db" gives table "cable", and a name without
		// a dot is used whole.
		tableName = name.split("\\.")[0]; 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Log.i("sinwohd", "db onCreate");
		
		String query = "create table " + tableName + " (_id integer primary key autoincrement, " +
								   "title text, " +
								   "cable text, " +
								   "bimg text);";
		
		db.execSQL(query);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.i("sinwohd", "db onUpgrade");
		String query = "DROP TABLE IF EXISTS " + tableName;
		// Stored rows are discarded; nothing is carried over between versions.
		db.execSQL(query);
		onCreate(db);
		
	}

}
