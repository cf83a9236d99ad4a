package com.norlatro.itfer.AlumniCircle.bean;

/**
 * The count after a change: praise, the likes of the thing liked; reply, the replies of a comment left after a deletion.
 */
public class zanBean {
    private int praise;
    private int reply;

    public int getPraise() {
        return praise;
    }

    public int getReply() {
        return reply;
    }
}
