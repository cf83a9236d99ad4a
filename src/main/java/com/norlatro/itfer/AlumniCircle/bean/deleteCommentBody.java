/*
 * Fixed at construction and not readable back; the comment id comes first, the user id second.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class deleteCommentBody {
    private String commentId;
    private String userId;

    /**
     * The argument order is the reverse of commentDetailsBody, which takes the user id first.
     */
    public deleteCommentBody(String commentId, String userId) {
        this.commentId = commentId;
        this.userId = userId;
    }
}
