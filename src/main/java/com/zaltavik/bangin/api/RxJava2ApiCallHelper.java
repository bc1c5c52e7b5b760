package com.zaltavik.bangin.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a call off the main thread and reports its result on the main thread, where the callbacks
 * touch views.
 */
public class RxJava2ApiCallHelper {

    /**
     * The caller has to dispose of the returned Disposable when its screen goes away, or the
     * callback still runs afterwards.
     */
    public static <T> Disposable call(Observable<T> observable, final RxJava2ApiCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onSuccess(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onFailed(e);
                    }
                });
    }
}
