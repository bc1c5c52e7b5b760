/*
 * Tracks the device position while the service is started and passes each fix on. Every start
 * checks for coarse or fine location permission, registers locationListener with the network
 * provider and reads GPS's last known location. Each non-null fix is written to UserPreference.
 * Once UserDetails has a non-empty user id, the fix also starts LocationSendService, which uploads
 * those saved coordinates. Registration lasts until onDestroy removes the listener.
 */
package com.zaltavik.bangin.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;

public class LocationUpdateService extends Service {
    private static final String TAG = LocationUpdateService.class.getSimpleName();

    /**
     * Set to the GPS provider name in initLocation; it chooses the last-known lookup and is passed
     * to the listener callback even for fixes from the network provider.
     */
    private String locationProvider = "";

    private Context mContext;
    private LocationManager locationManager;
    private Location location;
    /**
     * Passed to requestLocationUpdates as the minimum time, 10,000 ms, and the minimum distance,
     * 500 m, between network updates.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long UPDATE_LOCATION_DISTANCE = 500;
    private LocationUpdateListener locationUpdateListener;

    public interface LocationUpdateListener {
        void onLocationUpdate(Location location, String provider);
    }

    /**
     * Returning null means the service cannot be bound; it is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start re-runs initLocation, registering the same listener again and re-reading the last
     * fix. START_STICKY asks the system to recreate the service after killing it, and the intent
     * may then be null, which this method does not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.LOGD(TAG, "onStartCommand()");

        initLocation();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Updates end with the service; a new start registers the listener again.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    Handler handler;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.LOGD(TAG, "Service Running()");
            handler.postDelayed(runnable, 5000);
        }
    };

    private void initLocation() {
        LogUtils.LOGD(TAG, "initLocation() called");
        mContext = this;
        handler = new Handler();
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Either permission is enough; with neither, no updates are requested and the started
        // service keeps running with nothing to do.
        if (ActivityCompat.checkSelfPermission(LocationUpdateService.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(LocationUpdateService.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            locationProvider = LocationManager.GPS_PROVIDER;

            // updates come from the network provider, the last known location from GPS
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    UPDATE_INTERVAL_IN_MILLISECONDS,
                    UPDATE_LOCATION_DISTANCE, locationListener);
            if (locationManager != null) {
                // getLastKnownLocation returns null when GPS has no cached fix, so the first
                // position may only arrive later through the network listener.
                location = locationManager
                        .getLastKnownLocation(locationProvider);
                if (location != null) {
                    LogUtils.LOGD(TAG, "Location() called " + location);
                    if (locationUpdateListener != null)
                        locationUpdateListener.onLocationUpdate(location, locationProvider);

                    // Saved before LocationSendService starts because that service reads the
                    // coordinates from UserPreference, not from the intent.
                    UserPreference.getInstance(mContext).setLatitude(location.getLatitude());
                    UserPreference.getInstance(mContext).setLongitude(location.getLongitude());

                    // getUserId never returns null, so an empty id means no user is set yet and
                    // the upload is skipped; the coordinates stay saved for a later upload.
                    if (!TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
                        Intent mIntent = new Intent(mContext, LocationSendService.class);
                        startService(mIntent);
                    }
                } else {
                    LogUtils.LOGD(TAG, "Location() null ");
                }
            }
        }
    }

    /**
     * Registered from initLocation on the main thread, so its callbacks arrive on the main looper.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Same steps as initLocation: save the fix, then start the upload only when a user id
            // is set.
            if (location != null) {
                LogUtils.LOGD(TAG, "onLocationChanged() called " + location);
                UserPreference.getInstance(mContext).setLatitude(location.getLatitude());
                UserPreference.getInstance(mContext).setLongitude(location.getLongitude());

                LogUtils.LOGD(TAG, "onSuccess() called with: location = [" + location + "]");

                if (!TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
                    Intent mIntent = new Intent(mContext, LocationSendService.class);
                    startService(mIntent);
                }

            }

            if (locationUpdateListener != null)
                locationUpdateListener.onLocationUpdate(location, locationProvider);
        }

        // The remaining callbacks only log; a provider being disabled or enabled stops or restarts
        // nothing here.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.LOGD(TAG, "onStatusChanged() called with: provider = [" + provider + "], status = [" + status + "], extras = [" + extras + "]");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.LOGD(TAG, "onProviderEnabled() called with: provider = [" + provider + "]");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.LOGD(TAG, "onProviderDisabled() called with: provider = [" + provider + "]");
        }
    };

}
