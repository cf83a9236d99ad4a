package com.norlatro.itfer.AlumniCircle.Event;

/**
 * A post was deleted from its detail screen: the list drops the row at position.
 */
public class deleteDynamicEvent {
    private int position;
    private String type;

    public deleteDynamicEvent(int position, String type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }
}
