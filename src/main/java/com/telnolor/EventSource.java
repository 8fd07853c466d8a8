package com.telnolor;

/**
 * A listener to the host's lifecycle.
 */
public interface EventSource {
}
