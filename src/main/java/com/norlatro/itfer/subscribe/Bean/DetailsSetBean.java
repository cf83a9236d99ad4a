package com.norlatro.itfer.subscribe.Bean;

/**
 * A subscription's settings, as DetailsView.getSetUp receives them; no screen of this code reads
 * them.
 */
public class DetailsSetBean {
}
