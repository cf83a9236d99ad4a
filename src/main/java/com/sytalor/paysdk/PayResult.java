/*
 * The ways a payment can end, cancellation and unknown included.
 */
package com.sytalor.paysdk;

public enum PayResult {
    Success, Failure, Cancel, Error, Unknown
}
