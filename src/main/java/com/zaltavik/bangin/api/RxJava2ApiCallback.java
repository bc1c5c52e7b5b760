/*
 * Receives one typed result through onSuccess or a Throwable through onFailed.
 */
package com.zaltavik.bangin.api;

public interface RxJava2ApiCallback<T> {

    void onSuccess(T t);

    void onFailed(Throwable e);
}
