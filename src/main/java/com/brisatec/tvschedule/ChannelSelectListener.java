/*
 * Callback pair for a channel choice: a confirmed position or dismissal.
 */
package com.brisatec.tvschedule;

public interface ChannelSelectListener {
    public void onPositiveClicked(int position);
    public void onNegativeClicked();
}
