/*
 * Unlike the post and comment classes, every field has both a getter and a setter, so a row can be
 * built field by field on the device as well as read.
 */
package com.norlatro.itfer.AlumniCircle.bean;

/**
 * A row under a post: a comment (P-01) or a reply (P-02 to a comment, P-03 to a reply).
 */
public class listBean {
    /**
     * A String, so checks against its codes need equals, not ==.
     */
    private String TYPE;
    private String ID;
    private String COMMENT_ID;
    private String USER_ID;
    private String NICK_NAME;
    private String CONTENT;
    /**
     * Any field left unset stays null, so readers of these and the other fields must allow for
     * null.
     */
    private String RECEIVE_ID;
    private String RECEIVE_USER_ID;
    private String RECEIVE_USER_NAME;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCOMMENT_ID() {
        return COMMENT_ID;
    }

    public void setCOMMENT_ID(String COMMENT_ID) {
        this.COMMENT_ID = COMMENT_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getNICK_NAME() {
        return NICK_NAME;
    }

    public void setNICK_NAME(String NICK_NAME) {
        this.NICK_NAME = NICK_NAME;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getRECEIVE_ID() {
        return RECEIVE_ID;
    }

    public void setRECEIVE_ID(String RECEIVE_ID) {
        this.RECEIVE_ID = RECEIVE_ID;
    }

    public String getRECEIVE_USER_ID() {
        return RECEIVE_USER_ID;
    }

    public void setRECEIVE_USER_ID(String RECEIVE_USER_ID) {
        this.RECEIVE_USER_ID = RECEIVE_USER_ID;
    }

    public String getRECEIVE_USER_NAME() {
        return RECEIVE_USER_NAME;
    }

    public void setRECEIVE_USER_NAME(String RECEIVE_USER_NAME) {
        this.RECEIVE_USER_NAME = RECEIVE_USER_NAME;
    }
}
