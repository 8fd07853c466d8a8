/*
 * Forwards whole byte arrays to the wrapped stream without buffering or counting, leaving limits
 * to LimitedOutput.
 */
package com.telnolor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The byte transport under LimitedOutput.
 */
public class OutputStreamWrapper {
    public final OutputStream out;

    public OutputStreamWrapper(OutputStream out) {
        this.out = out;
    }

    public void write(byte[] bytes) throws IOException {
        out.write(bytes);
    }
}
