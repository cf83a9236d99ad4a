/*
 * Ids, author, text and time stay as received. Only the like count, the reply count and PRAISE
 * have setters and can change in place.
 */
package com.norlatro.itfer.AlumniCircle.bean;

/**
 * A comment with its counts, as the comment tab and the replies screen show it.
 */
public class commentReplyBean {
    private String COMMENT_ID;
    private String SPEAK_ID;
    private String COMMENT_USER;
    private String COMMENT_NICK_NAME;
    private String COMMENT_USER_ICON;
    private String COMMENT_CONTENT;
    private long CREATE_TIMESTAMP;
    /**
     * A local like must update this count and PRAISE separately; nothing here ties them together.
     */
    private int COMMENT_PRAISE_NUM;
    /**
     * A bare count; this class holds no replies, so the count never follows a list.
     */
    private int REPLY_NUM;
    private String PRAISE;

    public String getCOMMENT_ID() {
        return COMMENT_ID;
    }

    public String getSPEAK_ID() {
        return SPEAK_ID;
    }

    public String getCOMMENT_USER() {
        return COMMENT_USER;
    }

    public String getCOMMENT_NICK_NAME() {
        return COMMENT_NICK_NAME;
    }

    public String getCOMMENT_USER_ICON() {
        return COMMENT_USER_ICON;
    }

    public String getCOMMENT_CONTENT() {
        return COMMENT_CONTENT;
    }

    public long getCREATE_TIMESTAMP() {
        return CREATE_TIMESTAMP;
    }

    public int getCOMMENT_PRAISE_NUM() {
        return COMMENT_PRAISE_NUM;
    }

    public void setCOMMENT_PRAISE_NUM(int COMMENT_PRAISE_NUM) {
        this.COMMENT_PRAISE_NUM = COMMENT_PRAISE_NUM;
    }

    public int getREPLY_NUM() {
        return REPLY_NUM;
    }

    public void setREPLY_NUM(int REPLY_NUM) {
        this.REPLY_NUM = REPLY_NUM;
    }

    public String getPRAISE() {
        return PRAISE;
    }

    public void setPRAISE(String PRAISE) {
        this.PRAISE = PRAISE;
    }
}
