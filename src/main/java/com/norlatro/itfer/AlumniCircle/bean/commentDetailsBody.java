/*
 * Carries a user id and a speak id, fixed at construction and not readable back.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class commentDetailsBody {
    private String userId;
    private String speakId;

    public commentDetailsBody(String userId, String speakId) {
        this.userId = userId;
        this.speakId = speakId;
    }
}
