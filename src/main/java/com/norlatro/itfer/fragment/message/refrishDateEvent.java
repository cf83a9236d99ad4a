package com.norlatro.itfer.fragment.message;

/**
 * A conversation's row changed; the message list hears it and needs nothing more.
 */
public class refrishDateEvent {
}
