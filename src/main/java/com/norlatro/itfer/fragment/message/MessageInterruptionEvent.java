package com.norlatro.itfer.fragment.message;

/**
 * Turns a room's offline pushes off (set "1") or on ("0"); jid is the room's conversation.
 */
public class MessageInterruptionEvent {
    private String roomId;
    private String set;
    private String jid;

    public MessageInterruptionEvent(String roomId, String set, String jid) {
        this.roomId = roomId;
        this.set = set;
        this.jid = jid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSet() {
        return set;
    }

    public String getJid() {
        return jid;
    }
}
