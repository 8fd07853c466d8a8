/*
 * Extends MutableLiveData so that every observe or observeForever call registers a bus wrapper in
 * place of the caller's observer, and keeps a map from each raw observer to its wrapper.
 * removeObserver looks the wrapper up, so callers unsubscribe with the same observer they passed
 * in. Each wrapper is given this LiveData itself when it is built.
 */
package androidx.lifecycle;

import androidx.annotation.NonNull;

import com.telnolor.livedatabus.BusAlwaysActiveObserver;
import com.telnolor.livedatabus.BusLifecleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The bus's LiveData. It lives in this package to read LiveData's version, and wraps each
 * observer so that it sees only values set after it subscribed; the wrapper is kept under the raw
 * observer, so removing the raw observer removes its wrapper.
 */
public class BusLiveData<T> extends MutableLiveData<T> {
    /**
     * Keyed by the caller's observer; observing again with the same observer replaces the stored
     * wrapper, so only the newest wrapper can be removed through it.
     */
    private final Map<Observer, Observer> wrappers = new HashMap<>();

    public int getVersionCode() {
        return getVersion();
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        BusLifecleObserver<T> wrapper = new BusLifecleObserver<>(owner, observer, this);
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        BusAlwaysActiveObserver<T> wrapper = new BusAlwaysActiveObserver<>(observer, this);
        wrappers.put(observer, wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer wrapper = wrappers.remove(observer);
        // When no wrapper is known, the argument itself is removed, which covers a wrapper passed
        // directly or an observer that was never wrapped here.
        super.removeObserver(wrapper != null ? wrapper : observer);
    }
}
