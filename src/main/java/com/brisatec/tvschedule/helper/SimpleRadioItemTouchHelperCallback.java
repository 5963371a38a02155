/*
 * Adds only a constructor typed to a RadioItem list and passes its arguments up. The parent keeps
 * just the adapter.
 */
package com.brisatec.tvschedule.helper;

import android.content.Context;

import com.brisatec.tvschedule.RadioItem;

import java.util.ArrayList;

/**
 * SimpleItemTouchHelperCallback under the name the radio list uses.
 */
public class SimpleRadioItemTouchHelperCallback extends SimpleItemTouchHelperCallback {
    public SimpleRadioItemTouchHelperCallback(Context context, ItemTouchHelperAdapter adapter, ArrayList<RadioItem> items) {
        super(context, adapter, items);
    }
}
