/*
 * Reads device_id from the SDK strings. When it is absent, a random UUID is stored, so later calls
 * return that same value.
 */
package com.telnolor;

import android.content.Context;

import java.util.UUID;

/**
 * This install's device id: made once and kept in the SDK preferences.
 */
public class DeviceIdProvider {
    public static String get(Context context) {
        String id = SdkHelper.getSdkString(context, "device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SdkHelper.putSdkString(context, "device_id", id);
        }
        return id;
    }
}
