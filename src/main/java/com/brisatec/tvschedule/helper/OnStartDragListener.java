package com.brisatec.tvschedule.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row should start being dragged.
 */
public interface OnStartDragListener {
    /**
     * Gets the holder of the row whose drag should begin.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
