/*
 * Read-only user record. fragment_zan binds its icon and nick name to a like row and passes its
 * userId as the extra that opens that user's page.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class infoBean {
    private String userId;
    private String nickName;
    private String signature;
    private String icon;
    private String organizationName;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrganizationName() {
        return organizationName;
    }
}
