/*
 * Event carrying an int type, fixed at construction and read through getType.
 */
package com.norlatro.itfer.AlumniCircle.Event;

/**
 * A post was published.
 */
public class sentInfoEvent {
    private int type;

    public sentInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
