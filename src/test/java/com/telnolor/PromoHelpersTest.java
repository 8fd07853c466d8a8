/*
 * Exercises SdkHelper's promotion and device helpers against a LocalServer serving JPEGs from a
 * temporary folder: picking and saving promo pictures per slot, the download rules, the web
 * dialog, reading the advertising id over a Binder, and unit and bit helpers. Blocking helpers run
 * on one worker thread through onWorker, which keeps idling the main looper so anything they post
 * there can run.
 */
package com.telnolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PromoHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private File served;
    private LocalServer server;
    private String dir;

    @Before
    public void setUp() throws Exception {
        served = tmp.getRoot();
        server = new LocalServer(served);
        dir = PromoteImageStore.getPictureDir(app);
        for (String name : new String[]{"a", "b", "c", "d"}) {
            // Four valid 3 by 2 JPEGs give each promo item something to fetch; bad.jpg holds three
            // bytes that are no image.
            ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpg", new File(served, name + ".jpg"));
        }
        Files.write(new File(served, "bad.jpg").toPath(), new byte[]{1, 2, 3});
    }

    @After
    public void tearDown() {
        server.stop();
        worker.shutdownNow();
    }

    private String item(int index, String pkg, String pic, String file) {
        return "{\"index\":" + index + ",\"pkg\":\"" + pkg + "\",\"image\":\"" + server.url("/" + pic)
                + "\",\"fileName\":\"" + file + "\"}";
    }

    private PromoConfig config(String slots) throws Exception {
        // Six items: three share index 1, the first being the package tests install, and indexes
        // 2, 3 and 4 have one each; the caller supplies the slot sections.
        return new PromoConfig(new JSONObject("{\"promoteList\":[" + item(1, "com.inst", "a.jpg", "p1a.png") + ","
                + item(1, "com.x", "b.jpg", "p1b.png") + "," + item(1, "com.y", "c.jpg", "p1c.png") + ","
                + item(2, "com.z", "d.jpg", "p2.png") + "," + item(3, "com.z", "a.jpg", "p3.png") + ","
                + item(4, "com.z", "a.jpg", "p4.png") + "]," + slots + "}"));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private boolean saved(String name) {
        return new File(dir + name).exists();
    }

    @Test
    public void preloadPromotePicsTakesFirstUninstalledItemOfEachIndex() throws Exception {
        install("com.inst");
        // Enter and exit list indexes 1, 2 and 3, with 2 twice; index 1 saves p1b since its first
        // item is installed, each index saves one picture, and unlisted 4 saves none.
        PromoConfig config = config("\"promoteEnter\":{\"promoteInd\":\"1,2\"},\"promoteExit\":{\"promoteInd\":\"2,3\"}");
        SdkHelper.preloadPromotePics(app, config);
        assertTrue(saved("p1b.png") && saved("p2.png") && saved("p3.png"));
        assertFalse(saved("p1a.png") || saved("p1c.png") || saved("p4.png"));

        // Once the second item is installed too, index 1 moves on to p1c and p1b is not fetched
        // again.
        install("com.x");
        new File(dir + "p1b.png").delete();
        SdkHelper.preloadPromotePics(app, config);
        assertTrue(saved("p1c.png"));
        assertFalse(saved("p1b.png"));
    }

    @Test
    public void preloadQuickPromotePicsTakesFirstMatchOfEachQuickType() throws Exception {
        install("com.inst");
        // Enter skips 7, which has no items, and takes only its first match, index 1, so p2 is not
        // saved; insert gives p3, while neither its 4 nor the banner's 4 yields p4.
        SdkHelper.preloadQuickPromotePics(app, config("\"promoteEnter\":{\"promoteInd\":\"7,1,2\"},"
                + "\"promoteInsert\":{\"promoteInd\":\"3,4\"},\"promoteBanner\":{\"promoteInd\":\"4\"}"));
        assertTrue(saved("p1b.png") && saved("p3.png"));
        assertFalse(saved("p1a.png") || saved("p2.png") || saved("p4.png"));
    }

    @Test
    public void downloadImageToFileRules() throws Exception {
        SdkHelper.downloadImageToFile(app, server.url("/a.jpg"), "pic.png");
        byte[] png = Files.readAllBytes(new File(dir + "pic.png").toPath());
        // Bytes 1 to 3 spell the PNG signature, so the JPEG was re-encoded, keeping its width of
        // 3.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        assertEquals(3, ImageIO.read(new File(dir + "pic.png")).getWidth());

        Files.write(new File(dir + "old.png").toPath(), new byte[]{7});
        // An existing file is left as it is: the one-byte old.png keeps its length.
        SdkHelper.downloadImageToFile(app, server.url("/a.jpg"), "old.png");
        assertEquals(1, new File(dir + "old.png").length());

        // logo.png is not written, and a name that climbs out of dir with .. is refused.
        SdkHelper.downloadImageToFile(app, server.url("/a.jpg"), "logo.png");
        assertFalse(saved("logo.png"));

        SdkHelper.downloadImageToFile(app, server.url("/a.jpg"), "../out.png");
        assertFalse(saved("../out.png"));

        // Robolectric's bitmap factory accepts any bytes unless told otherwise; with that off, a
        // missing file and junk data both save nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        SdkHelper.downloadImageToFile(app, server.url("/none.jpg"), "none.png");
        SdkHelper.downloadImageToFile(app, server.url("/bad.jpg"), "bad.png");
        assertFalse(saved("none.png") || saved("bad.png"));
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpg", new File(served, "bad.jpg"));
        // A failed attempt leaves nothing behind: once bad.jpg is a real image the same target
        // saves.
        SdkHelper.downloadImageToFile(app, server.url("/bad.jpg"), "bad.png");
        assertNotNull(ImageIO.read(new File(dir + "bad.png")));
    }

    @Test
    public void showWebDialogLoadsUrlOnShowAndCloseDestroysWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog appears after the main looper runs; it cannot be cancelled, holds the WebView
        // as its layout's first child, and Close dismisses it and destroys the WebView.
        SdkHelper.showWebDialog(activity, "https://example.com/terms");
        shadowOf(Looper.getMainLooper()).idle();
        PromoDialog dialog = (PromoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        WebView web = (WebView) dialog.layout.getChildAt(0);
        assertEquals("https://example.com/terms", shadowOf(web).getLastLoadedUrl());
        assertEquals("Close", dialog.getActionButton(DialogButton.POSITIVE).getText().toString());
        dialog.getActionButton(DialogButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        Future<T> result = worker.submit(call);
        // Polling keeps the main looper turning, so a helper that waits on main-thread work does
        // not deadlock the test.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static class AdIdService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects a call whose interface token is not AdIdReader.DESCRIPTOR; code 1 answers
            // with the id string, and any other code echoes the int the caller wrote, which comes
            // back as the limit-tracking flag.
            data.enforceInterface(AdIdReader.DESCRIPTOR);
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("ad-id-42");
            } else {
                reply.writeInt(data.readInt());
            }
            return true;
        }
    }

    @Test
    public void getAdvertisingInfoReadsIdAndFlagOnWorkerAndUnbinds() throws Exception {
        install("com.aaa.bbb");
        // Bind requests for that component reach AdIdService; the helper must unbind exactly once
        // after reading.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.aaa.bbb", "Ads"), new AdIdService());
        AdIdInfo info = onWorker(() -> SdkHelper.getAdvertisingInfo(app));
        assertEquals("ad-id-42", info.id);
        assertTrue(info.limitAdTracking);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void getAdvertisingInfoNullOnMainThrowsWithoutPackageOrBind() throws Exception {
        install("com.aaa.bbb");
        // On the main thread the helper returns null; off it, an unbindable service gives
        // IOException and a missing package NameNotFoundException, both wrapped by the Future.
        assertNull(SdkHelper.getAdvertisingInfo(app));
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Exception e = assertThrows(ExecutionException.class, () -> onWorker(() -> SdkHelper.getAdvertisingInfo(app)));
        assertTrue(e.getCause() instanceof IOException);
        shadowOf(app.getPackageManager()).deletePackage("com.aaa.bbb");
        e = assertThrows(ExecutionException.class, () -> onWorker(() -> SdkHelper.getAdvertisingInfo(app)));
        assertTrue(e.getCause() instanceof PackageManager.NameNotFoundException);
    }

    @Test
    @Config(qualifiers = "w700dp-h400dp-440dpi")
    public void dpToPxScreenSizeBitsAndDocUrl() {
        // At 440 dpi one dp is 2.75 px: 10 dp is 27.5, rounded to 28, and the 700 by 400 dp screen
        // is 1925 by 1100.
        assertEquals(28, SdkHelper.dpToPx(app, 10));
        assertArrayEquals(new int[]{1925, 1100}, SdkHelper.getScreenSize(app));
        // setBit ignores index 9, and turning on bit 7 of a byte gives -128, its sign bit; getBit
        // answers true for index 20 on -128, as the byte's sign extends into every higher bit.
        assertEquals(0b0111, SdkHelper.setBit((byte) 0b0101, 1, true));
        assertEquals(0b0100, SdkHelper.setBit((byte) 0b0101, 0, false));
        assertEquals(-128, SdkHelper.setBit((byte) 0, 7, true));
        assertEquals(0b0101, SdkHelper.setBit((byte) 0b0101, 9, true));
        assertTrue(SdkHelper.getBit((byte) 0b0100, 2));
        assertFalse(SdkHelper.getBit((byte) 0b0100, 1));
        assertTrue(SdkHelper.getBit((byte) -128, 7) && SdkHelper.getBit((byte) -128, 20));
        // Only the path tail and the query are fixed; any host matches.
        assertTrue(SdkHelper.buildDocUrl("123").matches("https://[^?]+/detail/123\\?um_channel=sdk"));
    }
}
