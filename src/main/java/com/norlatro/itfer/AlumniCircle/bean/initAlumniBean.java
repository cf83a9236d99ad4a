package com.norlatro.itfer.AlumniCircle.bean;

/**
 * What alumniView.saveDate receives; no screen of this code reads it.
 */
public class initAlumniBean {
}
