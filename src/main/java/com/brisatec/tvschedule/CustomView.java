/*
 * Serializable row model for one channel in the schedule list. It holds the broadcaster, its list
 * position, the chosen cable value, an image resource and an image string, and the current
 * program's title and time range. The full constructor derives title and time by splitting the
 * first schedule string, while the no-argument constructor leaves every field unset for the
 * setters.
 */
package com.brisatec.tvschedule;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomView implements Serializable {
    private int titleImg;
    private String title, time;
    private String broadcast;
    private int id, index;
    private String cable;
    private String img;
    /**
     * A fixed serialVersionUID keeps deserialization from depending on a computed class hash, so
     * field changes must stay compatible or raise this value.
     */
    private static final long serialVersionUID = 1L;

    public CustomView() {
    }

    public CustomView(int titleImg, ArrayList<String> title, String broadcast, int index, String cable, int id, String img) {
        super();
        this.titleImg = titleImg;
        // The first entry must hold "-;"-separated fields. An empty title stays an empty field.
        String[] fields = title.get(0).split("-;", -1);          // 현재 시간 타이틀 분리     예시) 17:30-;무한도전-;18:00-;최고의요리비결
        this.title = fields[1];                           // 현재 방영중
        // Two fields, or four with the next program.
        if (fields.length > 2) {
            // E.g. the fields "17:30", "A", "18:00", "B" give title "A" and time "17:30 ~ 18:00
            // B".
            this.time = fields[0] + " ~ " + fields[2] + " " + fields[3];
        } else {
            // A two-field entry such as "21:00-;A" leaves an open range, "21:00 ~ ".
            this.time = fields[0] + " ~ ";
        }

        this.broadcast = broadcast;
        this.index = index;                             // 채널 인덱스 (위치기반)

        this.cable = cable;                             // 선택한 케이블 번호
        this.id = id;                                   // 방송사 인덱스
        this.img =img;
    }

    public int getTitleImg() {
        return this.titleImg;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCable() {
        return this.cable;
    }
    
    public String getTime() {
        return this.time;
    }

    public String getBroadcast() {
        return this.broadcast;
    }

    public int getIndex() {
        return this.index;
    }
    
    public void setTitleImg(int img) {
        this.titleImg = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
