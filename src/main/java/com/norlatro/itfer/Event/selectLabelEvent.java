package com.norlatro.itfer.Event;

/**
 * A pick for the composer: state 0 a label (str, typeID), state 1 a place (str, longitude,
 * latitude). "不显示" takes the pick away. The composer saves it with Gson in its draft.
 */
public class selectLabelEvent {
    private int state;
    private String str;
    private String typeID;
    private String longitude;
    private String latitude;

    public selectLabelEvent(int state, String str, String typeID, String longitude, String latitude) {
        this.state = state;
        this.str = str;
        this.typeID = typeID;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getState() {
        return state;
    }

    public String getStr() {
        return str;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
