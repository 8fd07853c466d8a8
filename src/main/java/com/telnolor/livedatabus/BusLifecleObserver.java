/*
 * Wraps an observer like its base class and ties it to a LifecycleOwner. The constructor registers
 * the wrapper with the owner's lifecycle. When the owner is destroyed, it unregisters from that
 * lifecycle and removes the wrapped observer from the live data.
 */
package com.telnolor.livedatabus;

import androidx.lifecycle.BusLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

public class BusLifecleObserver<T> extends BaseBusObserverWrapper<T> implements LifecycleObserver {
    public LifecycleOwner owner;

    public BusLifecleObserver(LifecycleOwner owner, Observer<? super T> observer, BusLiveData liveData) {
        super(observer, liveData);
        this.owner = owner;
        // Registering in the constructor means each instance follows the lifecycle as soon as it
        // exists.
        this.owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        owner.getLifecycle().removeObserver(this);
        liveData.removeObserver(observer);
    }
}
