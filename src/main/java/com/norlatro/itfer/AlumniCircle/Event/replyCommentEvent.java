package com.norlatro.itfer.AlumniCircle.Event;

/**
 * A comment's reply count changed: the comment at position in the comment tab shows replyNum.
 */
public class replyCommentEvent {
    private int replyNum;
    private int position;

    public replyCommentEvent(int replyNum, int position) {
        this.replyNum = replyNum;
        this.position = position;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getPosition() {
        return position;
    }
}
