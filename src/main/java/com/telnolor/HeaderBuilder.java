/*
 * Helpers for upload envelopes. buildHeader reads the app key and channel from the SDK config and
 * adds app, OS and device facts, and mergeHeader copies a header into an envelope. buildError tags
 * an envelope with an error code. writeEnvelope stores a compressed payload as a file in the
 * envelope directory, with the codec, version tag, app version and time in its name.
 */
package com.telnolor;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Envelope headers, error envelopes and the envelope files of the upload queue.
 */
public class HeaderBuilder {
    public static final String SDK_VERSION = "1.0.0";
    /** Error code when an envelope file cannot be written. */
    public static final int WRITE_FAILED = 112;

    /** The device id, read once per process. */
    public static String deviceInfo;
    public static PolicyProvider policy;
    /** When set, codec 1 (deflate only) is used unless the settings ask for codec 0. */
    public static boolean preferCodex1;

    /**
     * Free bytes where the app keeps its files.
     */
    public static long queryAvailableSpace(Context context) {
        // Usable space on the partition that holds the app's files directory.
        return context.getFilesDir().getUsableSpace();
    }

    /**
     * {"header": {appkey, channel, app_version, sdk_version, os, os_version, device_model,
     * package_name}}
     */
    public static JSONObject buildHeader(Context context) throws Exception {
        // getPackageInfo declares a checked exception, which is why the method throws Exception; a
        // missing app key or channel becomes an empty string.
        JSONObject header = new JSONObject()
                .put("appkey", SdkHelper.getConfigValue(context, SdkConfigManager.APP_KEY, ""))
                .put("channel", SdkHelper.getConfigValue(context, SdkConfigManager.CHANNEL, ""))
                .put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                .put("sdk_version", SDK_VERSION)
                .put("os", "Android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("device_model", Build.MODEL)
                .put("package_name", context.getPackageName());
        return new JSONObject().put("header", header);
    }

    /**
     * Copies every key of the caller's header into envelope's "header".
     */
    public void mergeHeader(JSONObject envelope, JSONObject header) throws JSONException {
        // getJSONObject throws JSONException when the envelope has no header object; keys already
        // present are overwritten by the caller's values.
        JSONObject target = envelope.getJSONObject("header");
        Iterator<String> keys = header.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, header.get(key));
        }
    }

    public JSONObject buildError(int code, JSONObject envelope) {
        // A null envelope gives a new object holding only the exception key; otherwise the passed
        // object is changed in place and returned.
        JSONObject result = envelope != null ? envelope : new JSONObject();
        try {
            result.put("exception", code);
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * Writes the compressed envelope as a waiting file; 0 when written.
     */
    public int writeEnvelope(Context context, PayloadCompressor payload, String versionTag, String appVersion) {
        File dir = NetworkUtils.envelopeDir(context);
        // If the directory cannot be made, opening the FileOutputStream fails and WRITE_FAILED is
        // returned.
        dir.mkdirs();
        // For example, codex 0, tag v2 and app version 1.3 at time t give the name 0&&v2&&1.3&&t.
        File file = new File(dir, payload.codex + "&&" + versionTag + "&&" + appVersion + "&&" + System.currentTimeMillis());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(payload.getData());
            return 0;
        } catch (IOException e) {
            // The failure is also stored as an error row for a later upload.
            ErrorReporter.report(context, e);
            return WRITE_FAILED;
        }
    }
}
