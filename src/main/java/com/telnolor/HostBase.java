package com.telnolor;

/**
 * A host of a drawing surface.
 */
public interface HostBase {
}
