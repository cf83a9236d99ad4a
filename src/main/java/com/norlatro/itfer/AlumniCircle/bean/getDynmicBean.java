package com.norlatro.itfer.AlumniCircle.bean;

/**
 * One post fetched again, after a comment or reply on it changed.
 */
public class getDynmicBean extends alumniInfoBean {
}
