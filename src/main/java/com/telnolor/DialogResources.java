package com.telnolor;

/**
 * Labels of the dialog buttons.
 */
public class DialogResources {
    public static final int close = R.string.close;
}
