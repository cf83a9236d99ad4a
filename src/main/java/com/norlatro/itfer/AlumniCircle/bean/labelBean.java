/*
 * One label's id and name. addLabelActivity lists the names and maps each to its id.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class labelBean {
    private String TYPE_ID;
    private String TYPE_NAME;

    public String getTYPE_ID() {
        return TYPE_ID;
    }

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }
}
