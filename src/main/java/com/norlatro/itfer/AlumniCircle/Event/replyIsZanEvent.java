package com.norlatro.itfer.AlumniCircle.Event;

import com.norlatro.itfer.AlumniCircle.bean.zanBean;

/**
 * A comment's like changed on its replies screen: the comment at position takes praise and the count in bean.
 */
public class replyIsZanEvent {
    private int position;
    private String praise;
    private zanBean bean;

    public replyIsZanEvent(int position, String praise, zanBean bean) {
        this.position = position;
        this.praise = praise;
        this.bean = bean;
    }

    public int getPosition() {
        return position;
    }

    public String getPraise() {
        return praise;
    }

    public zanBean getBean() {
        return bean;
    }
}
