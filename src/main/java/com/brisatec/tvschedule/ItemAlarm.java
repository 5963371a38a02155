package com.brisatec.tvschedule;

/**
 * One saved alarm row; index is its indexn, also the alarm's request code.
 */
public class ItemAlarm {
    private String broadcast;
    private String title;
    private String time;
    private int index;

    /**
     * There is no setter, so an item's index is fixed once it is built and always matches its
     * stored row.
     */
    public ItemAlarm(String broadcast, String title, String time, int index) {
        this.broadcast = broadcast;
        this.title = title;
        this.time = time;
        this.index = index;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getIndex() {
        return index;
    }
}
