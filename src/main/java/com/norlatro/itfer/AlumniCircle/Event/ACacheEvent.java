package com.norlatro.itfer.AlumniCircle.Event;

/**
 * The profile screen cached its list under "changeList" and closed.
 */
public class ACacheEvent {
    private String type;

    public ACacheEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
