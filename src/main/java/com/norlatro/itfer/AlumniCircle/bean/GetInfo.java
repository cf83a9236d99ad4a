/*
 * Wraps one user id, set in the constructor and never read back here.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class GetInfo {
    private String userId;

    public GetInfo(String userId) {
        this.userId = userId;
    }
}
