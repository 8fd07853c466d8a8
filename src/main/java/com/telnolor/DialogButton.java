/*
 * Single-value enum; POSITIVE is the only button kind.
 */
package com.telnolor;

/**
 * The action buttons of a PromoDialog.
 */
public enum DialogButton {
    POSITIVE
}
