/*
 * Request body of httpService.getReplyList, which asks for one page of a comment's replies; Gson
 * writes each field name as a JSON key.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class replyListBody {
    private String replyId;
    private String commentId;
    private String userId;
    /**
     * Unlike the String fields, the page ints are never null, so they are sent as 0 when never
     * set.
     */
    private int pageIndex;
    private int pageSize;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
