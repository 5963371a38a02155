/*
 * One schedule row: title, time and an int flag fixed at construction, plus a string array and
 * icon that exist only if their setters are called.
 */
package com.brisatec.tvschedule;

import android.graphics.drawable.Drawable;

public class IconTextItem2 {
	
	/**
	 * Stays null until setData is called, so getData(int) returns null for every index until then.
	 */
	private String[] mData;
	private Drawable mIcon;
	
	private String mTitle;
	private String mTime;
	/**
	 * The schedule adapter compares this with Define.NORMAL and Define.TITLE to pick the row's
	 * look.
	 */
	private int mFlag;
	
	public IconTextItem2(String strTitle, String strTime, int flag) {
		mTitle = strTitle;
		mTime =	strTime;
		mFlag = flag; 
	}
	
	public String getTitle(){
		return mTitle;
	}
	public String getTime(){
		return mTime;
	}
	public int getFlag(){
		return mFlag;
	}
	
	public String[] getData() {
		return mData;
	}
	
	public String getData(int index) {
		if(mData == null || index >= mData.length) {
			return null;
		}
		return mData[index];		
	}
	
	// Setter
	public void setData(String[] data) {
		this.mData = data;
	}
	
	public void setIcon(Drawable icon) {
		this.mIcon = icon;
	}
	
	public Drawable getIcon() {
		return this.mIcon;
	}
}
