package com.norlatro.itfer.AlumniCircle.Event;

/**
 * A post's detail screen closed: the list refetches the post at position.
 */
public class deleteCommentEvent {
    private int position;
    private String speakId;
    private String type;

    public deleteCommentEvent(int position, String speakId, String type) {
        this.position = position;
        this.speakId = speakId;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getSpeakId() {
        return speakId;
    }

    public String getType() {
        return type;
    }
}
