/*
 * Compound view that inflates the channel-row layout into itself and exposes only its broadcast
 * text; setText writes index 0 and throws IllegalArgumentException for any other index.
 */
package com.brisatec.tvschedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextView extends LinearLayout {

	TextView txtTitle;
	
	public IconTextView(Context context, IconTextItem aItem) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this LinearLayout makes the inflated row its child, so findViewById below
		// finds it.
		inflater.inflate(R.layout.activity_custom_listview, this, true);
		txtTitle = findViewById(R.id.txv_listview_broadcast);
	}
	
	public void setText(int index, String data) {
		if(index != 0) {
			throw new IllegalArgumentException();	
		} 
		else {
			txtTitle.setText(data);			
		}
		
	}
}
