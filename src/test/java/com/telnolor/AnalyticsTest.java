/*
 * Robolectric tests of the analytics path end to end. MainActivity and SdkHelper record pages,
 * events and errors into the database, SessionDataProvider reads them back, the SessionTimer
 * thread uploads envelopes to an in-process LocalServer, and the trimming helpers cut payloads to
 * size. Tests share the application, its preferences and database, and many static fields, so each
 * test restores the statics it changes in finally and the After hook quits the timer thread.
 * Received bodies are decoded as the SDK encodes them: decrypted by codex where needed, then
 * inflated and parsed.
 */
package com.telnolor;

import static com.telnolor.SdkHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.telnolor.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.*;

import server.LocalServer;

/**
 * Loads the app's own classes through Robolectric's instrumenting class loader, like the framework
 * classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telnolor")
public class AnalyticsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The timer is static and outlives a test; quitting its looper and clearing running makes the
     * next test's start build a fresh thread instead of returning early.
     */
    @After
    public void stopTimer() {
        if (SessionTimer.handler != null) SessionTimer.handler.getLooper().quit();
        SessionTimer.handler = null;
        SessionTimer.running = false;
    }

    /**
     * commit writes synchronously, so nothing is left pending when the test continues.
     */
    private void set(String key, String value) {
        SdkConfigManager.getInstance(app).settings.edit().putString(key, value).commit();
    }

    private JSONObject data(boolean markPending) throws Exception {
        return SessionDataProvider.getInstance(app).buildData(markPending);
    }

    private static String id(JSONObject data, String kind, int i) throws Exception {
        return data.getJSONArray(kind).getJSONObject(i).getString("id");
    }

    /**
     * Codex "0" bodies carry a 16-byte IV followed by AES-CBC data, keyed by the MD5 digest of the
     * configured app key. Every body is then zlib-inflated into JSON, and other codex values are
     * only inflated.
     */
    private static JSONObject decode(String codex, byte[] b) throws Exception {
        if (codex.equals("0")) {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("MD5").digest("YOUR_APP_KEY".getBytes());
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(b, 0, 16));
            b = c.doFinal(b, 16, b.length - 16);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(b);
        // Uses a single inflate into a 1 MiB buffer, so decoded bodies must stay under that size.
        byte[] out = new byte[1 << 20];
        return new JSONObject(new String(out, 0, inflater.inflate(out), "UTF-8"));
    }

    /**
     * Checks that exactly one envelope arrived at the upload path with the expected version
     * headers, and returns its decoded analytics section.
     */
    private static JSONObject received(LocalServer server) throws Exception {
        assertEquals(1, server.envelopes.size());
        LocalServer.Envelope e = server.envelopes.get(0);
        assertEquals("/upload", e.path);
        assertEquals("a==1.0.0", e.headers.getFirst("Version-Tag"));
        assertEquals("1.0", e.headers.getFirst("App-Version"));
        return decode(e.headers.getFirst("Codex"), e.body).getJSONObject("analytics");
    }

    /**
     * Points upload_url at a fresh local server, so later sends go there; any earlier server is
     * stopped by the caller.
     */
    private LocalServer startServer() throws Exception {
        LocalServer server = new LocalServer(app.getCacheDir());
        set(SdkConfigManager.UPLOAD_URL, server.url("/upload"));
        return server;
    }

    /**
     * Stays on MainActivity for 5 seconds, clicks a button, pauses, then records an event and an
     * error, and checks that buildData groups them all and marks every row pending.
     */
    @Test
    public void screenVisitsEventsClicksAndErrorsAreStored() throws Exception {
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the main looper's clock 5000 ms ahead, so the visit closed by pause lasts about
        // that long; the check accepts 5000 to 5099.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        main.get().findViewById(R.id.bt_nopix).performClick();
        // Pausing ends the page visit and gives it a non-negative duration, so buildData includes
        // it.
        main.pause();
        recordEventWithSuffix(app, "promo", "s", "");
        ErrorReporter.report(app, new IllegalStateException("boom"));
        var d = data(true);
        var session = d.getJSONArray("sessions").getJSONObject(0);
        assertEquals("[\"MainActivity\"]", session.getJSONArray("pages").toString());
        var page = session.getJSONArray("autopages").getJSONObject(0);
        long duration = page.getLong("duration");
        assertTrue(duration >= 5000 && duration < 5100);
        // With a single visit, end_time minus start_time equals that visit's duration.
        assertEquals(duration, session.getLong("end_time") - session.getLong("start_time"));
        // Order follows row ids: the enter event from setup, the click, then the promo event.
        assertEquals("home_enter", id(d, "ekv", 0));
        assertEquals("nopix", d.getJSONArray("ekv").getJSONObject(1).getString("data"));
        // The suffix is joined with an underscore even when the last argument is empty.
        assertEquals("s_", d.getJSONArray("ekv").getJSONObject(2).getString("data"));
        assertEquals("MainActivity", id(d, "gkv", 0));
        assertTrue(d.getJSONArray("error").getJSONObject(0).getString("error").contains("boom"));
        var pending = AnalyticsStore.getInstance(app).pendingIds;
        // Four event rows, the three ekv plus the one gkv, all stored under the event key.
        assertEquals(4, pending.get("event").size());
        assertEquals(1, pending.get("page").size());
        assertEquals(1, pending.get("error").size());
    }

    /**
     * Covers a good upload, a failed one that is queued and later resent, the connectivity gate on
     * triggerIfReady, and a payload too big for one envelope.
     */
    @Test
    public void timerUploadsEnvelopesAndKeepsFailedOnes() throws Exception {
        LocalServer server = startServer();
        // Setup starts the SessionTimer, and pause closes the page so it is ready to send.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        // A shadow of the timer thread's looper, so the test can move that thread's clock by hand.
        var timer = shadowOf(SessionTimer.handler.getLooper());
        // One interval runs the periodic check once, which uploads to the server.
        timer.idleFor(Duration.ofMillis(SessionTimer.interval));
        var sent = received(server);
        assertEquals("home_enter", id(sent, "ekv", 0));
        assertEquals("MainActivity", sent.getJSONArray("sessions").getJSONObject(0).getJSONArray("pages").get(0));
        // A successful send leaves no envelope in the queue and no rows in the database.
        assertEquals(0, NetworkUtils.getQueueLength(app));
        assertEquals(0, data(false).length());

        // With the server down the next upload fails, so the envelope stays queued and the event
        // row stays stored.
        server.stop();
        reportEvent("later");
        timer.idleFor(Duration.ofMillis(SessionTimer.interval));
        assertEquals(1, NetworkUtils.getQueueLength(app));
        assertEquals("later", id(data(false), "ekv", 0));
        var cm = app.getSystemService(ConnectivityManager.class);
        var up = cm.getActiveNetworkInfo();
        // Without an active network, triggerIfReady returns false and schedules no resend.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Pausing the timer looper keeps a posted SEND in the queue so it can be checked.
        timer.pause();
        assertFalse(triggerIfReady(app, null));
        assertFalse(SessionTimer.handler.hasMessages(SessionTimer.SEND));
        shadowOf(cm).setActiveNetworkInfo(up);
        // With a network it still returns false but posts SEND to resend the queued envelope.
        assertFalse(triggerIfReady(app, null));
        assertTrue(SessionTimer.handler.hasMessages(SessionTimer.SEND));
        server = startServer();
        // Unpausing runs SEND, which delivers the queued envelope to the new server.
        timer.unPause();
        timer.idle();
        // received reads the envelopes the server kept, which stay available after stop.
        server.stop();
        assertEquals("later", id(received(server), "ekv", 0));
        assertEquals(0, NetworkUtils.getQueueLength(app));
        assertEquals(0, data(false).length());

        AnalyticsStore store = AnalyticsStore.getInstance(app);
        store.startPage("A");
        store.endPage("A");
        // Twenty distinct names built from i make the ekv part too large for the lowered body
        // limit below.
        for (int i = 1; i <= 20; i++) reportEvent(Long.toString(i * 0x9E3779B97F4A7C15L, 36));
        long limit = SizeChecker.bodyLimit;
        // With a 450-byte body limit the whole payload no longer fits, so sendPending uploads only
        // the sessions part and returns false.
        SizeChecker.bodyLimit = 450;
        server = startServer();
        try {
            assertFalse(NetworkUtils.sendPending(app, null));
        } finally {
            SizeChecker.bodyLimit = limit;
            server.stop();
        }
        assertEquals("[\"sessions\"]", received(server).names().toString());
        // The twenty ekv rows that did not fit stay in the database for a later send.
        assertEquals("[\"ekv\"]", data(false).names().toString());
        assertEquals(20, data(false).getJSONArray("ekv").length());
    }

    /**
     * Expects exactly one stored envelope file whose name starts with prefix. It decodes the file
     * with the codex named by the first character, deletes it and returns its JSON text.
     */
    private String take(String prefix) throws Exception {
        File[] files = NetworkUtils.envelopeDir(app).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith(prefix));
        var json = decode(prefix.substring(0, 1), Files.readAllBytes(files[0].toPath()));
        files[0].delete();
        return json.toString();
    }

    /**
     * buildEnvelope reports failures as an exception code in its result; this returns that code.
     */
    private int code(JSONObject body) throws Exception {
        return buildEnvelope(app, null, body).getInt("exception");
    }

    /**
     * Checks buildEnvelope's failure codes, header contents, file name tags and codex choice.
     */
    @Test
    public void buildEnvelopeCodesTagsAndCodecs() throws Exception {
        String device = HeaderBuilder.deviceInfo;
        PolicyProvider policy = HeaderBuilder.policy;
        long headerLimit = SizeChecker.headerLimit, bodyLimit = SizeChecker.bodyLimit;
        try {
            // A null body gives 110, and a body with only an unknown key gives 101.
            assertEquals(110, code(null));
            assertEquals(101, code(new JSONObject().put("x", 1)));
            set("latent", "1");
            set("latent_interval", "60000");
            HeaderBuilder.deviceInfo = null;
            var body = new JSONObject().put("push", 1).put("analytics", new JSONObject().put("k", "v"));
            var env = buildEnvelope(app, new JSONObject().put("p_sdk_v", "2"), body);
            // The saved file's JSON equals the returned envelope. Its name starts with the codex,
            // then tags for the push and analytics sections and the app version.
            assertEquals(env.toString(), take("0&&p==2&=a==1.0.0&&1.0&&"));
            var h = env.getJSONObject("header");
            assertEquals("2", h.getString("p_sdk_v"));
            var latent = h.getJSONObject("control_policy").getJSONObject("latent");
            // The latent_interval setting of 60000 ms shows up as 60 in the header, and latency
            // stays below 60000.
            assertEquals(60, latent.getLong("interval"));
            assertTrue(latent.getLong("latency") < 60000);
            // id_tracking is Base64 text that contains the stored device id.
            String tracking = new String(Base64.decode(h.getString("id_tracking"), 0), "UTF-8");
            assertTrue(tracking.contains(getSdkString(app, "device_id", null)));

            set("codex", "1");
            env = buildEnvelope(app, null, new JSONObject().put("dplus", 1));
            assertEquals(env.toString(), take("1&&d==1.0.0&&"));
            set("codex", "x");
            buildEnvelope(app, null, body);
            take("0&&a==1.0.0&&");
            assertTrue(data(false).has("error"));
            // preferCodex1 turns the unknown setting into codex 1, while an explicit "0" set
            // afterwards still gives 0.
            HeaderBuilder.preferCodex1 = true;
            buildEnvelope(app, null, body);
            take("1&&");
            set("codex", "0");
            buildEnvelope(app, null, body);
            take("0&&");

            // A 100-byte header limit fails with 113, and the serial preference reads 2
            // afterwards.
            SizeChecker.headerLimit = 100;
            assertEquals(113, code(body));
            assertEquals(2, getGeneralConfigPrefs(app).getInt("serial", 1));
            SizeChecker.headerLimit = headerLimit;
            // A 10-byte body limit fails with 114 and leaves nothing queued.
            SizeChecker.bodyLimit = 10;
            assertEquals(114, code(body));
            assertEquals(0, NetworkUtils.getQueueLength(app));
        } finally {
            HeaderBuilder.deviceInfo = device;
            HeaderBuilder.policy = policy;
            HeaderBuilder.preferCodex1 = false;
            SizeChecker.headerLimit = headerLimit;
            SizeChecker.bodyLimit = bodyLimit;
        }
    }

    /**
     * Checks how trimPayloadEntries drops whole kinds, how splitAnalyticsData strips page paths,
     * how trimPayloadToLimit fits a whole payload, and which pending ids remain after each.
     */
    @Test
    public void trimmingDropsKindsAndKeepsTheirRows() throws Exception {
        AnalyticsStore store = AnalyticsStore.getInstance(app);
        store.startPage("A");
        store.endPage("A");
        reportEvent("e");
        ErrorReporter.report(app, new Exception());
        // Marks all three tables pending, so each trim can be seen removing keys.
        var all = data(true);
        JSONArray big = new JSONArray().put("0123456789"), small = new JSONArray().put(1);
        var env = new JSONObject().put("session", big).put("events", big).put("pageview", small);
        // With limit 10, both ten-character entries are dropped and pageview stays; the next line
        // shows the input object is changed in place.
        assertEquals("{\"pageview\":[1]}", trimPayloadEntries(app, 10, env).toString());
        assertEquals("{\"pageview\":[1]}", env.toString());
        // Dropping session and events also removes the page and event pending ids, leaving only
        // error.
        assertEquals("[error]", store.pendingIds.keySet().toString());
        env = new JSONObject().put("session", small).put("events", small);
        // When both kinds are small, session is kept and events dropped, so only one kind
        // survives.
        assertEquals("{\"session\":[1]}", trimPayloadEntries(app, 10, env).toString());
        // A zero limit drops everything.
        assertEquals(0, trimPayloadEntries(app, 0, new JSONObject().put("pageview", small)).length());

        // A large limit returns the full data and marks all three tables pending again.
        assertEquals(all.toString(), splitAnalyticsData(app, 100000).toString());
        assertEquals(3, store.pendingIds.size());
        // With 10 bytes only sessions remain, stripped of pages and autopages, and only one page
        // id stays pending.
        var cut = splitAnalyticsData(app, 10);
        assertEquals("[\"sessions\"]", cut.names().toString());
        var session = cut.getJSONArray("sessions").getJSONObject(0);
        assertFalse(session.has("pages") || session.has("autopages"));
        assertEquals("[page]", store.pendingIds.keySet().toString());
        assertEquals(1, store.pendingIds.get("page").size());

        var header = new JSONObject().put("appkey", "k");
        // Room for the header plus 10 bytes of content.
        long limit = header.toString().length() + 10;
        var dplus = new JSONObject().put("events", small).put("pageview", big);
        var payload = new JSONObject().put("header", header).put("content", new JSONObject().put("dplus", dplus));
        // Marks the rows pending again; trimming the dplus payload then clears all of them.
        data(true);
        var r = trimPayloadToLimit(app, limit, payload);
        assertEquals("{\"events\":[1]}", r.getJSONObject("content").getJSONObject("dplus").toString());
        assertEquals(header, r.get("header"));
        assertTrue(store.pendingIds.isEmpty());
        payload.put("content", new JSONObject().put("analytics", all));
        r = trimPayloadToLimit(app, limit, payload);
        // An analytics payload is cut like splitAnalyticsData at 10 bytes, and the header object
        // is kept unchanged.
        assertEquals(cut.toString(), r.getJSONObject("content").getJSONObject("analytics").toString());
        assertEquals(header, r.get("header"));
        payload.remove("header");
        // Without a header, the analytics part is cut the same way even with a large limit.
        r = trimPayloadToLimit(app, 100000, payload);
        assertEquals(cut.toString(), r.getJSONObject("content").getJSONObject("analytics").toString());
        payload.put("header", header).put("content", new JSONObject().put("dplus", new JSONObject().put("events", big)));
        // When the dplus content cannot fit, the whole result is empty.
        assertEquals(0, trimPayloadToLimit(app, limit, payload).length());
    }

    /**
     * Covers the preference helpers, the table and storage queries, and clearing the database.
     */
    @Test
    public void storesKeepValuesAndClearTheDatabase() throws Exception {
        assertTrue(getStudioBoolean(app, "has_rated", true));
        putStudioBoolean(app, "has_rated", false);
        assertFalse(getStudioBoolean(app, "has_rated", true));
        assertEquals("d", getSdkString(app, "k", "d"));
        putSdkString(app, "k", "v");
        assertEquals("v", getSdkString(app, "k", "d"));
        // With nothing stored, config values come from the bundled settings; a null context
        // returns the default.
        assertEquals("YOUR_APP_KEY", getConfigValue(app, SdkConfigManager.APP_KEY, null));
        assertEquals("Google Play", getConfigValueSafe(app, SdkConfigManager.CHANNEL, null));
        assertEquals("d", getConfigValue(null, "x", "d"));
        assertEquals("d", getConfigValueSafe(null, "x", "d"));

        reportEvent("e");
        SQLiteDatabase db = AnalyticsStore.getInstance(app).database();
        // The padded name still matches, while an unknown or null name gives false.
        assertTrue(tableExists(" event ", db));
        assertFalse(tableExists("nope", db));
        assertFalse(tableExists(null, db));
        // Storage size covers at least the database file, and a null context gives 0 for both
        // sizes.
        assertTrue(getStorageSize(app) >= app.getDatabasePath("ua.db").length());
        assertTrue(getAvailableSpace(app) > 0);
        assertEquals(0, getStorageSize(null) + getAvailableSpace(null));
        checkRtLogDebug("t", "m");

        // After clearing, the old handle sees no event table, and the next read and write start
        // from an empty database.
        clearUaDatabase(app);
        assertFalse(tableExists("event", db));
        assertEquals(0, data(false).length());
        reportEvent("f");
        assertEquals("f", id(data(false), "ekv", 0));
    }
}
