/*
 * ServiceConnection whose onServiceConnected places the binder into a one-slot queue, while
 * getBinder waits on that queue, up to the timeout, from another thread. offer fails silently when
 * the slot is full, so a second connection before getBinder keeps the first binder.
 */
package com.telnolor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hands the advertising-id service's binder to the waiting thread through a blocking queue.
 */
public class AdServiceConnection implements ServiceConnection {
    public final long timeoutMillis;
    private final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    /**
     * A null timeout waits 10 seconds.
     */
    public AdServiceConnection(Long timeoutMillis) {
        this.timeoutMillis = timeoutMillis == null ? 10000 : timeoutMillis;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // offer rather than put, so the delivering thread never blocks.
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Blocks until the service is connected; not on the main thread, which delivers it.
     */
    public IBinder getBinder() throws InterruptedException, IOException {
        // poll returns null on timeout, for example after 10000 ms with the default, and that null
        // becomes an IOException.
        IBinder binder = binders.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        if (binder == null) throw new IOException("advertising-id service not connected");
        return binder;
    }
}
