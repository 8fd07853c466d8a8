/*
 * Moves stored analytics to the server through a directory of queued files. sendPending first
 * packs stored rows into an envelope when nothing waits, then posts each waiting file with headers
 * taken from its name. On HTTP 200 it deletes the database rows recorded for that file, clears the
 * record and removes the file; failed files stay for the next call. The storage size and the queue
 * length are read from the same directory.
 */
package com.telnolor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The upload queue: envelope files waiting under files/envelopes, each named
 * "codex&&versionTag&&appVersion&&time", and the rows that each holds, kept in the SDK
 * preferences under "pending_" and the file name.
 */
public class NetworkUtils {

    public static File envelopeDir(Context context) {
        return new File(context.getFilesDir(), "envelopes");
    }

    static File[] waitingFiles(Context context) {
        // listFiles returns null when the directory is missing or unreadable, and that counts as
        // an empty queue.
        File[] files = envelopeDir(context).listFiles();
        if (files == null) return new File[0];
        // Sorted by whole name, so files group by codex first, then version tag, app version and
        // time.
        Arrays.sort(files);
        return files;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getQueueLength(Context context) {
        return waitingFiles(context).length;
    }

    /**
     * Bytes held by the analytics database and the waiting envelopes.
     */
    public static long queryStorageSize(Context context) {
        // File.length is 0 for a missing file, so an absent database adds nothing.
        long size = context.getDatabasePath("ua.db").length();
        for (File file : waitingFiles(context)) {
            size += file.length();
        }
        return size;
    }

    /**
     * With no envelope waiting, the stored analytics become one; then every waiting envelope is
     * posted to the upload address. A sent file and its rows are removed. Returns true while
     * envelopes still wait.
     */
    public static synchronized boolean sendPending(Context context, SdkCallbacks.SdkCallback callback) {
        // Stored rows are packed into an envelope only when no earlier file is still waiting.
        if (getQueueLength(context) == 0) {
            writeEnvelope(context);
        }
        // Without an upload address nothing is posted and every file stays queued.
        String url = SdkHelper.getConfigValue(context, SdkConfigManager.UPLOAD_URL, null);
        for (File file : waitingFiles(context)) {
            if (url != null && post(context, url, file)) {
                String key = "pending_" + file.getName();
                deleteRows(context, SdkHelper.getSdkString(context, key, null));
                SdkHelper.putSdkString(context, key, null);
                file.delete();
            }
        }
        // The callback gets true only when every file was sent, and the return value is its
        // opposite.
        boolean waiting = getQueueLength(context) > 0;
        if (callback != null) callback.onFinished(!waiting);
        return waiting;
    }

    /**
     * Packs the stored analytics into an envelope and records, under the only waiting file's name,
     * which database rows were taken, so they can be deleted once that file is sent.
     */
    static void writeEnvelope(Context context) {
        try {
            JSONObject data = SessionDataProvider.getInstance(context).buildData(true);
            if (data.length() == 0) return;
            JSONObject body = new JSONObject().put("analytics", data);
            JSONObject envelope = SdkHelper.buildEnvelope(context, null, body);
            int code = envelope.optInt("exception");
            // These exception codes send the payload through trimming: 113 trims against the
            // header limit, 114 against the body limit.
            if (code == 113 || code == 114) {
                JSONObject payload = new JSONObject().put("header", envelope.optJSONObject("header")).put("content", body);
                JSONObject trimmed = SdkHelper.trimPayloadToLimit(context,
                        code == 113 ? SizeChecker.headerLimit : SizeChecker.bodyLimit, payload);
                // Trimming may drop the content entirely, and then no envelope is rebuilt.
                if (!trimmed.has("content")) return;
                envelope = SdkHelper.buildEnvelope(context, null, trimmed.getJSONObject("content"));
            }
            File[] files = waitingFiles(context);
            // The row record is written only when the build reported no exception and exactly one
            // file waits, so it belongs to that file's name.
            if (!envelope.has("exception") && files.length == 1) {
                Map<String, List<Long>> pending = AnalyticsStore.getInstance(context).takePending();
                SdkHelper.putSdkString(context, "pending_" + files[0].getName(), new JSONObject((Map) pending).toString());
            }
        } catch (Exception e) {
            ErrorReporter.report(context, e);
        }
    }

    /**
     * Expects a JSON object mapping each table name to an array of row ids; a table missing from
     * it still gets deleteRows with an empty list.
     */
    static void deleteRows(Context context, String pending) {
        // Null means the sent file had no row record, so no rows are deleted.
        if (pending == null) return;
        try {
            JSONObject tables = new JSONObject(pending);
            AnalyticsStore store = AnalyticsStore.getInstance(context);
            for (String table : new String[]{AnalyticsStore.EVENT, AnalyticsStore.PAGE, AnalyticsStore.ERROR}) {
                JSONArray ids = tables.optJSONArray(table);
                List<Long> rows = new ArrayList<>();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    rows.add(ids.getLong(i));
                }
                store.deleteRows(table, rows);
            }
        } catch (Exception e) {
            ErrorReporter.report(context, e);
        }
    }

    static byte[] read(File file) throws IOException {
        // The buffer is sized once from the file length; readFully throws EOFException if fewer
        // bytes arrive.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    static boolean post(Context context, String url, File file) {
        HttpURLConnection connection = null;
        try {
            // The first three parts of the name give the Codex, Version-Tag and App-Version
            // headers; a name with fewer parts fails with an exception and returns false, leaving
            // the file queued.
            String[] parts = file.getName().split("&&");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Codex", parts[0]);
            connection.setRequestProperty("Version-Tag", parts[1]);
            connection.setRequestProperty("App-Version", parts[2]);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(read(file));
            }
            // Only HTTP 200 counts as delivered; any other status or exception leaves the file
            // queued.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            SdkLogger.error(e);
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
