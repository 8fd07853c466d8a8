package me.jessyan.autosize.internal;

/**
 * Stand-in for AutoSize's marker: a screen that implements it is not adapted.
 */
public interface CancelAdapt {
}
