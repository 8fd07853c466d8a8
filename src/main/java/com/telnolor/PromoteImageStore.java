/*
 * Locates and fetches promo pictures: callers can check whether a picture is bundled as a
 * drawable, check whether it already sits in a folder, or download its bytes. getPictureDir gives
 * the folder under internal files with a trailing slash, which is the form existsInDir expects for
 * its dir argument. The methods share no state, and download hands back bytes without writing them
 * anywhere.
 */
package com.telnolor;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where promo pictures are kept: the app's drawables, or the picture folder under its files.
 */
public class PromoteImageStore {

    /**
     * Ends with "/", so a file name can follow it.
     */
    public static String getPictureDir(Context context) {
        return new File(context.getFilesDir(), "promote").getPath() + "/";
    }

    /**
     * Whether a drawable has the file's name without its extension.
     */
    public static boolean existsInResources(Context context, String fileName) {
        // Only the last dot is cut, so "a.b.png" looks up drawable "a.b", and a name without a dot
        // is used whole.
        int dot = fileName.lastIndexOf('.');
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        // getIdentifier returns 0 when this package has no resource of that name and type.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName()) != 0;
    }

    public static boolean existsInDir(String dir, String fileName) {
        // Plain concatenation, so dir must already end with a separator, as getPictureDir's result
        // does.
        return new File(dir + fileName).exists();
    }

    /**
     * The body of an HTTP GET, or null when it fails.
     */
    public static byte[] download(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } catch (Exception e) {
            SdkLogger.error(e);
            return null;
        } finally {
            // Runs on every path, including the early null return for a non-OK status.
            if (connection != null) connection.disconnect();
        }
    }
}
