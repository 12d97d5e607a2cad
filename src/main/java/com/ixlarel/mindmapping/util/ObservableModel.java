package com.ixlarel.mindmapping.util;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs database writes off the UI thread. They share one worker thread, so they run in the order
 * they were asked for.
 */
public class ObservableModel {

    public static void doWorkThread(final ModelCallBack callBack) {
        // Schedulers.single() is one shared thread, so a long write delays every later one. The
        // callback runs there, never on the caller's thread.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                callBack.doWorkThreadFunction();
            }
        }).subscribeOn(Schedulers.single()).subscribe(new Action() {
            @Override
            public void run() {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failure is only printed: the caller is not told, and later writes still run.
                throwable.printStackTrace();
            }
        });
    }

    public interface ModelCallBack {
        void doWorkThreadFunction();
    }
}
