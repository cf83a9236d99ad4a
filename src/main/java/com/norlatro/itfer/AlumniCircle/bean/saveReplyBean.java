/*
 * Data of httpService.reply's answer. Gson fills the upper-case fields by name from the saved
 * reply, which carries its id, type, content and the RECEIVE_ fields. It has no setters, so only
 * the JSON gives it values.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class saveReplyBean {
    private String ID;
    private String TYPE;
    private String CONTENT;
    private String RECEIVE_ID;
    private String RECEIVE_USER_ID;
    private String RECEIVE_USER_NAME;

    public String getID() {
        return ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getRECEIVE_ID() {
        return RECEIVE_ID;
    }

    public String getRECEIVE_USER_ID() {
        return RECEIVE_USER_ID;
    }

    public String getRECEIVE_USER_NAME() {
        return RECEIVE_USER_NAME;
    }
}
