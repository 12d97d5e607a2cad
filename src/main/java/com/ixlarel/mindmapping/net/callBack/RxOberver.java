package com.ixlarel.mindmapping.net.callBack;

import com.ixlarel.mindmapping.net.exception.ResponeThrowable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Observer for the app's requests: each item goes to onSuccess, and any failure arrives in
 * onError as a ResponeThrowable carrying the HTTP status (or UNKNOWN) and the failure's message.
 */
public abstract class RxOberver<T> implements Observer<T> {

    /**
     * Code of a failure that is not an HTTP error status, e.g. no connection.
     */
    public static final int UNKNOWN = 1000;

    /**
     * The Disposable is dropped, so a request cannot be cancelled through this observer.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Only Retrofit's HttpException yields a real status; network and parse failures get
        // UNKNOWN. The message may be null.
        ResponeThrowable ex = new ResponeThrowable(e, e instanceof HttpException ? ((HttpException) e).code() : UNKNOWN);
        ex.message = e.getMessage();
        onError(ex);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    protected abstract void onError(ResponeThrowable ex);
}
