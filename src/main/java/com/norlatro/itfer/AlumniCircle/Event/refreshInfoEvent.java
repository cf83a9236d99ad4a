package com.norlatro.itfer.AlumniCircle.Event;

/**
 * The user's nickname or signature changed: the profile reloads.
 */
public class refreshInfoEvent {
}
