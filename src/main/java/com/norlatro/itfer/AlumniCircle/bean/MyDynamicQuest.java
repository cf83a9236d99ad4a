/*
 * Holds four write-only values: two user ids, a page index and a page size, each with its own
 * setter and no getter.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class MyDynamicQuest {
    private String userId;
    private String myUserId;
    private int pageIndex;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
