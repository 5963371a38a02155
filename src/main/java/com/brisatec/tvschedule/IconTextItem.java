/*
 * Plain holder whose getters return exactly what the constructor and setters stored; getBroadcast
 * and getCategory index whatever array is current, so replacing it through setData changes what
 * they return.
 */
package com.brisatec.tvschedule;

import android.graphics.drawable.Drawable;

/**
 * Row model for the channel list: broadcast name and category in a four-slot array, plus logo
 * drawable name and spinner category.
 */
public class IconTextItem {
	
	private String[] mData;
	private Drawable mIcon;
	
	/**
	 * Drawable resource name, not an id; the list adapter turns it into an id with getIdentifier.
	 */
	private String mLogoImg;
	private String mSpinner;
	
	public String getSpinner() {
		return mSpinner;
	}
	public void setSpinner(String spinner) {
		this.mSpinner = spinner;
	}
	
	public IconTextItem(String strBroadcast, String strCategory, String strLogoImg, String strSpinner) {
		// Slots 2 and 3 stay null until setData replaces the array.
		mData = new String[4];
		mData[0] = strBroadcast;
		mData[1] = strCategory;
		mLogoImg = strLogoImg;
		mSpinner = strSpinner;
	}
	
	public String[] getData() {
		return mData;
	}
	
	public String getData(int index) {
		// Returns null for a null array or an index at or past its length; a negative index still
		// reaches the array access and throws.
		if(mData == null || index >= mData.length) {
			return null;
		}
		return mData[index];		
	}
	
	/**
	 * Throws if setData stored null or an empty array.
	 */
	public String getBroadcast() {
		return mData[0];
	}
	
	public String getCategory() {
		return mData[1];
	}
	
	public String getImg() {
		return mLogoImg;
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
