/*
 * Holds a user id and a comment id, each set by its own setter and never read back here.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class commentReplyBody {
    private String userId;
    private String commentId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
