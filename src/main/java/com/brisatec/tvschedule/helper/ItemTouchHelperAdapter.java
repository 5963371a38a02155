package com.brisatec.tvschedule.helper;

/**
 * An adapter that takes a dragged row's move and a swiped row's dismissal.
 */
public interface ItemTouchHelperAdapter {
    /**
     * Return true only when the rows were actually moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
