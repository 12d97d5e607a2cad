// Stand-in for android.arch.lifecycle:livedata-core (not served): what support-fragment 28's
// LoaderManagerImpl calls. Observers get the value while their owner is at least STARTED.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class LiveData<T> {

    private final LinkedHashMap<Observer<? super T>, Wrapper> mObservers = new LinkedHashMap<>();
    private int mActiveCount;
    private Object mData;
    private int mVersion;
    private boolean mHasData;

    private class Wrapper implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = -1;

        Wrapper(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            setActive(mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean active) {
            if (active == mActive) {
                return;
            }
            mActive = active;
            mActiveCount += active ? 1 : -1;
            if (active && mActiveCount == 1) {
                onActive();
            } else if (!active && mActiveCount == 0) {
                onInactive();
            }
            if (active) {
                deliver(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Wrapper wrapper) {
        if (wrapper.mActive && mHasData && wrapper.mLastVersion < mVersion) {
            wrapper.mLastVersion = mVersion;
            wrapper.mObserver.onChanged((T) mData);
        }
    }

    /**
     * An observer that is already added makes this return silently, unlike the library, which
     * throws IllegalArgumentException when that observer is added again with a different owner.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || mObservers.containsKey(observer)) {
            return;
        }
        Wrapper wrapper = new Wrapper(owner, observer);
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper wrapper = mObservers.remove(observer);
        if (wrapper != null) {
            wrapper.mOwner.getLifecycle().removeObserver(wrapper);
            wrapper.setActive(false);
        }
    }

    /**
     * Each post runs its own setValue, unlike the library, which keeps only the latest pending
     * value, so several posts before the main thread runs deliver just the last one.
     */
    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void setValue(T value) {
        mData = value;
        mHasData = true;
        mVersion++;
        for (Wrapper wrapper : new ArrayList<>(mObservers.values())) {
            deliver(wrapper);
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return mHasData ? (T) mData : null;
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
