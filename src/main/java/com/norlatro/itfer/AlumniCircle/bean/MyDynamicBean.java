package com.norlatro.itfer.AlumniCircle.bean;

import java.util.List;

/**
 * A page of one user's posts; MAX_INDEX is how many posts the user has in all.
 */
public class MyDynamicBean {
    private int MAX_INDEX;
    private List<alumniInfoBean> DATA_LIST;

    public int getMAX_INDEX() {
        return MAX_INDEX;
    }

    public List<alumniInfoBean> getDATA_LIST() {
        return DATA_LIST;
    }
}
