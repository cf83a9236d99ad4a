/*
 * Mostly read-only. Setters exist only for PRAISE, the like count, the comment count and list, and
 * the two load marks, so only these can change in place. commentDetalsBean and getDynmicBean
 * extend it and add no fields.
 */
package com.norlatro.itfer.AlumniCircle.bean;

import java.util.List;

/**
 * One post of the alumni circle. headIcon and speackIcon only mark, on this device, whether its avatar and pictures have been loaded.
 */
public class alumniInfoBean {
    private String SPEAK_ID;
    private String SPEAK_USER;
    private String SPEAK_NICKNAME;
    private String SPEAK_ICON;
    private String XQMC;
    private long CREATE_TIMESTAMP;
    private String DEL;
    private String TYPE_ID;
    private String TYPE_NAME;
    private String SPEAK_CONTENT;
    /**
     * No initializer, so it is null until something assigns it; readers should allow for null as
     * well as empty.
     */
    private List<String> SPEAK_ACCESSORY;
    private String PRAISE;
    /**
     * A local like must update this count and PRAISE through their separate setters; nothing here
     * keeps the two in step.
     */
    private int SPEAK_PRAISE_NUM;
    private String ADDRESS;
    private String LATITUDE;
    private String LONGITUDE;
    /**
     * Held apart from COMMENT_LIST. Setting one never changes the other, so after a local comment
     * both need updating.
     */
    private int COMMENT_NUM;
    private List<listBean> COMMENT_LIST;
    private boolean headIcon;
    private boolean speackIcon;

    public String getSPEAK_ID() {
        return SPEAK_ID;
    }

    public String getSPEAK_USER() {
        return SPEAK_USER;
    }

    public String getSPEAK_NICKNAME() {
        return SPEAK_NICKNAME;
    }

    public String getSPEAK_ICON() {
        return SPEAK_ICON;
    }

    public String getXQMC() {
        return XQMC;
    }

    public long getCREATE_TIMESTAMP() {
        return CREATE_TIMESTAMP;
    }

    public String getDEL() {
        return DEL;
    }

    public String getTYPE_ID() {
        return TYPE_ID;
    }

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }

    public String getSPEAK_CONTENT() {
        return SPEAK_CONTENT;
    }

    public List<String> getSPEAK_ACCESSORY() {
        return SPEAK_ACCESSORY;
    }

    public String getPRAISE() {
        return PRAISE;
    }

    public void setPRAISE(String PRAISE) {
        this.PRAISE = PRAISE;
    }

    public int getSPEAK_PRAISE_NUM() {
        return SPEAK_PRAISE_NUM;
    }

    public void setSPEAK_PRAISE_NUM(int SPEAK_PRAISE_NUM) {
        this.SPEAK_PRAISE_NUM = SPEAK_PRAISE_NUM;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public int getCOMMENT_NUM() {
        return COMMENT_NUM;
    }

    public void setCOMMENT_NUM(int COMMENT_NUM) {
        this.COMMENT_NUM = COMMENT_NUM;
    }

    public List<listBean> getCOMMENT_LIST() {
        return COMMENT_LIST;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * here.
     */
    public void setCOMMENT_LIST(List<listBean> COMMENT_LIST) {
        this.COMMENT_LIST = COMMENT_LIST;
    }

    public boolean isHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(boolean headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isSpeackIcon() {
        return speackIcon;
    }

    public void setSpeackIcon(boolean speackIcon) {
        this.speackIcon = speackIcon;
    }
}
