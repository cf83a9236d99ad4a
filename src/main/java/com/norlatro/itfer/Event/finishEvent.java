package com.norlatro.itfer.Event;

/**
 * A place was picked in the search: the place picker closes too.
 */
public class finishEvent {
}
