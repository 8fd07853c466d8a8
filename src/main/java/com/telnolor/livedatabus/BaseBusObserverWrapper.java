/*
 * Wraps an Observer so that it only receives values set after the wrapper was created, by
 * comparing the live data's version code at construction with the one at delivery.
 */
package com.telnolor.livedatabus;

import androidx.lifecycle.BusLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public class BaseBusObserverWrapper<T> implements Observer<T> {
    public final int startVersion;
    public Observer<T> observer;
    public BusLiveData liveData;

    public BaseBusObserverWrapper(Observer<? super T> observer, BusLiveData liveData) {
        this.observer = (Observer<T>) observer;
        this.liveData = liveData;
        this.startVersion = liveData.getVersionCode();
    }



    public boolean isActive(LifecycleOwner owner) {
        return false;
    }


    @Override
    public void onChanged(T t) {
        // Example: a wrapper created at version 3 skips a replay of the version-3 value, and the
        // next set raises the version to 4 and is delivered. Exceptions from the wrapped observer
        // are printed and not passed on.
        if (startVersion >= liveData.getVersionCode()) {
            return;
        }
        try {
            observer.onChanged(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
