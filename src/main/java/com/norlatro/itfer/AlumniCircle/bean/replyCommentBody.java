/*
 * Request body of httpService.reply. Gson serializes these private fields under their own names as
 * the JSON keys, so renaming a field changes what the server receives. Fields left unset stay
 * null, and the default Gson that AlumnihttpHelper builds omits null fields from the JSON.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class replyCommentBody {
    private String speakId;
    private String commentId;
    private String type;
    private String replyUser;
    private String receiveId;
    private String receiveUserId;
    private String replyContent;

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
