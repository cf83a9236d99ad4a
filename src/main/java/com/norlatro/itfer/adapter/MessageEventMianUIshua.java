package com.norlatro.itfer.adapter;

/**
 * Asks the main screen to refresh; 1001 reloads the message list.
 */
public class MessageEventMianUIshua {
    private int event;

    public MessageEventMianUIshua(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
