/*
 * Signs a user in through Facebook, uploads a chosen profile photo or video, replays swipes queued
 * while offline and reads the device location, for the screens built on this base.
 * connectUsingFacebook starts a chain in which each step starts the next. The Facebook login
 * result leads to a Graph request, and the returned birthday sets an age limit of 18. The server
 * login follows, then either a profile upload or a flush of queued swipes, and the chain ends in
 * local broadcasts. All steps share the UserDetails singleton, the pending media fields and one
 * Disposable that holds the latest network call.
 */
package com.zaltavik.bangin.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.activity.BlockUserActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.LoginRequest;
import com.zaltavik.bangin.api.request.SwipeRequest;
import com.zaltavik.bangin.api.request.UpdateProfileRequest;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.api.response.SwipeResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.base.BaseFragment;
import com.zaltavik.bangin.fcm.FirebaseUtils;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.service.LocationSendService;
import com.zaltavik.bangin.service.LocationUpdateService;
import com.zaltavik.bangin.utils.DateTimeUtils;
import com.zaltavik.bangin.utils.FileUtils;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.NetworkUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses start sign-in with connectUsingFacebook or location with checkLocationPermission.
 * They can override onFacebookLoginCancel and onFacebookLoginSuccess to react to the login
 * outcome. Permission results come back through the EasyPermissions callbacks.
 */
public abstract class SocialBaseFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in onViewCreated, so onActivityResult depends on onViewCreated having run first.
     */
    private CallbackManager callbackManager;
    /**
     * Holds only the most recent call: login, swipe and upload each overwrite it, and disposeCall
     * or onDestroy cancels whatever it points to.
     */
    private Disposable disposable;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * EasyPermissions.hasPermissions needs every entry here granted, while getLocation accepts
     * either one.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private String TAG = SocialBaseFragment.class.getSimpleName();
    /**
     * Shared singleton that this class fills from Facebook and server replies, then saves through
     * UserPreference.
     */
    private UserDetails mUserDetails = UserDetails.getInstance();
    /**
     * The pending media fields stay set across the asynchronous chain until a successful upload,
     * or for the image a successful swipe, clears them.
     */
    private File mImageFile = null;
    private File mVideoFile = null;
    private File mVideoThumbFile = null;
    /**
     * When non-null, this replaces the server's image-or-video choice after login.
     */
    private String valPhotoVideo = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the login callback on each view creation, so a rebuilt view gets a new
        // callback manager.
        facebookViewCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on, because the Facebook SDK returns its login result through the
        // fragment's activity result.
        facebookOnActivityResult(requestCode, resultCode, data);
    }

    // facebook operations
    private void facebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void facebookViewCreated() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookLoginSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                // Both cancel and error close the dialog that connectUsingFacebook opened, then
                // notify the subclass hook.
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onCancel() called");
                onFacebookLoginCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onError() called with: exception = [" + exception.toString() + "]");
                exception.printStackTrace();
                onFacebookLoginCancel();
            }
        });
    }

    /**
     * Empty hook. It runs after a cancelled or failed Facebook login, when the progress dialog is
     * already hidden.
     */
    protected void onFacebookLoginCancel() {

    }

    protected void connectUsingFacebook() {
        // Login with no media, so a successful login goes to the offline swipe flush instead of an
        // upload.
        connectUsingFacebook(null);
    }

    /**
     * @param mImageFile      = Profile Image file
     * @param mVideoFile      = Profile Video file
     * @param mVideoThumbFile = Profile Video Thumbnail file
     * @param valPhotoVideo   = profile image or video choice
     */
    protected void connectUsingFacebook(File mImageFile, File mVideoFile, File mVideoThumbFile, String valPhotoVideo) {
        // The video fields are stored before delegating, so they are in place when
        // callUpdateProfileAPI reads them after login.
        this.mVideoFile = mVideoFile;
        this.mVideoThumbFile = mVideoThumbFile;
        this.valPhotoVideo = valPhotoVideo;
        connectUsingFacebook(mImageFile);
    }

    protected void connectUsingFacebook(File mImageFile) {
        this.mImageFile = mImageFile;
        // The dialog stays up across the whole chain. Every end branch below, whether error,
        // refusal or last broadcast, hides it.
        showProgressDialog();
        // The birthday permission matters: without a birthday in the reply, checkIfUserIsEligible
        // stops with a missing-permission toast.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_photos"));
    }

    protected void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }

    protected void onFacebookLoginSuccess(LoginResult loginResult) {
        // Subclasses that override this must call super, or the Graph lookup and server login
        // never run.
        getFacebookUserDetails(loginResult.getAccessToken().getUserId());
    }

    private void getFacebookUserDetails(final String userId) {
        Bundle parameters = new Bundle();
        // The requested fields feed setFacebookDetails and, through it, the login request built in
        // createLoginRequest.
        parameters.putString("fields", "first_name,last_name,email,birthday,gender");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + userId, parameters, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                checkIfUserIsEligible(userId, response);
            }
        }).executeAsync();
    }

    /**
     * A null response or a reply without a birthday leaves birthday null, which falls through to
     * facebookMessage.
     */
    private void checkIfUserIsEligible(final String userId, GraphResponse response) {
        String birthday = null;
        if (response != null) {
            Log.d(TAG, "Facebook Response = [" + response.getJSONObject() + "]");
            if (response.getJSONObject().has("birthday")) {
                birthday = response.getJSONObject().optString("birthday");
            }
        }

        if (birthday != null) {
            // The birthday string is parsed with the app's Facebook birthday format.
            Date birthDate = DateTimeUtils.formatStringForDate(DateTimeUtils.DATE_FORMAT_FACEBOOK_BIRTHDAY, birthday);
            Date currentDate = new Date();

            Calendar calendarCurrent = Calendar.getInstance();
            calendarCurrent.setTime(currentDate);

            Calendar calendarBirthday = Calendar.getInstance();
            calendarBirthday.setTime(birthDate);

            // Starts from the plain year difference, which the next check lowers by one when this
            // year's birthday is still ahead.
            int Year = calendarCurrent.get(Calendar.YEAR) - calendarBirthday.get(Calendar.YEAR);
            // Birthday not yet reached this year
            if (calendarCurrent.get(Calendar.MONTH) < calendarBirthday.get(Calendar.MONTH)
                    || (calendarCurrent.get(Calendar.MONTH) == calendarBirthday.get(Calendar.MONTH)
                    && calendarCurrent.get(Calendar.DAY_OF_MONTH) < calendarBirthday.get(Calendar.DAY_OF_MONTH))) {
                // For example, with a year difference of 18, a birthday in month 7, day 20, and
                // today in month 3, day 10, the month test holds and the age becomes 17.
                Year--;
            }
            LogUtils.LOGD(TAG, "birthday = [" + birthday + "], age = [" + Year + "]");

            // Exactly 18 counts as eligible. A birthday falling today does not take the decrement,
            // so someone turning 18 today passes.
            if (Year >= 18) {
                LogUtils.LOGD(TAG, "Age is above 18");
                // Copies the Graph reply into the shared user data. isFacebookDetails then decides
                // whether enough came back to continue.
                mUserDetails.getData().setFacebookDetails(userId, response);

                if (mUserDetails.getData().isFacebookDetails()) {
                    Log.d(TAG, "Facebook Profile = [" + mUserDetails.getData().getPhotoUrl() + "]");
                    if (NetworkUtils.isInternetAvailable(mBaseAppCompatActivity)) {
                        // Without a stored device token, Firebase is asked for one first, so the
                        // login request is built only once a token exists.
                        if (TextUtils.isEmpty(UserPreference.getInstance(mBaseAppCompatActivity).getDeviceToken())) {
                            FirebaseUtils.generatedToken(new FirebaseUtils.OnTokenRegeneratedListener() {
                                @Override
                                public void onTokenRegenerated(String token) {
                                    LogUtils.LOGD(TAG, "onTokenRegenerated() called");
                                    callLoginAPI();
                                }
                            });
                        } else {
                            callLoginAPI();
                        }
                    } else {
                        hideProgressDialog();
                        showToast(getString(R.string.no_internet_message));
                    }
                } else {
                    facebookMessage();
                }
            } else {
                // An under-age user is logged out of Facebook and loses the stored preferences.
                // The block flag is then set after the clear so that it survives. The app moves to
                // the block screen and the host activity closes.
                LogUtils.LOGD(TAG, "Age is below 18");
                hideProgressDialog();
                logoutFacebook();
                UserPreference.getInstance(mBaseAppCompatActivity).clear();
                UserPreference.getInstance(mBaseAppCompatActivity).setUserBlock(true);
                launchActivity(BlockUserActivity.getActivityIntent(mBaseAppCompatActivity));
                mBaseAppCompatActivity.finish();
            }
        } else {
            facebookMessage();
        }
    }

    private void facebookMessage() {
        hideProgressDialog();
        showToast(getString(R.string.fb_missing_permission));
    }

    private void callLoginAPI() {
        // The login uses the encrypting service, while the swipe and upload calls below use the
        // plain one.
        UserService loginService = ApiFactory.getInstance(mBaseAppCompatActivity).provideEncryptDecryptService(UserService.class);
        Observable<LoginResponse> observable = loginService.facebookLogin(createLoginRequest());

        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Disposing first matters, because a follow-up call started below replaces the
                // field and must not be cancelled by this cleanup.
                disposeCall();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");

                // Status "1" stores the server's copy of the user and picks the next step. Status
                // "2" routes to the block screen, and any other status only closes the dialog.
                if (response.getStatus().equals("1")) {
                    mUserDetails.getData().setUserId(response.getResponse().getUId());
                    mUserDetails.getData().setPhotoUrl(response.getResponse().getProfilePic());
                    mUserDetails.getData().setVideoUrl(response.getResponse().getProfileVideo());

                    // A choice made on the sign-up screen overrides the server's stored value.
                    if (valPhotoVideo == null) {
                        mUserDetails.getData().setProfileImageOrVideo(response.getResponse().getProfileImageOrVideo());
                    } else {
                        mUserDetails.getData().setProfileImageOrVideo(valPhotoVideo);
                    }

                    mUserDetails.getData().setProfileVideoThumbnail(response.getResponse().getProfileVideoThumbnail());
                    mUserDetails.getData().setReferalCode(response.getResponse().getReferalCode());
                    mUserDetails.getData().setUniqueCode(response.getResponse().getUniqueCode());
                    mUserDetails.getData().setBangometer(response.getResponse().getBangometer());
                    UserPreference.getInstance(mBaseAppCompatActivity).setUserDetail(mUserDetails);

                    // With no media to send, queued offline swipes go out next. A missing or empty
                    // queue broadcasts "action_login" straight away.
                    if (mImageFile == null && mVideoFile == null) {
                        SwipeRequest mSwipeRequest = UserPreference.getInstance(mBaseAppCompatActivity).getOfflineSwipe();
                        if (mSwipeRequest == null) {
                            mSwipeRequest = new SwipeRequest();
                        }

                        if (mSwipeRequest.getData().getSwipes().size() == 0) {
                            hideProgressDialog();
                            Intent intent = new Intent("action_login");
                            LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
                        } else {
                            // Queued swipes may predate login, so the sender id is stamped with
                            // the user id just returned.
                            mSwipeRequest.getData().setSenderUId(UserDetails.getInstance().getData().getUserId());
                            callSwipeAPI(mSwipeRequest);
                        }
                    } else {
                        callUpdateProfileAPI(mImageFile);
                    }

                    // Starts whichever branch ran above, so location sending begins after any
                    // status-"1" login.
                    Intent intent = new Intent(mBaseAppCompatActivity, LocationSendService.class);
                    mBaseAppCompatActivity.startService(intent);
                } else if (response.getStatus().equals("2")) {
                    hideProgressDialog();
                    UserPreference.getInstance(mBaseAppCompatActivity).setUserBlock(true);
                    launchActivity(BlockUserActivity.getActivityIntent(mBaseAppCompatActivity));
                    mBaseAppCompatActivity.finish();
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                disposeCall();
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private void callSwipeAPI(SwipeRequest mSwipeRequest) {
        showProgressDialog();

        // The stored share counter grows by the number of swipes sent. For example, 3 stored and 4
        // queued swipes give 7. It is written before the request goes out.
        int count = UserPreference.getInstance(mBaseAppCompatActivity).getShareApp();
        count += mSwipeRequest.getData().getSwipes().size();
        UserPreference.getInstance(mBaseAppCompatActivity).setShareApp(count);

        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        Observable<SwipeResponse> observable = userService.swipeUser(mSwipeRequest);

        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<SwipeResponse>() {
            @Override
            public void onSuccess(SwipeResponse response) {
                disposeCall();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");
                hideProgressDialog();

                // Only status "1" clears the offline queue. Otherwise the queue stays stored and
                // the dialog is already hidden.
                if (response.getStatus().equals("1")) {
                    UserPreference.getInstance(mBaseAppCompatActivity).setOfflineSwipe(null);
                    // A match gets its own broadcast, and "action_login" is still sent after it.
                    if (response.getMatch().equals("true")) {
                        Intent intent = new Intent("action_match");
                        LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
                    }

                    Intent intent = new Intent("action_login");
                    LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);

                    // Applies when the swipe flush followed a photo upload: the pending image is
                    // dropped and DashboardActivity.tabsEnableDisable receives false.
                    if (mImageFile != null) {
                        mImageFile = null;

                        if (getActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) getActivity()).tabsEnableDisable(false);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                disposeCall();
                hideProgressDialog();
            }
        });
    }

    private void callUpdateProfileAPI(File mImage) {
        // Refreshes the field from the argument; login passes mImageFile itself.
        mImageFile = mImage;
        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        ArrayList<MultipartBody.Part> itemAttachment = new ArrayList<>();

        // The current photo URL goes in the JSON unless a new image is attached, in which case an
        // empty link is sent alongside the file.
        String profilelink = mUserDetails.getData().getPhotoUrl();

        if (mImageFile != null && !TextUtils.isEmpty(mImageFile.getAbsolutePath())) {
            File file = FileUtils.getFile(getContext(), mImageFile.getAbsolutePath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Parts go in the order image, video, thumbnail. Any that are absent are simply not
            // added.
            itemAttachment.add(MultipartBody.Part.createFormData("image_data", file.getName(), requestFile));
            profilelink = "";
        }

        // A video is sent together with its thumbnail, when one could be made.
        if (mVideoFile != null && !TextUtils.isEmpty(mVideoFile.getAbsolutePath())) {
            File file = FileUtils.getFile(getContext(), mVideoFile.getAbsolutePath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            itemAttachment.add(MultipartBody.Part.createFormData("profile_video", file.getName(), requestFile));

            // The thumbnail is sent as is, without the FileUtils lookup used for the image and
            // video.
            if (mVideoThumbFile != null) {
                RequestBody requestThumbFile = RequestBody.create(MediaType.parse("multipart/form-data"), mVideoThumbFile);
                itemAttachment.add(MultipartBody.Part.createFormData("profile_video_thumbnail", mVideoThumbFile.getName(), requestThumbFile));
            }
        }

        // Profile fields travel as one JSON string in a single multipart body next to the file
        // parts.
        String userRequstData = new Gson().toJson(createEditProfileRequest(profilelink));
        RequestBody userData = RequestBody.create(MediaType.parse("multipart/form-data"), userRequstData);
        Observable<LoginResponse> observable = userService.updateProfile(itemAttachment, userData);

        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                disposeCall();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response.toString() + "]");

                // On status "1" the server's media URLs and choice replace the local ones before
                // saving. Any other status only closes the dialog.
                if (response.getStatus().equals("1")) {
                    mUserDetails.getData().setPhotoUrl(response.getResponse().getProfilePic());
                    mUserDetails.getData().setVideoUrl(response.getResponse().getProfileVideo());
                    mUserDetails.getData().setProfileImageOrVideo(response.getResponse().getProfileImageOrVideo());
                    mUserDetails.getData().setProfileVideoThumbnail(response.getResponse().getProfileVideoThumbnail());
                    UserPreference.getInstance(mBaseAppCompatActivity).setUserDetail(mUserDetails);

                    // Pending media are cleared so a later login without files does not upload
                    // them again. The queued-swipe flush then runs just as after login.
                    if (mImageFile != null || mVideoFile != null) {
                        mImageFile = null;
                        mVideoFile = null;
                        mVideoThumbFile = null;
                        valPhotoVideo = null;

                        if (getActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) getActivity()).tabsEnableDisable(false);
                        }

                        SwipeRequest mSwipeRequest = UserPreference.getInstance(mBaseAppCompatActivity).getOfflineSwipe();
                        if (mSwipeRequest == null) {
                            mSwipeRequest = new SwipeRequest();
                        }

                        if (mSwipeRequest.getData().getSwipes().size() == 0) {
                            hideProgressDialog();
                            Intent intent = new Intent("action_login");
                            LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
                        } else {
                            mSwipeRequest.getData().setSenderUId(UserDetails.getInstance().getData().getUserId());
                            callSwipeAPI(mSwipeRequest);
                        }
                    }
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                disposeCall();
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private UpdateProfileRequest createEditProfileRequest(String imagepath) {
        // The image-or-video value read here is the one login just stored, so a sign-up choice in
        // valPhotoVideo is already applied.
        return new UpdateProfileRequest()
                .withInterest(UserPreference.getInstance(mBaseAppCompatActivity).getInterest())
                .withImagePath(imagepath)
                .withUId(mUserDetails.getData().getUserId())
                .withProfileImageOrVideo(mUserDetails.getData().getProfileImageOrVideo());
    }

    private LoginRequest createLoginRequest() {
        // The inner Data needs an enclosing LoginRequest, so a second instance is made only to own
        // it.
        return new LoginRequest()
                .withData(new LoginRequest().new Data()
                        .withDeviceToken(UserPreference.getInstance(mBaseAppCompatActivity).getDeviceToken())
                        .withDeviceType("1")
                        .withLatitude(UserPreference.getInstance(mBaseAppCompatActivity).getLatitude())
                        .withLongitude(UserPreference.getInstance(mBaseAppCompatActivity).getLongitude())
                        .withAutoProvider("1")
                        .withAuthId(mUserDetails.getData().getFacebookUserId())
                        .withEmail(mUserDetails.getData().getEmail())
                        .withFirstname(mUserDetails.getData().getFirstName())
                        .withLastname(mUserDetails.getData().getLastName())
                        .withProfilePic(mUserDetails.getData().getPhotoUrl())
                        .withDob(mUserDetails.getData().getBirthday())
                        .withGender(mUserDetails.getData().getGender().equalsIgnoreCase("male") ? "1" : "2")
                        .withInterest(UserPreference.getInstance(mBaseAppCompatActivity).getInterest()));
    }

    // Location handling: the screens that need it (the cards, the sign-up preview) ask once.
    protected void checkLocationPermission() {
        // With permission already held, the location is read right away, and the service restart
        // in onPermissionsGranted does not happen.
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
            getLocation();
        } else {
            // Request code 100 links this prompt to the two callbacks below and to the settings
            // dialog.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_permission), 100, locationPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the grant results and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs for any request code. The service restart below is limited to code 100.
        getLocation();
        // Allowed at the prompt: the location service starts again, now able to register.
        if (requestCode == 100) {
            mBaseAppCompatActivity.startService(new Intent(mBaseAppCompatActivity, LocationUpdateService.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing. Only a permanent one opens the app settings dialog, reusing
        // code 100.
        if (requestCode == 100 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(getString(R.string.rationale_message_permission))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(100)
                    .build()
                    .show();
        }
    }

    private void getLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mBaseAppCompatActivity);

        // Either permission is enough for the last-known location, since coarse alone still yields
        // a location fix.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mBaseAppCompatActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(mBaseAppCompatActivity, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The last location can be null when none is cached. The stored location then
                    // stays as it was.
                    if (location != null) {
                        mUserDetails.getData().setLocation(location);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A login, upload or swipe call still running has no screen to answer to.
        disposeCall();
    }

    private void disposeCall() {
        // Safe to call repeatedly or before any call starts, because a null or already disposed
        // field is skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
