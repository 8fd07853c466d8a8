/*
 * Holds a single-thread executor, so background tasks run one at a time in the order submitted,
 * plus a typed view of MessageBus channels.
 */
package com.telnolor;

import androidx.lifecycle.BusLiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor and its named event channels.
 */
public class GameThreads {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The same channel for the same name, from MessageBus.
     */
    @SuppressWarnings("unchecked")
    public static <T> BusLiveData<T> channel(String name) {
        // The channel is requested as Object and cast to the caller's T without a check.
        return (BusLiveData<T>) MessageBus.Holder.INSTANCE.with(name, Object.class);
    }
}
