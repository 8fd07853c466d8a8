/*
 * Runnable that adds an ornament index to the view's pendingTaps while it holds
 * WaterSurfaceView.LOCK, so the add is serialized with other code that holds that lock.
 */
package com.telnolor;

import com.telnolor.view.WaterSurfaceView;

/**
 * Queues an ornament for the render thread.
 */
public class BubbleAddTask implements Runnable {
    public final WaterSurfaceView view;
    public final int index;

    public BubbleAddTask(WaterSurfaceView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        synchronized (WaterSurfaceView.LOCK) {
            view.pendingTaps.add(index);
        }
    }
}
