package com.norlatro.itfer.bean.message;

/**
 * A chat room as the IM API gives it; userId is its owner. showRead 1 shows who read each
 * message.
 */
public class MucRoom {
    private String id;
    private String jid;
    private String name;
    private String desc;
    private String userId;
    private int showRead;

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserId() {
        return userId;
    }

    public int getShowRead() {
        return showRead;
    }
}
