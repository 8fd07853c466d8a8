/*
 * Plays a splash video once. When the video is prepared, the activity's content layout is widened
 * to the screen height if the screen is proportionally taller than the video. On a playback error
 * the video view is hidden, the logo view is shown and the player is released. The listeners reach
 * the activity only through the callback, which is cast to SplashActivityRef.
 */
package com.telnolor.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telnolor.SplashActivityRef;
import com.telnolor.VideoViewBase;
import com.telnolor.activity.SplashActivity;

public class SplashVideoView extends VideoViewBase {

  /**
   * Has no methods of its own; playVideo casts any non-null callback to SplashActivityRef, so
   * other implementations fail with ClassCastException inside the listeners.
   */
  public interface VideoReadyCallback {}

  public SplashVideoView(Context context) {
    this(context, null);
  }

  public SplashVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void playVideo(Uri uri, final VideoReadyCallback callback) {
    setShouldRequestAudioFocus(false);
    setVideoURI(uri);
    setOnPreparedListener(mp -> {
      mp.setLooping(false);
      // 适应视频尺寸
      if (null != callback) {
        SplashActivityRef ref = (SplashActivityRef) callback;
        // Any failure while resizing is swallowed and the layout keeps its previous size.
        try {
          int videoWidth = mp.getVideoWidth();
          int videoHeight = mp.getVideoHeight();
          // Height over width: a 1080x1920 video gives about 1.78, and a 1080x2400 layout (2.22)
          // is taller, so the layout becomes 2400 high and 2400 / 1.78 ≈ 1350 wide. A zero video
          // width gives Infinity, so the comparison fails and nothing is resized.
          float videoProportion = videoHeight * 1.0f / videoWidth;
          ViewGroup.LayoutParams lp = SplashActivity.getContentLayout(ref.activity).getLayoutParams();
          int screenHeight = SplashActivity.getContentLayout(ref.activity).getHeight();
          int screenWidth = SplashActivity.getContentLayout(ref.activity).getWidth();
          float screenProportion = screenHeight * 1.0f / screenWidth;
          if (screenProportion > videoProportion) {
            lp.height = screenHeight;
            lp.width = (int) (screenHeight / videoProportion);
            SplashActivity.getContentLayout(ref.activity).setLayoutParams(lp);
          }
        } catch (Exception e) {
        }
      }
    });

    setOnInfoListener((mediaPlayer, what, extra) -> {
      if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
        //开始播放
        // Returning true consumes the rendering-start event; other info events return false.
        return true;
      }
      return false;
    });
    // Returning true tells the framework the error has been handled.
    setOnErrorListener((mp, what, extra) -> {
      if (null != callback) {
        SplashActivityRef ref = (SplashActivityRef) callback;
        SplashActivity.getVideoView(ref.activity).setVisibility(View.GONE);
        SplashActivity.getLogoView(ref.activity).setVisibility(View.VISIBLE);
      }
      releasePlayer();
      return true;
    });
    start();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes whatever size the parent's specs offer, ignoring the video's aspect; an UNSPECIFIED
    // spec yields 0.
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }
}
