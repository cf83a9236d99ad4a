/*
 * Data of repiyDynamic's answer, filled by Gson: the new comment's id.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class saveCommentBean {
    private String COMMENT_ID;

    public String getCOMMENT_ID() {
        return COMMENT_ID;
    }
}
