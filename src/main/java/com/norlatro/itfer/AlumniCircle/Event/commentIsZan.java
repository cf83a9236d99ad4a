package com.norlatro.itfer.AlumniCircle.Event;

/**
 * A post's like changed elsewhere: its like state and the change in its count, 0 for one more.
 */
public class commentIsZan {
    private boolean zan;
    private int position;
    private int zanNum;

    public commentIsZan(boolean zan, int position, int zanNum) {
        this.zan = zan;
        this.position = position;
        this.zanNum = zanNum;
    }

    public boolean isZan() {
        return zan;
    }

    public int getPosition() {
        return position;
    }

    public int getZanNum() {
        return zanNum;
    }
}
