package com.brisatec.tvschedule;

/**
 * One scraped program: its title, the hour (the table row) and the minute (the ".tit" text).
 */
public class DetailData {
    private String title;
    private String hour;
    private String minute;

    /**
     * All three are kept as the scraped strings; nothing here parses or checks the hour or the
     * minute.
     */
    public DetailData(String title, String hour, String minute) {
        this.title = title;
        this.hour = hour;
        this.minute = minute;
    }

    public String getTitle() {
        return title;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }
}
