/*
 * Fixed at construction and not readable back; the reply id comes before the user id.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class deleteReplyBody {
    private String replyId;
    private String userId;

    public deleteReplyBody(String replyId, String userId) {
        this.replyId = replyId;
        this.userId = userId;
    }
}
