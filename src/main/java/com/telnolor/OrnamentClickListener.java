/*
 * Receives the list position of the ornament the user tapped.
 */
package com.telnolor;

/**
 * Told which ornament was picked.
 */
public interface OrnamentClickListener {
    void onOrnamentClick(int position);
}
