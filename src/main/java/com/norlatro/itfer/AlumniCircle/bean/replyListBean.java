package com.norlatro.itfer.AlumniCircle.bean;

/**
 * One reply under a comment: TYPE is P-02 for a reply to the comment, P-03 for a reply to a reply,
 * whose author is RECEIVE_USER_NAME.
 */
public class replyListBean {
    private String ID;
    private String TYPE;
    private String REPLY_USER;
    private String NICK_NAME;
    private String ICON;
    private String CONTENT;
    private String RECEIVE_USER_NAME;
    private long CREATE_TIMESTAMP;
    private String PRAISE;
    private int PRAISE_NUM;

    public String getID() {
        return ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getREPLY_USER() {
        return REPLY_USER;
    }

    public String getNICK_NAME() {
        return NICK_NAME;
    }

    public String getICON() {
        return ICON;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getRECEIVE_USER_NAME() {
        return RECEIVE_USER_NAME;
    }

    public long getCREATE_TIMESTAMP() {
        return CREATE_TIMESTAMP;
    }

    public String getPRAISE() {
        return PRAISE;
    }

    public void setPRAISE(String PRAISE) {
        this.PRAISE = PRAISE;
    }

    public int getPRAISE_NUM() {
        return PRAISE_NUM;
    }

    public void setPRAISE_NUM(int PRAISE_NUM) {
        this.PRAISE_NUM = PRAISE_NUM;
    }
}
