/*
 * Writes the device id and then the timestamp to a LimitedOutput, so readers must read them in the
 * same order.
 */
package com.telnolor;

import java.io.IOException;

/**
 * An id-tracking record that writes itself as bytes.
 */
public class EnvelopeWriter {
    public final String deviceId;
    public final long timestamp;

    public EnvelopeWriter(String deviceId, long timestamp) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }

    public void writeTo(LimitedOutput out) throws IOException {
        out.writeString(deviceId);
        out.writeLong(timestamp);
    }
}
