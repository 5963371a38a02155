package com.brisatec.tvschedule;

/**
 * One radio channel with the program on air and its start time.
 */
public class RadioItem {
    private String broadcast;
    private String title;
    private String time;

    /**
     * time is kept as the start-time text; nothing here parses or validates it.
     */
    public RadioItem(String broadcast, String title, String time) {
        this.broadcast = broadcast;
        this.title = title;
        this.time = time;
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
}
