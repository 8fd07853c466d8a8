/*
 * Counts every byte handed to the transport and refuses any write that would pass the limit, so
 * one instance's total never exceeds it.
 */
package com.telnolor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes strings (length, then UTF-8) and longs, big-endian, failing past the limit; a limit of -1
 * means none.
 */
public class LimitedOutput {
    public final OutputStreamWrapper transport;
    public final long limit;
    private long written;

    public LimitedOutput(OutputStreamWrapper transport, long limit) {
        this.transport = transport;
        this.limit = limit;
    }

    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length prefix counts UTF-8 bytes, not chars: "é" writes a 4-byte length of 2, then 2
        // bytes.
        write(ByteBuffer.allocate(4).putInt(bytes.length).array());
        write(bytes);
    }

    public void writeLong(long value) throws IOException {
        write(ByteBuffer.allocate(8).putLong(value).array());
    }

    private void write(byte[] bytes) throws IOException {
        // With limit 10, a 3-char ASCII string passes at 7 bytes, then a long would make 15 and
        // throws before any of it is written.
        if (limit >= 0 && written + bytes.length > limit) {
            throw new IOException("over the limit of " + limit + " bytes");
        }
        transport.write(bytes);
        written += bytes.length;
    }
}
