/*
 * Activity acting as a WindowHost: it owns a UI queue, a work queue and an event source list, and
 * returns itself as the context. createSurfaceView builds the SurfaceView that a renderer draws
 * on, and it must run before getSettings, which otherwise returns null.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * A screen that hosts a drawing surface.
 */
public class BaseSurfaceActivity extends Activity implements WindowHost {
    public HostSettings settings;
    public final ItemList<Runnable> uiQueue = new ItemList<>();
    public final ItemList<Runnable> workQueue = new ItemList<>();
    public final EventSourceList<EventSource> eventSources = new EventSourceList<>();

    /**
     * Keeps the config as this host's settings; the renderer draws the returned surface.
     */
    public View createSurfaceView(SurfaceRenderer renderer, SurfaceConfig config) {
        // The config is stored as HostSettings, so every SurfaceConfig is also HostSettings.
        settings = config;
        SurfaceView view = new SurfaceView(this);
        view.getHolder().setFormat(config.pixelFormat);
        // Above the window: a surface below it would punch out the views drawn before it.
        view.setZOrderOnTop(true);
        // As the holder callback, the renderer receives the surface created, changed and destroyed
        // events.
        view.getHolder().addCallback(renderer);
        return view;
    }

    @Override
    public HostSettings getSettings() {
        return settings;
    }

    @Override
    public ItemList<Runnable> getUiQueue() {
        return uiQueue;
    }

    @Override
    public ItemList<Runnable> getWorkQueue() {
        return workQueue;
    }

    @Override
    public EventSourceList<EventSource> getEventSources() {
        return eventSources;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
