/*
 * Adds only a constructor typed to a RankItem list and passes its arguments up. The parent keeps
 * just the adapter.
 */
package com.brisatec.tvschedule.helper;

import android.content.Context;

import com.brisatec.tvschedule.RankItem;

import java.util.ArrayList;

/**
 * SimpleItemTouchHelperCallback under the name the rank list uses.
 */
public class SimpleRankItemTouchHelperCallback extends SimpleItemTouchHelperCallback {
    public SimpleRankItemTouchHelperCallback(Context context, ItemTouchHelperAdapter adapter, ArrayList<RankItem> items) {
        super(context, adapter, items);
    }
}
