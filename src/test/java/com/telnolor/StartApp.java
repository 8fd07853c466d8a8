/*
 * Takes pictures of the splash and the first screen it opens. The video error is raised by hand so
 * that the splash shows its logo, the splash is saved, and the looper is idled past both the delay
 * and the timeout. The intent the splash started is then built into a real activity and saved as
 * well. Native graphics mode makes drawing produce real pixels.
 */
package com.telnolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.telnolor.activity.SplashActivity;
import com.telnolor.view.SplashVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would, lets the splash run out and writes a picture of each screen
 * it reaches to target/screens. Run it with:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = LaunchTest.launch().get();
        // The placeholder video cannot play: the player reports it as a device would.
        SplashVideoView video = SplashActivity.getVideoView((SplashActivity) splash);
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        save(splash, "splash");
        // 8000 ms past the delay covers either way the splash can leave, so next should be set; if
        // nothing was started, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.splashDelay + 8000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started class is loaded by name, so whichever screen the splash chose is built from
        // its own intent.
        Activity main = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        save(main, "main");
    }

    private static void save(Activity activity, String name) throws Exception {
        // This runs pending main-looper work, such as layout, before the decor view's size is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // An existing folder is kept, and a file of the same name is overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name + ".png").getAbsolutePath());
    }
}
