/*
 * Holder for one ranking row, created empty and filled field by field through its setters. Each
 * getter returns what its setter last stored, or null before that.
 */
package com.brisatec.tvschedule;

/**
 * One weekly rating row; sort is the rating without "%", the key Sort orders by.
 */
public class RankItem {
    private int number;
    private String broadcast;
    private String title;
    private String rating;
    private String sort;

    /**
     * The no-argument constructor leaves broadcast, title, rating and sort null until their
     * setters run.
     */
    public RankItem() {
    }

    public int getNumber() {
        return number;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
