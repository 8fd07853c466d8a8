/*
 * Subclasses BaseBusObserverWrapper without changes, so it filters deliveries by version exactly
 * as its base does.
 */
package com.telnolor.livedatabus;

import androidx.lifecycle.BusLiveData;
import androidx.lifecycle.Observer;

public class BusAlwaysActiveObserver<T> extends BaseBusObserverWrapper<T> {

    public BusAlwaysActiveObserver(Observer<? super T> observer, BusLiveData liveData) {
        super(observer, liveData);
    }
}
