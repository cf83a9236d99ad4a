package com.norlatro.itfer.AlumniCircle.bean;

/**
 * One post as the detail screen gets it: the same fields as a post of the list.
 */
public class commentDetalsBean extends alumniInfoBean {
}
