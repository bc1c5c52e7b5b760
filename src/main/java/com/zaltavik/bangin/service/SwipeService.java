/*
 * Sends swipes to the server in the background. Each intent carries a serialized SwipeRequest
 * under "Data", and its swipe count is added to the share-app counter in UserPreference before the
 * swipe API is called. A status of "1" clears the offline swipe in UserPreference. A match of
 * "true" is then broadcast locally as "action_match", with the request attached only when it held
 * exactly one swipe.
 */
package com.zaltavik.bangin.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.SwipeRequest;
import com.zaltavik.bangin.api.response.SwipeResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Service to perform Swipe operation in background thread.
 */

public class SwipeService extends IntentService {

    /**
     * Overwritten by every intent; the callbacks compare their captured request with it to tell
     * whether a later call has started.
     */
    private SwipeRequest mSwipeRequest;
    private Disposable disposable;

    public SwipeService() {
        super(SwipeService.class.getName());
    }

    public SwipeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras sends nothing and leaves the counter unchanged.
        if (bundle != null) {
            mSwipeRequest = (SwipeRequest) bundle.getSerializable("Data");
            callSwipeAPI();
        }
    }

    private void callSwipeAPI() {
        // The next intent can replace mSwipeRequest and disposable before this call answers.
        final SwipeRequest swipeRequest = mSwipeRequest;

        // The counter grows before the request goes out, so it also counts swipes whose call
        // fails: a stored 3 with a two-swipe request becomes 5.
        int mShare = UserPreference.getInstance(SwipeService.this).getShareApp();
        mShare = mShare + mSwipeRequest.getData().getSwipes().size();
        UserPreference.getInstance(this).setShareApp(mShare);

        //access UserService methods
        UserService userService = ApiFactory.getInstance(this).provideService(UserService.class);

        //calling swipe api
        Observable<SwipeResponse> observable = userService.swipeUser(mSwipeRequest);
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<SwipeResponse>() {

            @Override
            public void onSuccess(SwipeResponse response) {
                if (swipeRequest == mSwipeRequest) {
                    // The handle is this call's only while no later intent has started one.
                    disposeCall();
                }
                LogUtils.LOGD("GifHeaderParser", "onSuccess() called with: response = [" + response + "]");
                // Any status other than "1" keeps the offline swipe and sends no broadcast.
                if (response.getStatus().equals("1")) {
                    //clear previous object if success
                    UserPreference.getInstance(SwipeService.this).setOfflineSwipe(null);

                    if (response.getMatch().equals("true")) {
                        Intent intent = new Intent("action_match");
                        // With two or more swipes, the intent goes out without the "data" extra.
                        if (swipeRequest.getData().getSwipes().size() == 1) {
                            intent.putExtra("data", swipeRequest);
                        }
                        LocalBroadcastManager.getInstance(SwipeService.this).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failure keeps the offline swipe in UserPreference and broadcasts nothing.
                if (swipeRequest == mSwipeRequest) {
                    disposeCall();
                }
            }
        });
    }

    private void disposeCall() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
