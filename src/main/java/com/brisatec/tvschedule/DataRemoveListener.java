/*
 * Callback pair for a removal prompt: a confirmed position or dismissal.
 */
package com.brisatec.tvschedule;

public interface DataRemoveListener {
    public void onPositiveClicked(int position);
    public void onNegativeClicked();
}
