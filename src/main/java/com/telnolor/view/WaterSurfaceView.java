/*
 * Animates a glass of liquid on a translucent SurfaceView. When the surface is created, bitmaps
 * are decoded, fill levels are sized from the view height and a physics world is built. When the
 * surface changes, the sensors are enabled and one render thread starts. That thread repeatedly
 * takes the shared LOCK, moves queued taps into the physics world and calls drawFrame. drawFrame
 * paints the background, the tilted liquid, the physics bubbles, a wave strip, rising bubbles and
 * an overlay, then advances the fill and drain state. surfaceDestroyed tears all of this down
 * under the same LOCK, so a frame is never drawn while its bitmaps or world are being freed.
 */
package com.telnolor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.RequiresApi;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.telnolor.BubbleAddTask;
import com.telnolor.GameThreads;
import com.telnolor.OrientationListener;
import com.telnolor.PhysicsBubble;
import com.telnolor.PhysicsWorld;
import com.telnolor.R;
import com.telnolor.Scales;
import com.telnolor.SdkHelper;
import com.telnolor.SoundManager;
import com.telnolor.TiltListener;
import com.telnolor.TiltSensor;
import com.telnolor.WaterDrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * tiltAngle, waterLevel and the fill flags are plain fields shared by the render thread, the
 * sensor listeners and the static accessors; drawFrame reads them once per frame.
 */
public class WaterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // 波浪动画帧
    public static final int[] waveFrameIds = new int[] {
            R.drawable.wave_0001, R.drawable.wave_0012, R.drawable.wave_0023, R.drawable.wave_0034,
            R.drawable.wave_0037, R.drawable.wave_0038, R.drawable.wave_0039, R.drawable.wave_0040, R.drawable.wave_0041,
            R.drawable.wave_0002, R.drawable.wave_0003, R.drawable.wave_0004, R.drawable.wave_0005, R.drawable.wave_0006,
            R.drawable.wave_0007, R.drawable.wave_0008, R.drawable.wave_0009, R.drawable.wave_0010, R.drawable.wave_0011,
            R.drawable.wave_0013, R.drawable.wave_0014, R.drawable.wave_0015, R.drawable.wave_0016, R.drawable.wave_0017,
            R.drawable.wave_0018, R.drawable.wave_0019, R.drawable.wave_0020, R.drawable.wave_0021, R.drawable.wave_0022,
            R.drawable.wave_0024, R.drawable.wave_0025, R.drawable.wave_0026, R.drawable.wave_0027, R.drawable.wave_0028,
            R.drawable.wave_0029, R.drawable.wave_0030, R.drawable.wave_0031, R.drawable.wave_0032, R.drawable.wave_0033,
            R.drawable.wave_0035, R.drawable.wave_0036
    };
    // 首轮之后波浪动画的折返帧索引
    public static final int waveFrameCount = waveFrameIds.length / 2;

    // 气泡图片
    public static final int[] bubbleIds = new int[] {
            R.drawable.bubble_0001, R.drawable.bubble_0002, R.drawable.bubble_0003, R.drawable.bubble_0004,
            R.drawable.bubble_0005, R.drawable.bubble_0006, R.drawable.bubble_0007, R.drawable.bubble_0008
    };

    /** 音频管理器 */
    public SoundManager soundManager;

    /** 画笔 */
    public Paint paint;

    /** 图片过滤器 */
    public PaintFlagsDrawFilter drawFilter;

    /** 物理引擎 */
    public PhysicsWorld physicsWorld;
    /** 物理引擎同步锁 */
    public static final Object LOCK = new Object();

    /** 方向传感器 */
    public OrientationEventListener orientationListener;

    /** 液体晃动方向传感器 */
    public TiltSensor tiltSensor;


    /** 渲染线程 */
    public RenderThread renderThread;
    /** Surface是否可用 */
    public boolean surfaceReady = false;

    /** 首轮波浪动画是否播放全部帧 */
    public boolean pingPong;
    /** 待添加的气泡队列 */
    public Queue<Integer> pendingTaps = new LinkedList<>();

    /** 当前波浪动画索引  */
    public int waveIndex = 0;
    /**
     * Holds the wave frames in the reverse of waveFrameIds order and is indexed by waveIndex.
     */
    public Bitmap[] waveBitmaps;
    /**
     * Direction of waveIndex, +1 or -1; drawFrame flips it at the ends of the ping-pong range.
     */
    public int frameStep;
    /**
     * Counts drawn frames; waveIndex only moves on even counts, so each wave image stays up for
     * two frames.
     */
    public int frameCounter = 0;

    /** 气泡图片 */
    public Bitmap[] bubbleBitmaps;
    /**
     * Cap checked by addBubble. The render thread lowers it to the current physics bubble count
     * after sustained slow frames and restores 18 otherwise.
     */
    public int bubbleLimit = 18;
    /**
     * Decorative rising bubbles drawn by drawFrame, separate from the physics world's bubbles.
     */
    public ArrayList<WaterDrop> bubbles;
    /** 背景图像 */
    public int backgroundResId;
    /**
     * Decoded from backgroundResId, sampled to at least 540x960 pixels and stretched over the
     * whole view when drawn.
     */
    public Bitmap backgroundBitmap;

    /** 窗口遮罩图像  */
    public Bitmap overlayBitmap;

    /** 水杯的倾斜角度 */
    public float tiltAngle = 0;
    /** 注水状态 */
    public boolean filling;
    /**
     * One-shot guards, cleared by resetState, so the full event and the empty sound and event each
     * fire once per pour.
     */
    public boolean fullPlayed, emptyPlayed;

    /** 是否会酒杯的水会全部的消耗掉 */
    public boolean emptied;
    /** 玻璃杯当中液面的高度 */
    public float waterLevel;
    /**
     * Per-frame pixel changes taken as fractions of fullLevel: for a 2000 px tall view, fullLevel
     * is 1640, fillStep about 14.8 and sinkStep about 10.7.
     */
    public float fillStep, sinkStep;
    /**
     * Grows only while filling and ignores draining. Filling stops once it reaches fullLevel even
     * if tilting has kept waterLevel lower.
     */
    public float totalPoured;
    /**
     * Set to 82% of the view height in surfaceCreated.
     */
    public float fullLevel;

    /** 饮料类型 */
    public int drinkType;
    /** 饮料提示音的资源id */
    public int messageResId;

    public WaterSurfaceView(Context context) {
        super(context);
        init();
    }

    public WaterSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WaterSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 添加一個气泡
     */
    public void addBubble(final int index){
        final int count = physicsWorld.bubbles.size();
        // Rejects only when the count is at the limit and above 3. With the limit lowered to 2, a
        // fourth bubble is still accepted at count 3.
        if (count >= bubbleLimit && count > 3) return;
        // Adds the bubble on the shared executor. If GameThreads.executor is null, the resulting
        // NullPointerException is caught and the task runs on the calling thread instead.
        try {
            GameThreads.executor.execute( new BubbleAddTask(this, index));
        }catch (NullPointerException e){
            new BubbleAddTask(this, index).run();
        }

    }

    /**
     * Every constructor runs this. The context must be an Activity, because the drink type is read
     * from its Intent. Drawing the surface on top in translucent format lets the window behind
     * show through pixels that drawFrame clears.
     */
    public final void init() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        //Render框架
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // 共用同一个音频管理器实例
        soundManager = SoundManager.instance == null ? (SoundManager.instance = new SoundManager()) : SoundManager.instance;

        // 根據Intent帶過來的飲料類型選擇對應的音頻
        drinkType = ((Activity) getContext()).getIntent().getIntExtra("DRINK_TYPE", 0);
        // A drink type outside 0 to 2 leaves messageResId at 0, which resetState still passes to
        // play.
        switch (drinkType) {
            case 0:
                messageResId = R.raw.drink_message_0;
                break;
            case 1:
                messageResId = R.raw.drink_message_1;
                break;
            case 2:
                messageResId = R.raw.drink_message_2;
                break;
        }
        // 玻璃杯的角度傳感器

        orientationListener = new OrientationListener(this, getContext(), 35000);

        // 液體晃動角度傳感器（加速度）
        tiltSensor = new TiltSensor(getContext());
        // Both sensor objects only get built here; surfaceChanged registers them and
        // surfaceDestroyed unregisters them.
        tiltSensor.listener = new TiltListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each level depends on getHeight, so it is only valid once the surface has a size.
        fullLevel = getHeight() * 0.82f;
        fillStep = fullLevel * 0.009f;
        sinkStep = fullLevel * 0.0065f;
        // Must exist before resetState below, which clears it.
        bubbles = new ArrayList<>();
        // 準備背景圖像
        int requiredWidth = Math.max(SdkHelper.dpToPx(getContext(), 360), 540);
        int requiredHeight = Math.max(SdkHelper.dpToPx(getContext(), 640), 960);
        backgroundBitmap = SdkHelper.decodeSampledBitmap(getResources(), backgroundResId, requiredWidth, requiredHeight);
        // 準備營幕遮罩圖像
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.overlay);
        // 準備気泡圖片
        int bubbleCount = bubbleIds.length;
        bubbleBitmaps = new Bitmap[bubbleCount];
        for (int i = 0; i < bubbleCount; ++i) {
            bubbleBitmaps[i] = BitmapFactory.decodeResource(getResources(), bubbleIds[i]);
        }
        // 準備波浪框架（由動畫用的）
        int waveCount = waveFrameIds.length;
        waveBitmaps = new Bitmap[waveCount];
        // Reversed storage: waveFrameIds[0] lands in waveBitmaps[40] and waveFrameIds[40] in
        // waveBitmaps[0].
        for (int i = 0; i < waveCount; ++i) {
            // 以逆序存放
            waveBitmaps[waveCount - 1 - i] = BitmapFactory.decodeResource(getResources(), waveFrameIds[i]);
        }
        // Starts a new pour, zeroing the level and playing the drink message.
        resetState();
        // 創建物理引擎領域，根據其營幕的寬高傳遞正確的領域大小
        RectF pool = new RectF(0, 0, getWidth(), getHeight());
        // The world's bounds are the view's full pixel size.
        physicsWorld = new PhysicsWorld(getContext(), pool);
    }

    /**
     * Can run more than once; startRenderThread does nothing while a thread already exists.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 開始接收來自傳感器的角度資訊和開始渲染VIEW
        orientationListener.enable();
        tiltSensor.sensorManager = (SensorManager) tiltSensor.context.getSystemService(Context.SENSOR_SERVICE);
        if (tiltSensor.sensorManager != null) {
            tiltSensor.sensor = tiltSensor.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (tiltSensor.sensor != null) {
                tiltSensor.sensorManager.registerListener(tiltSensor, tiltSensor.sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // Must be set before startRenderThread, which refuses to start without it.
        surfaceReady = true;
        startRenderThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so startRenderThread cannot start a new thread during teardown. The rest
        // happens under LOCK, so the render thread either finishes its current frame first or sees
        // running false and exits.
        surfaceReady = false;
        synchronized (LOCK) {
            orientationListener.disable();
            // 傳感器
            tiltSensor.sensorManager.unregisterListener(tiltSensor);
            // 渲染
            stopRenderThread();
            soundManager.release();
            releaseBitmaps();
            // 把所有物理引擎的記憶體都清空
            physicsWorld.world.dispose();
            if (physicsWorld.cache != null) {
                physicsWorld.cache.release();
                physicsWorld.cache = null;
                System.gc();
            }
        }
    }

    /**
     * Static accessors that drawFrame and RenderThread use on the view instance they hold.
     */
    public static float getTiltAngle(WaterSurfaceView view) {
        return view.tiltAngle;
    }

    public static float setTiltAngle(WaterSurfaceView view, float tiltAngle) {
        view.tiltAngle = tiltAngle;
        return view.tiltAngle;
    }

    public static int setBubbleLimit(WaterSurfaceView view, int bubbleLimit) {
        view.bubbleLimit = bubbleLimit;
        return view.bubbleLimit;
    }

    public static boolean isEmptied(WaterSurfaceView view) {
        return view.emptied;
    }

    public static void resetView(WaterSurfaceView view) {
        view.resetState();
    }

    public static PhysicsWorld getPhysicsWorld(WaterSurfaceView view) {
        return view.physicsWorld;
    }

    public void recycleBitmap(Bitmap b) {
        if (null != b && !b.isRecycled()) {
            b.recycle();
        }
    }

    /**
     * True unless the render thread has lowered bubbleLimit because of slow frames.
     */
    public boolean isHighEnd() {
        return bubbleLimit >= 18;
    }

    /**
     * Assumes surfaceCreated has filled both arrays. Nulling the wave entries makes drawFrame's
     * null check skip the wave strip.
     */
    public final void releaseBitmaps() {
        recycleBitmap(backgroundBitmap);
        recycleBitmap(overlayBitmap);
        for (Bitmap b : bubbleBitmaps) {
            recycleBitmap(b);
        }
        Arrays.fill(bubbleBitmaps, null);
        for (Bitmap b : waveBitmaps) {
            recycleBitmap(b);
        }
        Arrays.fill(waveBitmaps, null);
        System.gc();
    }

    public static void drawFrame(WaterSurfaceView view) {
        //锁定画布
        Canvas canvas = view.getHolder().lockCanvas();
        if (null == canvas) return;
        //清盘
        view.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(view.paint);
        // 繪製背景圖像
        if (null != view.backgroundBitmap && !view.backgroundBitmap.isRecycled()) {
            // SRC replaces the cleared pixels with the background, scaled to the view size.
            view.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawBitmap(view.backgroundBitmap, null, new Rect(0, 0, view.getWidth(), view.getHeight()), view.paint);
        }
        // 繪製液體
        canvas.save();
        view.paint.setAntiAlias(true);
        view.paint.setColor(Color.BLACK);

        float tiltAngle = getTiltAngle(view);
        // Rotates opposite to the tilt around the view centre, so the liquid box is drawn level
        // while the glass turns.
        canvas.rotate(-tiltAngle, view.getWidth() / 2f, view.getHeight() / 2f);
        //水位高度
        float surfaceAngle = Math.abs(tiltAngle);
        // Folds angles between 90 and 180 back into 0 to 90: 120 becomes 60.
        if (surfaceAngle > 90 && surfaceAngle <= 180) {
            surfaceAngle = 180 - surfaceAngle;
        }
        // The surface rises as the glass tilts: with height 2000, width 1000, waterLevel 800 and
        // 30 degrees, boxTop = 2000 - 800 - 250 × 0.5 = 1075.
        float boxTop = (float) (view.getHeight() - view.waterLevel - (view.getHeight() - view.getWidth()) / 4f * Math.sin(Math.toRadians(surfaceAngle)));
        // Widens the box by half the gap between the diagonal and the width on each side, so it
        // still covers the corners when rotated: a 1000x2000 view has a diagonal of about 2236,
        // giving about -618 and 1618.
        float boxLeft = -((float) Math.sqrt(Math.pow(view.getHeight(), 2) + Math.pow(view.getWidth(), 2)) - view.getWidth()) / 2f;
        float boxRight = view.getWidth() + ((float) Math.sqrt(Math.pow(view.getHeight(), 2) + Math.pow(view.getWidth(), 2)) - view.getWidth()) / 2f;
        // The rectangle runs from above the top edge (y = -width/4) down to boxTop, covering
        // everything above the liquid surface.
        float boxBottom = -view.getWidth() / 4f;
        //水面
        canvas.drawRect(new RectF(boxLeft, boxBottom, boxRight, boxTop), view.paint);
        canvas.restore();
        //恢复原始状态
        view.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // 更新物理引擎
        view.physicsWorld.update(tiltAngle, boxTop - 30.0f);
        // 繪製物理引擎中的物体
        PhysicsWorld world = view.physicsWorld;
        Context context = view.getContext();
        Paint bodyPaint = view.paint;
        float bodyAngle = tiltAngle;
        for (int i = 0; i < world.bubbles.size(); i++) {
            PhysicsBubble bubble = world.bubbles.get(i);
            Vector2 position = bubble.body.getPosition();
            Body body = bubble.body;
            float rawAngle = body.getAngle();
            // Normalises a negative tilt once: -20 becomes 340, and later iterations see the
            // already positive value.
            if (bodyAngle < 0) {
                bodyAngle += 360;
            }
            // Assumes each body's user data is a non-null Boolean; the cast unboxes it.
            boolean touching = (Boolean) bubble.body.getUserData();
            // While a bubble is in the liquid and touching, its offset tracks the tilt, so its
            // drawn angle is the body angle minus the current tilt.
            if (bubble.inLiquid && touching) {
                bubble.angleOffset = bodyAngle;
            }
            float drawAngle = (float) (Math.toDegrees(rawAngle) - bubble.angleOffset);
            // 物理世界坐标换算为像素
            float x = position.x * PhysicsWorld.PIXELS_PER_METRE;
            float y = position.y * PhysicsWorld.PIXELS_PER_METRE;
            Matrix matrix = new Matrix();
            // The pre-calls build translate × rotate × scale, so each point is scaled first, then
            // rotated about the bubble's centre, then moved so that centre sits at the body
            // position.
            matrix.preTranslate(x - bubble.width / 2.0f, y - bubble.height / 2.0f);
            matrix.preRotate(drawAngle, bubble.width / 2.0f, bubble.height / 2.0f);
            matrix.preScale(bubble.scale, bubble.scale);
            Bitmap bitmap = world.getBitmap(bubble.bitmapIndex);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, bodyPaint);
            }
            // 只播放一次音效
            if (bubble.inLiquid && bubble.playSound) {
                world.soundPlayer.play(context, R.raw.piece_enter);
                bubble.playSound = false;
            }
        }

        // 繪製液体表面的波浪
        canvas.save();
        // Same rotation as the liquid box, so the wave strip lines up with boxTop.
        canvas.rotate(-tiltAngle, view.getWidth() / 2f, view.getHeight() / 2f);

        float waveTop = 0;
        // 獲取要繪製的波浪的資源
        Bitmap waveBitmap = view.waveBitmaps[view.waveIndex];
        //波浪
        if (null != waveBitmap && waveBitmap.getWidth() > 0 && waveBitmap.getHeight() > 0) {
            //波浪底部
            float waveBottom = boxTop + (waveBitmap.getHeight() * Scales.widthScale) / 2;
            // 計算液體表面波浪的頂端位置
            waveTop = boxTop - (waveBitmap.getHeight() * Scales.widthScale) / 2;
            // 单个波浪图片的寬度
            float waveWidth = waveBitmap.getWidth() * Scales.widthScale;
            //波浪起点
            float waveStartLeft = boxLeft - waveWidth / 2;
            //波浪
            int i = 0;
            // Tiles advance by one pixel less than their width, so neighbours overlap and leave no
            // seam. The loop stops once a tile's midpoint passes boxRight.
            for (float currentOffset = waveStartLeft; currentOffset - waveWidth / 2 < boxRight; ++i, currentOffset += (waveWidth - 1)) {
                Matrix matrix = new Matrix();
                // Odd tiles are mirrored by moving to their right edge and scaling x by a negative
                // factor. They occupy the same span, and mirrored edges meet their neighbours.
                if (i % 2 == 1) {
                    //左右翻转
                    matrix.preTranslate(currentOffset + waveWidth, waveTop);
                    // The vertical factor works out to Scales.widthScale, keeping the tile's
                    // aspect.
                    matrix.preScale(-Scales.widthScale, (waveBottom - waveTop) / waveBitmap.getHeight());
                } else {
                    matrix.preTranslate(currentOffset, waveTop);
                    matrix.preScale(Scales.widthScale, (waveBottom - waveTop) / waveBitmap.getHeight());
                }
                //抗锯齿过滤
                canvas.setDrawFilter(view.drawFilter);
                //波浪

                if (!waveBitmap.isRecycled())
                {
                    canvas.drawBitmap(waveBitmap, matrix, view.paint);
                }
            }

            // Becomes the line where rising bubbles are removed. If no wave frame is usable, it
            // stays 0.
            waveTop = waveBottom - 30;
        }

        //波浪动画来回播放
        if (view.waveIndex == 0 && view.frameStep == -1) {
            view.pingPong = false;
        }
        // First pass: 0 up to 40, then back. Afterwards the index turns at 20. At 0 the step
        // becomes +1 again.
        if (
                (view.pingPong && view.waveIndex == view.waveBitmaps.length - 1)
                        || (!view.pingPong && view.waveIndex == waveFrameCount)) {
            view.frameStep = -1;
        } else if (view.waveIndex == 0){
            view.frameStep = +1;
        }
        // 每两帧切换一次波浪图片
        if ((view.frameCounter++) % 2 == 0) {
            view.waveIndex += view.frameStep;
        }

        // 繪製液体中上升的气泡
        if (!view.emptied) {
            if (view.waterLevel > 0) {
                final int bubbleSize = 100;
                // Adds six drops per frame while the list holds fewer than 100, so it can reach
                // 105.
                if (view.bubbles.size() < bubbleSize){
                    for (int i = 0; i < 3; ++i) {
                        view.bubbles.add(new WaterDrop(view.bubbleBitmaps.length, boxLeft, boxTop, boxRight, boxTop + view.waterLevel));
                    }

                    for (int i = 0; i < 3; ++i) {
                        view.bubbles.add(new WaterDrop(view.bubbleBitmaps.length, boxLeft, boxRight, boxTop + view.waterLevel + view.getWidth() / 4f));
                    }
                }

                Iterator<WaterDrop> iterator = view.bubbles.iterator();
                while (iterator.hasNext()) {
                    WaterDrop drop = iterator.next();
                    Bitmap bitmap = view.bubbleBitmaps[drop.frameIndex];
                    Paint paint = view.paint;
                    float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
                    // 按图片比例计算高度
                    drop.height = ratio * drop.width;
                    RectF rect = new RectF(drop.left, drop.bottom - drop.height, drop.left + drop.width, drop.bottom);
                    canvas.drawBitmap(bitmap, null, rect, paint);

                    // 第7、第8张图片不左右摆动
                    if (drop.frameIndex != 6 && drop.frameIndex != 7) {
                        // Bubble Left/Right offset
                        drop.left += drop.swayAmount * WaterDrop.swayPattern[drop.swayIndex++ % WaterDrop.swayPattern.length];
                    }

                    // Bubble Top offset
                    drop.bottom -= drop.riseSpeed;
                    // Uses the rotated coordinates; a drop is dropped once its top reaches
                    // waveTop.
                    boolean recycle = (drop.bottom - drop.height <= waveTop);

                    // 在波浪以外移除气泡
                    if (recycle) {
                        iterator.remove();
                    }
                }
            }
        }
        // Matches the save before the wave rotation; the overlay and text below are drawn
        // unrotated.
        canvas.restore();

        // screen overlay
        if(view.overlayBitmap != null && !view.overlayBitmap.isRecycled())
        {
            canvas.drawBitmap(view.overlayBitmap, null, new Rect(0, 0, view.getWidth(), view.getHeight()), view.paint);
        }

        // Drawing message
        if (view.emptied) {
            view.paint.setColor(Color.GRAY);
            // 26 sp converted to pixels and rounded.
            view.paint.setTextSize((int) (26 * view.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
            view.paint.setTextAlign(Paint.Align.CENTER);
            float tx = SdkHelper.dpToPx(view.getContext(), 147.5f);
            float ty = SdkHelper.dpToPx(view.getContext(), 55);
            canvas.drawText(view.getContext().getString(R.string.empty_message), tx, ty, view.paint);
        }

        // 注水
        if (view.filling) {
            // Fill with water
            view.waterLevel += view.fillStep;
            view.totalPoured += view.fillStep;
            if (view.waterLevel >= view.fullLevel) {
                if (!view.fullPlayed) {
                    SdkHelper.reportEvent("drinking_full");
                    view.fullPlayed = true;
                }
            }
        }

        // 根据液面高度估算液体流出的临界角度
        boolean shouldSink = false;
        if (Math.abs(tiltAngle) >= 90) {
            shouldSink = true;
        } else {
            double angle;

            if (view.waterLevel >= view.getHeight() * 0.65f) {
                // angle holds a slope until atan turns it into degrees. With height 2000, width
                // 1000, waterLevel 1400 and heightScale 1: (2000 - 1400 - 350) / 500 = 0.5, about
                // 26.6 degrees.
                angle = (view.getHeight() - view.waterLevel - 350 * Scales.heightScale) / (view.getWidth() / 2f);
            } else if (view.waterLevel >= view.getHeight() * 0.6f) {
                angle = (view.getHeight() - view.waterLevel - 400 * Scales.heightScale) / (view.getWidth() / 2f);
            } else if (view.waterLevel >= view.getHeight() * 0.5f) {
                angle = (view.getHeight() - view.waterLevel - 500 * Scales.heightScale) / (view.getWidth() / 2f);
            } else if (view.waterLevel >= view.getHeight() * 0.4f) {
                angle = Math.pow(view.getHeight(), 2) / (2 * view.getWidth() * (view.waterLevel + 600 * Scales.heightScale));
            } else if (view.waterLevel >= view.getHeight() * 0.25f) {
                angle = Math.pow(view.getHeight(), 2) / (2 * view.getWidth() * (view.waterLevel + 300 * Scales.heightScale));
            } else {
                // Low levels spill only at steep tilts: with waterLevel 300 in a 1000x2000 view
                // the slope is 4,000,000 / 600,000 ≈ 6.67, about 81.5 degrees. A level of 0 gives
                // an infinite slope, that is 90 degrees.
                angle = Math.pow(view.getHeight(), 2) / (2 * view.getWidth() * view.waterLevel);
            }

            angle = (float) Math.toDegrees(Math.atan(angle));
            if (Math.abs(angle) <= Math.abs(tiltAngle)) {
                shouldSink = true;
            }
        }

        // Draining speeds up with tilt. Below 90 degrees the weight runs from 1 to 1.5 (30 degrees
        // gives 1.25). From 90 degrees it is 3 - sin, which is 2 at 90 and 3 at 180.
        if (shouldSink) {
            float weight = 0;
            if (Math.abs(tiltAngle) < 90) {
                weight = (float) (1 + Math.sin(Math.toRadians(Math.abs(tiltAngle))) / 2);
            } else {
                weight = (float) (3 - Math.sin(Math.toRadians(Math.abs(tiltAngle))));
            }
            view.waterLevel -= view.sinkStep * weight;

            // The drain sound starts only while not filling or empty, when nothing is playing and
            // the empty sound has not yet played. Draining itself also happens while filling.
            if (!view.filling && !view.emptied) {
                if (!view.soundManager.isPlaying() && !view.emptyPlayed) {
                    view.soundManager.play(view.getContext(), R.raw.sink);
                }
            }
        } else {
            if (!view.filling) {
                view.soundManager.stop();
            }
        }

        // Emptying is only declared once filling has stopped. The over sound and event fire once
        // per pour.
        if (view.waterLevel <= 0 && !view.filling) {
            view.emptied = true;

            if (!view.emptyPlayed) {
                view.soundManager.stop();
                view.soundManager.play(view.getContext(), R.raw.over);
                SdkHelper.reportEvent("drinking_empty");
                view.emptyPlayed = true;
            }
        } else {
            // Filling ends when the poured total reaches fullLevel, whatever waterLevel is at that
            // point.
            if (view.totalPoured >= view.fullLevel) {
                view.filling = false;
                view.emptied = false;
            }
        }

        try {
            // An IllegalArgumentException from posting is printed so the render thread keeps
            // running.
            view.getHolder().unlockCanvasAndPost(canvas);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void startRenderThread() {
        // Starts at most one thread and only when the surface is ready; stopRenderThread clears
        // the reference so a later call can start a new one.
        if (surfaceReady) {
            if (null == renderThread) {
                renderThread = new RenderThread();
                renderThread.start();
            }
        }
    }

    /**
     * Only flags the thread; it is not joined and may finish a frame it has begun, but draws no
     * frame that it has not yet taken LOCK for.
     */
    public void stopRenderThread() {
        if (null != renderThread) {
            renderThread.setRunning(false);
            renderThread = null;
        }
    }

    /**
     * Restarts the pour. It needs the bubbles list from surfaceCreated, and each call plays the
     * drink message again.
     */
    public final void resetState() {
        filling = true;
        fullPlayed = false;

        pingPong = true;
        frameStep = +1;

        emptied = false;
        emptyPlayed = false;
        waterLevel = 0;
        totalPoured = 0;
        bubbles.clear();
        //播放音频
        soundManager.play(getContext(), messageResId);
    }


    /**
     * 设置背景图片（需在surfaceCreated之前调用才可以生效）
     */
    public void setBgiId(int backgroundResId){
        this.backgroundResId = backgroundResId;
    }

    /**
     * 渲染线程
     */
    private class RenderThread extends Thread {
        public boolean running = true;
        /**
         * Time the current run of slow frames began; 0 means no run is in progress.
         */
        public long slowFrameSince = 0;
        /**
         * When true, frame rate steers the view's bubbleLimit.
         */
        public boolean adaptive = true;
        @Override
        public void run() {
            super.run();

            while (running) {
                if (running) {
                    long ts = System.currentTimeMillis();

                    synchronized (LOCK) {
                        // surfaceDestroyed may have stopped this thread and freed the world
                        // while it waited for the lock.
                        if (!running) break;
                        // Queued taps become physics bubbles under LOCK, so they are never added
                        // while drawFrame is updating the world.
                        if (!WaterSurfaceView.this.pendingTaps.isEmpty()) {
                            while (WaterSurfaceView.this.pendingTaps.size() > 0) {
                                WaterSurfaceView.getPhysicsWorld(WaterSurfaceView.this).addBubble(WaterSurfaceView.this.pendingTaps.poll());
                            }
                        }
                        WaterSurfaceView.drawFrame(WaterSurfaceView.this);
                    }

                    // A 35 ms budget caps the loop near 1000 / 35 = 28 frames per second.
                    final int renderTimeLimit = 35;

                    // A fast frame sleeps out the rest of the budget and counts as 28 fps. A slow
                    // one counts as 1000 / elapsed, so 100 ms gives 10. elapsed is at least 35
                    // here, so the division is never by zero.
                    long elapsed = System.currentTimeMillis() - ts;
                    long wait = renderTimeLimit - elapsed;
                    long fps = 0;
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        fps = 1000 / renderTimeLimit;
                    } else {
                        fps = 1000 / elapsed;
                    }
                    if(adaptive) {
                        // Below 12 fps (frames over about 83 ms), the first slow frame starts the
                        // clock. After 500 ms of slow frames, each further one freezes bubbleLimit
                        // at the current physics bubble count. Any faster frame restores 18 and
                        // clears the clock.
                        if (fps < 12) {
                            if (slowFrameSince <= 0) {
                                slowFrameSince = System.currentTimeMillis();
                            } else {
                                if (System.currentTimeMillis() - slowFrameSince > 500) {
                                    setBubbleLimit(WaterSurfaceView.this, getPhysicsWorld(WaterSurfaceView.this).bubbles.size());
                                }
                            }
                        } else {
                            setBubbleLimit(WaterSurfaceView.this, 18);
                            if (slowFrameSince > 0) {
                                slowFrameSince = 0;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the value just stored. The thread reads it at the top of the loop and again
         * after taking LOCK.
         */
        public boolean setRunning(boolean running) {
            return this.running = running;
        }
    }
}
