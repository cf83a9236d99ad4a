/*
 * The label and place pickers build rows from it too. addLabelActivity puts 已选 in nickName for the
 * current label, and addLocationActivity puts the current place there, so one adapter can show
 * either.
 */
package com.norlatro.itfer.AlumniCircle.bean;

/**
 * A place found by the search: its name, its address (nickName) and coordinates as text.
 */
public class JsonBean {
    private String name;
    private String nickName;
    private String latitude;
    /**
     * The pickers set only name and nickName, so on their rows both coordinates stay null.
     */
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
