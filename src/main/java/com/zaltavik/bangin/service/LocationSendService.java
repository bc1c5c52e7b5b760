/*
 * Uploads the user's latest saved position in the background. On each start with a connection it
 * builds a request from the device token, the user id and the latitude and longitude saved in
 * UserPreference, and posts it through the update-location API. It disposes the subscription in
 * either callback and broadcasts "action_block" locally when the reply's status is "2".
 */
package com.zaltavik.bangin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.LocationRequest;
import com.zaltavik.bangin.api.response.CommonResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.NetworkUtils;
import com.zaltavik.bangin.utils.UserPreference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Service to update user's location in a background thread
 */

public class LocationSendService extends IntentService {

    /**
     * Set in onHandleIntent before callLocationUpdateAPI, which uses it for ApiFactory, and the
     * success callback uses it for the broadcast manager.
     */
    private Context mContext;
    private Disposable disposable;

    /**
     * Android creates services through a public no-argument constructor; the name passed up
     * becomes the worker thread's name.
     */
    public LocationSendService() {
        super(LocationSendService.class.getName());
    }

    public LocationSendService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mContext = this;
        // Without a connection the start is dropped, not retried; the next fix from
        // LocationUpdateService starts the service again.
        if (NetworkUtils.isInternetAvailable(this)) {
            callLocationUpdateAPI();
        }
    }

    private void callLocationUpdateAPI() {
        //access userService methods
        UserService userService = ApiFactory.getInstance(mContext).provideService(UserService.class);

        //calling update location api
        Observable<CommonResponse> observable = userService.updateLocation(createLocationRequest());
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse response) {
                disposeCall();
                LogUtils.LOGD("GifHeaderParser", "onSuccess() called with: response = [" + response + "]");
                // Only status "2" reaches the "action_block" receivers; any other status is logged
                // and ignored.
                if (response.getStatus().equals("2")) {
                    Intent intent = new Intent("action_block");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                disposeCall();
            }
        });
    }

    /**
     * Coordinates come from UserPreference, where LocationUpdateService writes each fix, not from
     * UserDetails' Data. LocationRequest.Data is an inner class, so a separate LocationRequest is
     * created only to be its enclosing instance.
     */
    private LocationRequest createLocationRequest() {
        //get user details
        UserDetails userDetails = UserDetails.getInstance();
        return new LocationRequest().withData(new LocationRequest().new Data()
                        .withDeviceToken(UserPreference.getInstance(this).getDeviceToken())
                        .withUId(userDetails.getData().getUserId())
                        .withLatitude(UserPreference.getInstance(this).getLatitude())
                        .withLongitude(UserPreference.getInstance(this).getLongitude())
        );
    }

    private void disposeCall() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
