/*
 * Pairs a speak id with a user id, both fixed at construction and with no getters.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class DynmicBody {
    private String speakId;
    private String userId;

    public DynmicBody(String speakId, String userId) {
        this.speakId = speakId;
        this.userId = userId;
    }
}
