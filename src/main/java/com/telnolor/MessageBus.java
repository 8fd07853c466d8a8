/*
 * Hands out one shared channel per key, creating it on first request, so all callers with the same
 * key see the same values.
 */
package com.telnolor;

import androidx.lifecycle.BusLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event bus: one BusLiveData per key.
 */
public class MessageBus {
    private final Map<String, BusLiveData<?>> channels = new HashMap<>();

    /**
     * The nested holder creates the bus only when it is first touched.
     */
    public static class Holder {
        public static final MessageBus INSTANCE = new MessageBus();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusLiveData<T> with(String key, Class<T> type) {
        BusLiveData<?> channel = channels.get(key);
        if (channel == null) {
            channel = new BusLiveData<T>();
            channels.put(key, channel);
        }
        return (BusLiveData<T>) channel;
    }
}
