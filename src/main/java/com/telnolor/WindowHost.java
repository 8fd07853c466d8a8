/*
 * Declares accessors that give callers the host settings, separate UI and work queues of Runnable,
 * event sources, a Context and the WindowManager.
 */
package com.telnolor;

import android.content.Context;
import android.view.WindowManager;

public interface WindowHost extends HostBase {
    HostSettings getSettings();

    ItemList<Runnable> getUiQueue();

    ItemList<Runnable> getWorkQueue();

    EventSourceList<EventSource> getEventSources();

    Context getContext();

    WindowManager getWindowManager();
}
