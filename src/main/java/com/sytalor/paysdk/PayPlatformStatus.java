/*
 * The two states a payment platform can be reported in.
 */
package com.sytalor.paysdk;

public enum PayPlatformStatus {
    Available, Unavailable
}
