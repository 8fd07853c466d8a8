/*
 * Static helpers for an analytics and promotion SDK: preference access, trimming of oversized
 * upload payloads, building and writing the upload envelope, promo picture preloading, a web
 * dialog, and small bit, pixel and bitmap utilities. trimPayloadToLimit measures the header, then
 * tries the "dplus" part through trimPayloadEntries and, only if that yields nothing, the
 * "analytics" part through splitAnalyticsData. buildEnvelope merges header and body, derives a
 * version tag, adds tracking and policy fields, checks size limits, compresses and writes, and
 * returns either the envelope or an error object from HeaderBuilder.buildError. The two preload
 * methods turn comma-separated index lists into PromoItem matches and hand each match to
 * downloadImageToFile. Shared static state includes HeaderBuilder.deviceInfo and
 * HeaderBuilder.policy, filled lazily in buildEnvelope, and AnalyticsStore.pendingIds, cleared by
 * trimPayloadToLimit.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    public static int state;

    /**
     * A null context returns defaultValue without touching SdkConfigManager. Otherwise the lookup
     * goes through the application context, and the result is identical to getConfigValueSafe.
     */
    public static String getConfigValue(Context context, String key, String defaultValue) {
        return (context == null) ? defaultValue :
                SdkConfigManager.getInstance(context.getApplicationContext()).settings.getString(key, defaultValue);
    }

    public static void reportEvent(String event) {
        // If BaseApplication.appContext has not been set yet, the event is dropped silently and
        // nothing is queued for later.
        Context context = BaseApplication.appContext;
        if (context != null) EventSender.EventSenderInstance.INSTANCE.onEvent(context, event, null, -1, 1);
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public static void putSdkString(Context context, String key, String value) {
        // This is the same preference file that getSdkString reads. A null context throws here,
        // because there is no null check.
        SharedPreferences.Editor editor = context.getSharedPreferences("sdk_preference_", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getConfigValueSafe(Context context, String key, String defaultValue) {
        if (context == null)
            return defaultValue;
        return SdkConfigManager.getInstance(context.getApplicationContext()).settings.getString(key, defaultValue);
    }

    /**
     * Builds the list of every installed package name and launches app only if it appears there.
     * Otherwise, or when launching fails, it falls back to opening a store referrer string.
     */
    public static void openAppOrStore(Context context, String app, String src) {
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        List<String> names = new ArrayList<>();
        if (infos != null) {
            for (int i = 0; i < infos.size(); ++i)
                names.add(infos.get(i).packageName);
        }

        boolean launched = false;
        if (names.contains(app)) {
            // getLaunchIntentForPackage can return null for a package without a launcher entry.
            // Any exception from startActivity is swallowed, and launched stays false, so the
            // store path below runs.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(app);
            try {
                context.startActivity(intent);
                launched = true;
            } catch (Exception ignored) {
            }
        }

        if (!launched) {
            // Produces app + "&referrer=utm_source%3D" + own package + "%26utm_campaign%3D" + src.
            // For example, app "com.x", own package "com.y" and src "banner" give
            // "com.x&referrer=utm_source%3Dcom.y%26utm_campaign%3Dbanner". Here %3D and %26 are
            // the URL-encoded "=" and "&", so the whole referrer stays a single parameter value.
            StringBuilder sb = new StringBuilder(app).append("&referrer=utm_source%3D");
            sb.append(context.getPackageName());
            sb.append("%26utm_campaign%3D");
            sb.append(src);
            BrowserOpener.open(context, sb.toString());
        }
    }

    public static long getStorageSize(Context context) {
        // A null context yields 0 rather than throwing. The same holds for getAvailableSpace
        // below.
        return (context == null) ? 0L : NetworkUtils.queryStorageSize(context.getApplicationContext());
    }

    public static long getAvailableSpace(Context context) {
        return (context == null) ? 0L : HeaderBuilder.queryAvailableSpace(context.getApplicationContext());
    }

    /**
     * The incoming analytics object is not used here. The data is rebuilt from
     * SessionDataProvider.buildData(true), and trimming happens only when its serialized byte
     * length exceeds availableSize. Trimming keeps only the first session, without its "autopages"
     * and "pages", drops "ekv", "gkv" and "error", and reports the trim to AnalyticsStore.
     */
    public static JSONObject splitAnalyticsData(Context context, long availableSize) {
        // The empty default is returned if buildData throws. If buildData returns null, this
        // method returns null.
        JSONObject result = new JSONObject();

        try {
            SdkLogger.debug("splitAnalyticsData========");
            result = SessionDataProvider.getInstance(context).buildData(true);
            if (result != null && result.length() > 0) {
                // getBytes() counts bytes in the platform default charset, not characters.
                // Multi-byte text therefore counts for more than its length.
                if (result.toString().getBytes().length > availableSize) {
                    boolean hasSessions = false;
                    String sessionId = null;

                    if (result.has("sessions")) {
                        // An empty "sessions" array makes getJSONObject(0) throw. The catch below
                        // then returns result as far as it was trimmed, and onSessionTrimmed is
                        // not called.
                        JSONObject session = result.getJSONArray("sessions").getJSONObject(0);
                        if (session != null) {
                            sessionId = session.getString("id");
                            session.remove("autopages");
                            session.remove("pages");
                            JSONArray sessions = new JSONArray();
                            sessions.put(session);
                            result.put("sessions", sessions);
                        }

                        // Set when "sessions" existed, whether or not a session was kept.
                        hasSessions = true;
                    }

                    if (result.has("ekv"))
                        result.remove("ekv");

                    if (result.has("gkv"))
                        result.remove("gkv");

                    if (result.has("error"))
                        result.remove("error");

                    // sessionId stays null when there was no "sessions" key.
                    AnalyticsStore.getInstance(context).onSessionTrimmed(hasSessions, sessionId);
                }
            }
        } catch (Throwable e) {
            SdkLogger.error(e);
        }

        return result;
    }

    public static void trackEvent(String event, String eventData) {
        Context context = BaseApplication.appContext;
        if (context != null) {
            // Like reportEvent, this does nothing until BaseApplication.appContext has been set.
            EventTracker.track(context, event, eventData);
        }
    }

    /**
     * Returns at most a "content" object holding one of "dplus" or "analytics", plus the original
     * header. "dplus" is tried first, and "analytics" only when "dplus" put nothing into result.
     * An input with no usable content gives an empty object. The input data object itself can be
     * modified, because trimPayloadEntries removes keys from the "dplus" object it is given.
     */
    public static JSONObject trimPayloadToLimit(Context context, long originalSize, JSONObject data) {
        JSONObject result = new JSONObject();

        try {
            // pendingIds is cleared on every call, before any size check and even if the rest
            // fails.
            AnalyticsStore.getInstance(context).pendingIds.clear();
            JSONObject header = new JSONObject();
            long availableSize = 0L;

            if (data.has("header")) {
                header = data.getJSONObject("header");

                if (header != null && header.length() > 0) {
                    // The budget is the original size minus the header bytes, for example 1000 −
                    // 200 = 800 bytes for the content. Without a "header" key, availableSize stays
                    // 0, so any non-empty part is treated as oversized.
                    availableSize = originalSize - header.toString().getBytes().length;
                } else {
                    // A null header marks an empty header, which is then left out of the result
                    // below.
                    header = null;
                }
            }

            if (data.has("content")) {
                JSONObject content = data.getJSONObject("content");
                if (content != null && content.length() > 0) {
                    try {
                        if (content.has("dplus")) {
                            JSONObject dplus = content.getJSONObject("dplus");
                            if (dplus != null && dplus.length() > 0) {
                                if (dplus.toString().getBytes().length > availableSize)
                                    dplus = trimPayloadEntries(context, availableSize, dplus);

                                if (dplus.length() > 0) {
                                    JSONObject trimmedContent = new JSONObject();
                                    trimmedContent.put("dplus", dplus);
                                    result.put("content", trimmedContent);
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    // result is still empty only if the "dplus" branch added nothing or threw, so
                    // "analytics" is the second choice and never a companion.
                    if (result.length() < 1) {
                        try {
                            if (content.has("analytics")) {
                                JSONObject analytics = content.getJSONObject("analytics");
                                if (analytics != null && analytics.length() > 0) {
                                    if (analytics.toString().getBytes().length > availableSize)
                                        analytics = splitAnalyticsData(context, availableSize);

                                    if (analytics.length() > 0) {
                                        JSONObject trimmedContent = new JSONObject();
                                        trimmedContent.put("analytics", analytics);
                                        result.put("content", trimmedContent);
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    // The header is attached only when some content survived, so a header-only
                    // result is never returned.
                    if (result.length() > 0 && header != null) {
                        result.put("header", header);
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public static void putStudioBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getStudioPrefsEditor(context);
        editor.putBoolean(key, value);
        // commit writes synchronously. getStudioBoolean reads from the same
        // "studio_lib_preference_" file.
        editor.commit();
    }

    /**
     * Deletes the "ua.db" file and then resets the UaDatabase holder so that it reopens from
     * scratch. Any failure, including a failed delete, is swallowed.
     */
    public static void clearUaDatabase(Context context) {
        if (context == null) return;
        try {
            File file = context.getDatabasePath("ua.db");
            if (file.exists()) {
                file.delete();
            }

            // Sets the context only when none is present, so that reset has one to work with and
            // an existing context is kept.
            if (UaDatabase.appContext == null) {
                UaDatabase.appContext = context.getApplicationContext();
            }

            UaDatabase.Holder.INSTANCE.reset();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Three cases: the picture exists in resources, it exists in the picture directory, or it must
     * be downloaded. The first two only build a message string and do not download again.
     */
    public static void downloadImageToFile(Context context, String imageUrl, String savePath) {
        String picDir = PromoteImageStore.getPictureDir(context);
        StringBuilder sb;
        if (PromoteImageStore.existsInResources(context, savePath)) {
            sb = new StringBuilder("file is exist res: ");

        } else if (PromoteImageStore.existsInDir(picDir, savePath)) {
            sb = new StringBuilder();
            sb.append("file is exist loc: ");
            sb.append(imageUrl);
            sb.append(", ");
            sb.append(picDir);

        } else {
            // picDir + savePath is checked after canonical resolution. For example, picDir
            // "/d/pics/" with savePath "../x.png" resolves to "/d/x.png", which is outside
            // "/d/pics/", so nothing is downloaded or written.
            if (!isInsideDir(new File(picDir), new File(picDir + savePath))) {
                return;
            }

            byte[] bytes = PromoteImageStore.download(context, imageUrl);
            // A null or empty download returns without writing anything, so a later call retries.
            if (bytes != null && bytes.length != 0) {
                // decodeByteArray returns null for undecodable bytes: nothing is written, so a
                // later call can download the picture again.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return;
                }
                File file = new File(picDir);
                if (!file.exists()) {
                    // The result of mkdirs is not checked. If the directory cannot be created, the
                    // FileOutputStream below throws, and the catch handles it.
                    file.mkdirs();
                }

                try {
                    FileOutputStream fos = new FileOutputStream(picDir + savePath);
                    // PNG is lossless, so the quality argument 100 has no effect. The saved file
                    // is a re-encoded PNG, whatever format was downloaded.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            return;
        }
        sb.append(savePath);
        String desc = sb.toString();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Any IOException
     * answers false, so an unresolvable path counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            // The trailing separator keeps a sibling directory from matching. For example, base
            // "/d/pics" becomes "/d/pics/", so "/d/pics2/a.png" does not start with it.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static void checkRtLogDebug(String tag, String message) {
        String originVal = "0";
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection.
            // Any failure leaves originVal at "0".
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class, String.class});
            originVal = (String) method.invoke(null, new Object[]{"debug.umeng.rtlog", "0"});
        } catch (Throwable ignored) {
        }

        // Only the exact value "1" counts as enabled.
        boolean isDebuggable = "1".equals(originVal);
    }

    /**
     * Returns the envelope on success. Otherwise it returns an error object from buildError: 101
     * for an empty version tag, 113 for an oversized header, 111 for no compressor, 114 for an
     * oversized compressed body, writeEnvelope's own nonzero code, or 110 for a null input or an
     * exception.
     */
    public static JSONObject buildEnvelope(Context context, JSONObject header, JSONObject body) {
        DebugFlags.log("--->>> buildEnvelopeFile Enter.");

        HeaderBuilder headerBuilder = new HeaderBuilder();
        Context appContext = context.getApplicationContext();
        JSONObject fallback = null;
        if (appContext != null && body != null) {
            try {
                JSONObject envelope = HeaderBuilder.buildHeader(appContext);
                if (envelope != null && header != null) {
                    // Merging happens before the body keys are copied, so a body key named
                    // "header" would replace the merged header.
                    headerBuilder.mergeHeader(envelope, header);
                }

                if (envelope != null) {
                    Iterator<String> keys = body.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key != null) {
                            // opt returns null only for absent keys, so this skips nothing that
                            // keys() listed. JSONObject.NULL values are copied.
                            if (body.opt(key) != null) {
                                try {
                                    envelope.put(key, body.opt(key));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // SDK version tag, e.g. "p==x&=s==y"
                String versionTag = null;
                // Parts are appended in a fixed order: p, s, a or ad, d or ad, i. For example, an
                // envelope with "analytics" and "dplus" and sdk_version "9" gets "ad==9&=" from
                // the analytics branch. The dplus branch then finds "ad" already present and adds
                // nothing, so the final tag is "ad==9".
                if (envelope != null) {
                    StringBuilder tag = new StringBuilder();
                    if (envelope.length() > 0) {
                        if (envelope.has("push")) {
                            // optJSONObject returns null when envelope has no "header" object. The
                            // optString call then throws, and the catch below takes the fallback
                            // path.
                            String pushSdkVersion = envelope.optJSONObject("header").optString("p_sdk_v");
                            if (!TextUtils.isEmpty(pushSdkVersion)) {
                                tag.append("p");
                                tag.append("==");
                                tag.append(pushSdkVersion);
                                tag.append("&=");
                            }
                        }

                        if (envelope.has("share")) {
                            String shareSdkVersion = envelope.optJSONObject("header").optString("s_sdk_v");
                            if (!TextUtils.isEmpty(shareSdkVersion)) {
                                tag.append("s");
                                tag.append("==");
                                tag.append(shareSdkVersion);
                                tag.append("&=");
                            }
                        }

                        if (envelope.has("analytics")) {
                            String analytics = "a";
                            if (envelope.has("dplus"))
                                analytics = "ad";

                            String sdk_version = envelope.optJSONObject("header").optString("sdk_version");
                            if (!TextUtils.isEmpty(analytics) && !TextUtils.isEmpty(sdk_version)) {
                                tag.append(analytics);
                                tag.append("==");
                                tag.append(sdk_version);
                                tag.append("&=");
                            }
                        }

                        if (envelope.has("dplus")) {
                            String sdk_version = envelope.optJSONObject("header").optString("sdk_version");
                            if (envelope.has("analytics")) {
                                // contains("ad") searches the whole tag string, not just its part
                                // names.
                                if (!tag.toString().contains("ad") && !TextUtils.isEmpty(sdk_version)) {
                                    tag.append("ad");
                                    tag.append("==");
                                    tag.append(sdk_version);
                                    tag.append("&=");
                                }
                            } else if (!TextUtils.isEmpty(sdk_version)) {
                                tag.append("d");
                                tag.append("==");
                                tag.append(sdk_version);
                                tag.append("&=");
                            }
                        }

                        if (envelope.has("inner")) {
                            String inner_version = envelope.optJSONObject("header").optString("i_sdk_v");
                            if (!TextUtils.isEmpty(inner_version)) {
                                tag.append("i");
                                tag.append("==");
                                tag.append(inner_version);
                                tag.append("&=");
                            }
                        }
                    }

                    versionTag = tag.toString();
                    // Also reached when envelope has no keys at all, since then nothing is
                    // appended.
                    if (TextUtils.isEmpty(versionTag)) {
                        return headerBuilder.buildError(101, envelope);
                    }

                    if (versionTag.endsWith("&=")) {
                        // Removes only the final "&=" separator. For example, "p==1&=i==2&="
                        // becomes "p==1&=i==2".
                        versionTag = versionTag.substring(0, versionTag.length() - 2);
                    }
                }

                if (envelope != null) {
                    try {
                        IdTrackingManager trackingManager = IdTrackingManager.getInstance(appContext);
                        if (trackingManager != null) {
                            // refresh runs before getTracking, so the serialized tracking reflects
                            // the latest state.
                            trackingManager.refresh();
                            EnvelopeWriter envelopeWriter = trackingManager.getTracking();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            OutputStreamWrapper outputStreamWrapper = new OutputStreamWrapper(baos);
                            LimitedOutput limitedOutput = new LimitedOutput(outputStreamWrapper, -1L);
                            baos.reset();
                            envelopeWriter.writeTo(limitedOutput);
                            // Base64.DEFAULT inserts line breaks into long output, and these are
                            // kept in the header value.
                            String idTracking = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            if (!TextUtils.isEmpty(idTracking)) {
                                JSONObject innerHeader = envelope.getJSONObject("header");
                                innerHeader.put("id_tracking", idTracking);
                                envelope.put("header", innerHeader);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // ==================== fill header begin
                if (HeaderBuilder.deviceInfo == null) {
                    // Initialized once and shared through HeaderBuilder's static fields across all
                    // calls. policy is created from deviceInfo, so the two assignments must keep
                    // this order.
                    HeaderBuilder.deviceInfo = DeviceIdProvider.get(appContext);
                    HeaderBuilder.policy = PolicyProvider.create(appContext, HeaderBuilder.deviceInfo);
                }

                if (HeaderBuilder.policy != null && HeaderBuilder.policy.isLatentEnabled()) {
                    long latency = HeaderBuilder.policy.getLatency();
                    long interval = HeaderBuilder.policy.interval;
                    if (envelope != null) {
                        try {
                            JSONObject controlPolicy = new JSONObject();
                            JSONObject latent = new JSONObject();
                            // Integer division, so for example an interval of 90500 is written as
                            // 90.
                            latent.put("interval", interval / 1000L);
                            latent.put("latency", latency);
                            controlPolicy.put("latent", latent);
                            JSONObject innerHeader = envelope.getJSONObject("header");
                            innerHeader.put("control_policy", controlPolicy);
                            envelope.put("header", innerHeader);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // The "serial" counter in the general config preferences is raised by one (a
                // missing value counts as 1, so 2 is stored) before error 113 is returned.
                if (envelope != null && SizeChecker.exceeds(envelope.toString().getBytes().length, SizeChecker.headerLimit)) {
                    SharedPreferences configPrefs = getGeneralConfigPrefs(appContext);
                    if (configPrefs != null) {
                        int serial = configPrefs.getInt("serial", 1);
                        configPrefs.edit().putInt("serial", serial + 1).commit();
                    }

                    return headerBuilder.buildError(113, envelope);
                }

                PayloadCompressor payloadCompressor = null;
                if (envelope != null) {
                    byte[] jsonBytes = envelope.toString().getBytes();

                    String codex = SdkConfigManager.getInstance(appContext.getApplicationContext()).settings.getString("codex", null);
                    int codexVal = -1;
                    try {
                        if (!TextUtils.isEmpty(codex)) {
                            // A non-numeric "codex" is reported and leaves codexVal at -1, which
                            // selects the default path below.
                            codexVal = Integer.parseInt(codex);
                        }
                    } catch (NumberFormatException e) {
                        ErrorReporter.report(appContext, e);
                    }

                    // codex 0 forces the first codec, 1 the second; otherwise the default flag decides
                    if (codexVal == 0) {
                        payloadCompressor = PayloadCompressor.forCodex0(appContext, ChannelProvider.getChannelKey(appContext), jsonBytes);
                    } else if (codexVal == 1 || HeaderBuilder.preferCodex1) {
                        payloadCompressor = PayloadCompressor.forCodex1(appContext, ChannelProvider.getChannelKey(appContext), jsonBytes);
                    } else {
                        payloadCompressor = PayloadCompressor.forCodex0(appContext, ChannelProvider.getChannelKey(appContext), jsonBytes);
                    }

                    if (payloadCompressor == null) {
                        return headerBuilder.buildError(111, envelope);
                    }
                }

                // This limit applies to the compressed bytes, whereas the header check above
                // measures the uncompressed JSON.
                if (payloadCompressor != null && SizeChecker.exceeds(payloadCompressor.getData().length, SizeChecker.bodyLimit)) {
                    return headerBuilder.buildError(114, envelope);
                }

                String appVersion = null;
                if (envelope != null)
                    appVersion = envelope.optJSONObject("header").optString("app_version");

                int retVal = headerBuilder.writeEnvelope(appContext, payloadCompressor, versionTag, appVersion);
                if (retVal != 0) {
                    // A nonzero write code is passed straight through as the error code.
                    return headerBuilder.buildError(retVal, envelope);
                }

                // On success the returned object is envelope itself, with the body keys merged in.
                return envelope;
            } catch (Throwable t) {
                // Any Throwable from the steps above, including the null header described earlier,
                // ends up here.
                ErrorReporter.report(appContext, t);
                // Fall back to a plain envelope of the given header and body
                try {
                    if (header != null) {
                        fallback = new JSONObject();
                        try {
                            fallback.put("header", header);
                        } catch (JSONException ignored) {
                        }
                    }

                    if (fallback == null) {
                        fallback = new JSONObject();
                    }

                    // body is non-null here, because the outer check required it.
                    Iterator<String> keys = body.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key != null) {
                            if (body.opt(key) != null) {
                                try {
                                    fallback.put(key, body.opt(key));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.report(appContext, e);
                }
            }
        }

        // Reached only when appContext or body is null, or after an exception. In the fallback
        // case fallback carries the caller's header and body.
        return headerBuilder.buildError(110, fallback);
    }

    /**
     * Returns true only when the network is available and sendPending returns false. The queue
     * length is read before sendPending runs.
     */
    public static boolean triggerIfReady(Context context, SdkCallbacks.SdkCallback callback) {
        boolean isWorkDone = false;
        if (context == null) {
            return false;
        }

        Context appContext = context.getApplicationContext();
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(appContext);
        int queueLength = NetworkUtils.getQueueLength(appContext);

        if (isNetworkAvailable && !NetworkUtils.sendPending(appContext, callback))
            isWorkDone = true;

        // A SEND message is posted only if none is already queued, so repeated calls do not stack
        // duplicate sends. This needs a running SessionTimer with a handler and a non-empty queue.
        if (isNetworkAvailable && queueLength > 0 && SessionTimer.running
                && SessionTimer.handler != null && !SessionTimer.handler.hasMessages(SessionTimer.SEND)) {

            Message message = SessionTimer.handler.obtainMessage();
            message.what = SessionTimer.SEND;
            SessionTimer.handler.sendMessage(message);
        }

        return isWorkDone;
    }

    /**
     * WebView settings and the page load are applied only in the show listener, so nothing loads
     * until the dialog is on screen. The dialog cannot be cancelled by touching outside or by
     * cancel, so the close button is the way out.
     */
    public static void showWebDialog(Context context, String url) {

        final PromoWebView webView = new PromoWebView(context);
        PromoDialog.PromoDialogBuilder dialogBuilder = new PromoDialog.PromoDialogBuilder(context);
        dialogBuilder.customView(webView, false);
        dialogBuilder.positiveText(R.string.close);

        dialogBuilder.onShowListener = dialogInterface -> {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new android.webkit.WebViewClient());
            webView.loadUrl(url);
        };

        // The dismiss listener receives the same WebView instance.
        dialogBuilder.onDismissListener = new PromoDismissListener(webView);
        dialogBuilder.cancelable = false;
        dialogBuilder.canceledOnTouchOutside = false;

        PromoDialog dialog = new PromoDialog(dialogBuilder);
        dialog.getActionButton(DialogButton.POSITIVE).setTextColor(Color.BLACK);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // A dialog from a non-Activity context needs a window type of its own.
        if (!(context instanceof Activity)) {
            // Overlay window types from a non-Activity context require the app to hold the overlay
            // permission, otherwise show() fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            else
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
    }

    /**
     * For example, bits 0b0101 with bit 1 set to true gives 0b0111 (7), and bit 0 set to false
     * gives 0b0100 (4). Bit 7 flips the sign of the byte. Bits 8 to 30 leave the byte unchanged
     * after the cast.
     */
    public static final byte setBit(byte bits, int bit, boolean value) {
        if (value) {
            bits = (byte) (bits | (1 << bit));
        } else {
            bits = (byte) (bits & (~ (1 << bit)));
        }
        return bits;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static long byteLength(JSONArray array) {
        // Counts bytes of the serialized array in the default charset. trimPayloadEntries uses
        // this for its size checks.
        return array.toString().getBytes().length;
    }

    public static int[] getScreenSize(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;

        // Returned in the order width, height, in pixels from the resources' display metrics.
        return new int[]{width, height};
    }

    public static Bitmap decodeSampledBitmap(Resources res, int id, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels are
        // allocated.
        BitmapFactory.decodeResource(res, id, options);

        int inSampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        float dx = (float) width / reqWidth;
        float dy = (float) height / reqHeight;
        int dxi = (int) dx;
        int dyi = (int) dy;

        // The sample size is the larger truncated ratio, and only when one ratio is at least 2.
        // For example, 4000×3000 requested at 1000×1000 gives dx 4 and dy 3, so 4. A 1500×900
        // source gives 1 and 0, so 1, meaning full size. The decoder itself rounds non-powers of
        // two down.
        if (dxi > 1 || dyi > 1) {
            if (dxi > dyi) {
                inSampleSize = dxi;
            } else {
                inSampleSize = dyi;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, options);
    }

    public static String buildDocUrl(String docPath) {
        // docPath is concatenated without URL encoding, so it must already be a valid path
        // segment.
        return "https://developer.umeng.com/docs/66632/detail/" + docPath + "?um_channel=sdk";
    }

    /**
     * Gathers the comma-separated index strings of every type in PromoTypes.allTypes and merges
     * them into one list without duplicates, keeping first-seen order. For example, "3,1" and
     * "1,5" give 3, 1, 5. For each index, the first PromoItem with that index whose package is not
     * installed gets its picture downloaded.
     */
    public static void preloadPromotePics(Context context, PromoConfig promoConfig) {
        if (promoConfig == null) {
            return;
        }

        List<PromoConfig.PromoItem> promoteList = promoConfig.getPromoteList();
        if (promoteList == null) {
            return;
        }

        ArrayList<String> indexList = new ArrayList<>();
        String[] indStrs = new String[ PromoTypes.allTypes.length ];

        int i;
        for (i = 0; i < PromoTypes.allTypes.length; ++i) {
            switch (PromoTypes.allTypes[i]) {
                case 0:
                    if (promoConfig.getPromoteEnter() != null) {
                        indStrs[i] = promoConfig.getPromoteEnter().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
                case 1:
                    if (promoConfig.getPromoteInsert() != null) {
                        indStrs[i] = promoConfig.getPromoteInsert().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
                case 2:
                    if (promoConfig.getPromoteBanner() != null) {
                        indStrs[i] = promoConfig.getPromoteBanner().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
                case 3:
                    if (promoConfig.getPromoteIcon1() != null) {
                        indStrs[i] = promoConfig.getPromoteIcon1().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
                case 4:
                    if (promoConfig.getPromoteExit() != null) {
                        indStrs[i] = promoConfig.getPromoteExit().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
                case 5:
                    if (promoConfig.getPromoteCustom() != null) {
                        indStrs[i] = promoConfig.getPromoteCustom().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
                // Unknown type values fall back to the "enter" promotion, the same as type 0.
                default:
                    if (promoConfig.getPromoteEnter() != null) {
                        indStrs[i] = promoConfig.getPromoteEnter().getPromoteInd();
                    } else {
                        indStrs[i] = "";
                    }
                    break;
            }
        }

        for (i = 0; i < PromoTypes.allTypes.length; ++i) {
            String promoteIndStr = indStrs[i];
            if (promoteIndStr != null && !"".equals(promoteIndStr)) {
                // split does not trim, so " 2" fails parseInt below.
                String[] indexes = promoteIndStr.split(",");

                for (String index : indexes) {
                    if (!indexList.contains(index)) {
                        indexList.add(index);
                    }
                }
            }
        }


        for (String index : indexList) {
            if (index == null || "".equals(index)) {
                continue;
            }

            int promoteIndex;
            try {
                promoteIndex = Integer.parseInt(index);
            } catch (Exception ignored) {
                // A non-numeric index ends the whole loop with break, so every later index in the
                // merged list is skipped as well.
                break;
            }

            boolean found = false;
            PromoConfig.PromoItem item = null;

            for (int j = 0; j < promoteList.size(); ++j) {
                item = promoteList.get(j);
                if (item.getIndex() == promoteIndex && !PromoCache.isInstalled(context, item.getPkg())) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // item still refers to the matched element, because the inner loop broke on it.
                downloadImageToFile(context, item.getImage(), item.getFileName());
            }
        }

        // Runs after all PromoCache.isInstalled lookups for this call, including when the loop
        // ended early.
        PromoCache.clear();
    }

    public static void recordEventWithSuffix(Context context, String eventName, String suffix, String jsonOrEmpty) {
        BrowserOpener.prepare(context);
        // The event data is suffix + "_" + jsonOrEmpty. For example, "a" and "" give "a_", and a
        // null suffix gives "null_".
        EventTracker.track(context, eventName, suffix + "_" + jsonOrEmpty);
    }

    public static final boolean getBit(byte bits, int bit) {
        // For example, bits 0b0100 gives true for bit 2 and false for bit 0. Bit 7 reads the sign
        // bit.
        return (bits & (1 << bit)) != 0;
    }

    public static boolean getStudioBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("studio_lib_preference_", Context.MODE_PRIVATE);
        // The contains check returns defaultValue for missing keys. A key stored with a
        // non-boolean type makes getBoolean throw ClassCastException.
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Counts sqlite_master rows of type 'table' with the trimmed name, passed as a bound argument.
     * Any exception, including a null database, yields false, and the cursor is closed on every
     * path through finally.
     */
    public static boolean tableExists(String tableName, SQLiteDatabase database) {
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = database.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return false;
    }

    /**
     * Returns null when called on the main thread, since binding and reading the service block.
     * getPackageInfo throws NameNotFoundException when the named package is absent, and that
     * exception propagates to the caller. The service is unbound in finally whether reading
     * succeeds or throws.
     */
    public static AdIdInfo getAdvertisingInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        pm.getPackageInfo("com.aaa.bbb", 0);

        AdServiceConnection connection = new AdServiceConnection(null);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.aaa.bbb");

        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            // A failed bind is reported as an IOException instead of returning null.
            throw new IOException("Google Play connection failed");
        }

        try {
            AdIdReader reader = new AdIdReader(connection.getBinder());
            return new AdIdInfo(reader.getId(), reader.isLimitAdTrackingEnabled(true));
        } finally {
            context.unbindService(connection);
        }
    }

    public static String getSdkString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_preference_", Context.MODE_PRIVATE);
        // This is the same "sdk_preference_" file that putSdkString writes. A key stored as a
        // non-string makes getString throw.
        if (prefs.contains(key)) {
            return prefs.getString(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Keeps exactly one kind of entry, chosen in priority order: "session", then "events", then
     * "pageview". An array larger than maxBytes is removed from the caller's envelope, reported
     * through onTypeDropped, and the search recurses. For example, with session 900 bytes, events
     * 300 bytes and a limit of 500, session is dropped and events is returned. Each recursion
     * removes a key, so the recursion ends after at most three drops.
     */
    public static JSONObject trimPayloadEntries(Context context, long maxBytes, JSONObject envelope) {
        JSONObject result = new JSONObject();

        try {
            if (envelope.has("session")) {
                JSONArray sessions = envelope.getJSONArray("session");
                long sessionSize = byteLength(sessions);
                if (sessionSize > maxBytes) {
                    envelope.remove("session");
                    AnalyticsStore.getInstance(context).onTypeDropped(4);
                    return trimPayloadEntries(context, maxBytes, envelope);
                } else {
                    result.put("session", sessions);
                    return result;
                }
            } else {
                JSONArray entries;
                if (envelope.has("events")) {
                    entries = envelope.getJSONArray("events");
                    long eventsSize = byteLength(entries);
                    if (eventsSize > maxBytes) {
                        envelope.remove("events");
                        AnalyticsStore.getInstance(context).onTypeDropped(0);
                        return trimPayloadEntries(context, maxBytes, envelope);
                    } else {
                        result.put("events", entries);
                        return result;
                    }
                } else if (envelope.has("pageview")) {
                    entries = envelope.getJSONArray("pageview");
                    long pageviewSize = byteLength(entries);
                    if (pageviewSize > maxBytes) {
                        envelope.remove("pageview");
                        AnalyticsStore.getInstance(context).onTypeDropped(1);
                        return trimPayloadEntries(context, maxBytes, envelope);
                    } else {
                        result.put("pageview", entries);
                        return result;
                    }
                } else {
                    // None of the three keys remains, so the result is empty.
                    return result;
                }
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Unlike preloadPromotePics, each type in PromoTypes.quickTypes is handled on its own, and at
     * most one picture per type is downloaded. The same picture can be requested for several
     * types, and downloadImageToFile then finds the existing file.
     */
    public static void preloadQuickPromotePics(Context context, PromoConfig promoConfig) {
        if (promoConfig == null) {
            return;
        }

        List<PromoConfig.PromoItem> promoList = promoConfig.getPromoteList();
        if (promoList == null) {
            return;
        }

        for (int idx = 0; idx < PromoTypes.quickTypes.length; ++idx) {
            String promoteIndStr;
            switch (PromoTypes.quickTypes[idx]) {
                case 0:
                    if (promoConfig.getPromoteEnter() != null) {
                        promoteIndStr = promoConfig.getPromoteEnter().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
                case 1:
                    if (promoConfig.getPromoteInsert() != null) {
                        promoteIndStr = promoConfig.getPromoteInsert().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
                case 2:
                    if (promoConfig.getPromoteBanner() != null) {
                        promoteIndStr = promoConfig.getPromoteBanner().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
                case 3:
                    if (promoConfig.getPromoteIcon1() != null) {
                        promoteIndStr = promoConfig.getPromoteIcon1().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
                case 4:
                    if (promoConfig.getPromoteExit() != null) {
                        promoteIndStr = promoConfig.getPromoteExit().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
                case 5:
                    if (promoConfig.getPromoteCustom() != null) {
                        promoteIndStr = promoConfig.getPromoteCustom().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
                default:
                    if (promoConfig.getPromoteEnter() != null) {
                        promoteIndStr = promoConfig.getPromoteEnter().getPromoteInd();
                        break;
                    } else {
                        promoteIndStr = "";
                        break;
                    }
            }

            if (promoteIndStr == null || promoteIndStr.isEmpty()) {
                continue;
            }

            String[] indexes = promoteIndStr.split(",");

            // Only the first matching picture of each type is downloaded
            for (String index : indexes) {
                if (index != null && !"".equals(index)) {
                    int promoteIndex;
                    try {
                        promoteIndex = Integer.parseInt(index);
                    } catch (Exception ignored) {
                        // A non-numeric index ends only this type's index list, and the outer loop
                        // moves on to the next type.
                        break;
                    }

                    boolean found = false;
                    PromoConfig.PromoItem item = null;

                    for (int i = 0; i < promoList.size(); ++i) {
                        item = promoList.get(i);
                        if (item.getIndex() == promoteIndex && !PromoCache.isInstalled(context, item.getPkg())) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        downloadImageToFile(context, item.getImage(), item.getFileName());
                        break;
                    }
                }
            }
        }

        PromoCache.clear();
    }

    public static SharedPreferences getGeneralConfigPrefs(Context context) {
        if (context != null) {
            // A null context returns null, which buildEnvelope checks before editing.
            return context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        }
        return null;
    }

    public static SharedPreferences.Editor getStudioPrefsEditor(Context context) {
        // commit or apply is left to the caller. putStudioBoolean uses commit.
        return context.getSharedPreferences("studio_lib_preference_", Context.MODE_PRIVATE).edit();
    }
}
