package com.norlatro.itfer.AlumniCircle.Event;

/**
 * A like on the post changed: the like tab reloads.
 */
public class refreshZanEvent {
}
