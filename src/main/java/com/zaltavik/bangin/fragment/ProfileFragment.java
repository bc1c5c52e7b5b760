/*
 * Draws the profile tab from the shared UserDetails singleton and edits it. showUser redraws every
 * view from that singleton. It runs on resume, on each login or logout broadcast, on the
 * photo/video toggle and after refresh. Edits to interest, notification switches, photo, video and
 * log-out each go through UserDetails, UserPreference and a server call made with
 * RxJava2ApiCallHelper, and the single disposable field holds the latest of these calls. New media
 * goes from the camera or gallery to onActivityResult, then through the cropper for photos, and on
 * to the upload.
 */
package com.zaltavik.bangin.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.florent37.camerafragment.internal.utils.CameraHelper;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zaltavik.bangin.R;
import com.zaltavik.bangin.activity.BangometerActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.activity.FacebookAlbumsActivity;
import com.zaltavik.bangin.activity.InstagramPhotosActivity;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.LogoutRequest;
import com.zaltavik.bangin.api.request.UpdateProfileRequest;
import com.zaltavik.bangin.api.request.UserRequest;
import com.zaltavik.bangin.api.response.CommonResponse;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.bottomsheet.LogoutBottomSheetDialogFragment;
import com.zaltavik.bangin.bottomsheet.PhotoBottomSheetDialogFragment;
import com.zaltavik.bangin.camera.WhatsappCameraActivity;
import com.zaltavik.bangin.model.RefreshListener;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.DateTimeUtils;
import com.zaltavik.bangin.utils.FileUtils;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Settings tab: the signed-in user's profile (name, age, photo or video, interest, notification
 * switches, bangometer), sharing, contact, Instagram and log-out; sign-in buttons when signed out.
 */
public class ProfileFragment extends SocialBaseFragment implements RefreshListener {
    private static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. They must differ from each other, from permission
     * code 5 and from CropImage's crop code, because onActivityResult tells results apart by code
     * alone.
     */
    private static final int FROM_GALLERY = 3;
    private static final int FROM_CAMERA = 101;

    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.imgThumb)
    ImageView imgThumb;
    @BindView(R.id.imgVideoPreview)
    ImageView imgVideoPreview;
    @BindView(R.id.imgThumbVideo)
    ImageView imgThumbVideo;
    @BindView(R.id.layoutProfile)
    RelativeLayout layoutProfile;
    @BindView(R.id.layoutVideoView)
    RelativeLayout layoutVideoView;
    @BindView(R.id.buttonSignIn)
    CustomAppCompatButton buttonSignIn;
    @BindView(R.id.buttonFacebook)
    CustomAppCompatButton buttonFacebook;
    @BindView(R.id.buttonInstagram)
    CustomAppCompatButton buttonInstagram;
    @BindView(R.id.buttonNotifications)
    CustomAppCompatButton buttonNotifications;
    @BindView(R.id.rbMen)
    RadioButton rbMen;
    @BindView(R.id.rbWomen)
    RadioButton rbWomen;
    @BindView(R.id.rbBoth)
    RadioButton rbBoth;
    @BindView(R.id.rbChooseChoice)
    RadioGroup rbChooseChoice;
    @BindView(R.id.textUserName)
    CustomTextView textUserName;
    @BindView(R.id.textVersion)
    CustomTextView textVersion;
    @BindView(R.id.textUnlock)
    CustomTextView textUnlock;
    @BindView(R.id.textAge)
    CustomTextView textAge;
    @BindView(R.id.layoutSocial)
    LinearLayout layoutSocial;
    @BindView(R.id.layoutBangometer)
    LinearLayout layoutBangometer;
    @BindView(R.id.layoutNotification)
    LinearLayout layoutNotification;
    @BindView(R.id.ll_profile_share)
    LinearLayout mLinearLayoutShare;
    @BindView(R.id.ll_profile_logout)
    LinearLayout mLinearLayoutLogout;
    @BindView(R.id.ll_contact_us)
    LinearLayout mLinearLayoutContactUs;
    @BindView(R.id.progressBarBangometer)
    ProgressBar progressBarBangometer;
    @BindView(R.id.progressBarBangometerPrimary)
    ProgressBar progressBarBangometerPrimary;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.layoutThumb)
    FrameLayout layoutThumb;

    /**
     * Both are checked through EasyPermissions before the gallery picker opens.
     */
    private final String[] galleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shared singleton: edits made here are the state other screens read, and showUser counts a
     * user as signed in by a non-empty user id in it.
     */
    private UserDetails mUserDetails = UserDetails.getInstance();
    /**
     * "1" shows the photo, "2" the video.
     */
    private String valPhotoVideo = "1";
    /**
     * Holds only the latest server call; each call below overwrites it, and onDestroy disposes
     * whatever it holds at that time.
     */
    private Disposable disposable;

    /**
     * Redraws the tab on the action_login and action_logout local broadcasts, which onViewCreated
     * registers it for.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUser();
        }
    };

    /**
     * Public no-argument constructor, which the system needs to re-create the fragment.
     */
    public ProfileFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each created view holds exactly
        // one registration.
        IntentFilter filter = new IntentFilter("action_login");
        filter.addAction("action_logout");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
        try {
            // Looks up the app's own package, so failure is not expected and is only logged.
            textVersion.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LOGE(TAG, e.toString());
        }
        // Maps the checked radio to interest codes: men "1", women "2", anything else "3";
        // showUser checks the radio from the same codes.
        rbChooseChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateInterest(checkedId == R.id.rbMen ? "1" : checkedId == R.id.rbWomen ? "2" : "3");
            }
        });
    }

    /**
     * Also shows a photo picked on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a late answer from reaching this fragment once it is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Fills the tab from UserDetails: sign-in buttons when signed out, the profile when signed in.
     */
    private void showUser() {
        UserDetails.Data data = mUserDetails.getData();
        boolean signedIn = !TextUtils.isEmpty(data.getUserId());
        layoutSocial.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        // The bangometer row appears only for a signed-in user whose data carries a bangometer.
        layoutBangometer.setVisibility(signedIn && data.getBangometer() != null ? View.VISIBLE : View.GONE);
        String interest = UserPreference.getInstance(mBaseAppCompatActivity).getInterest();
        // A stored interest other than "1" or "2", none included, shows as both.
        rbChooseChoice.check("1".equals(interest) ? R.id.rbMen : "2".equals(interest) ? R.id.rbWomen : R.id.rbBoth);
        if (!signedIn) {
            textUserName.setText("");
            textAge.setText("");
            // Signed out: text is cleared, the placeholder shows, and the age, bangometer and
            // media steps below are skipped.
            Glide.with(mBaseAppCompatActivity).load(R.drawable.placeholder_profile).into(imgUserProfile);
            return;
        }
        // An empty second argument goes to the fullname string, in place of the last name.
        textUserName.setText(getString(R.string.fullname, data.getFirstName(), ""));
        Calendar birthday = Calendar.getInstance();
        // An unreadable birthday makes formatStringForDate return the current date, which yields
        // age 0.
        birthday.setTime(DateTimeUtils.formatStringForDate(DateTimeUtils.DATE_FORMAT_BIRTHDAY, data.getBirthday()));
        Calendar today = Calendar.getInstance();
        // Example: a year difference of 24, with birth month August and current month March, is
        // lowered to 23 by the check below.
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Whole years: one less while this year's birthday is still to come.
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        textAge.setText(String.valueOf(age));
        if (data.getBangometer() != null) {
            setBangometer(data);
        }
        // Without a video the toggle falls back to the photo, so a removed video never leaves the
        // video view showing.
        boolean hasVideo = !TextUtils.isEmpty(data.getVideoUrl());
        if (!hasVideo) {
            valPhotoVideo = "1";
        }
        // The toggle thumbnail appears only when both a video and a photo exist, since tapping it
        // swaps between them.
        layoutThumb.setVisibility(hasVideo && !TextUtils.isEmpty(data.getPhotoUrl()) ? View.VISIBLE : View.GONE);
        boolean showVideo = "2".equals(valPhotoVideo);
        layoutProfile.setVisibility(showVideo ? View.GONE : View.VISIBLE);
        layoutVideoView.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        imgThumbVideo.setVisibility(showVideo ? View.GONE : View.VISIBLE);
        Glide.with(mBaseAppCompatActivity).load(data.getPhotoUrl()).error(R.drawable.placeholder_profile).into(imgUserProfile);
        // The small thumbnail always shows the other medium: the photo while the video is shown,
        // the video thumbnail while the photo is shown.
        Glide.with(mBaseAppCompatActivity).load(showVideo ? data.getPhotoUrl() : data.getProfileVideoThumbnail())
                .error(R.drawable.placeholder_profile).into(imgThumb);
        if (showVideo) {
            Glide.with(mBaseAppCompatActivity).load(data.getProfileVideoThumbnail()).into(imgVideoPreview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Lifting the gesture requirement lets the autoplay attribute start the video without
            // a tap.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Both URLs are HTML-escaped, so a quote or angle bracket in them stays inside the
            // attribute; a null thumbnail becomes an empty poster.
            mWebView.loadDataWithBaseURL("file:///android_asset/", "<html><body style=\"margin:0\"><video style=\"width:100%\" poster=\""
                    + TextUtils.htmlEncode(data.getProfileVideoThumbnail() == null ? "" : data.getProfileVideoThumbnail())
                    + "\" src=\"" + TextUtils.htmlEncode(data.getVideoUrl()) + "\" autoplay loop muted></video></body></html>",
                    "text/html", "UTF-8", null);
        } else {
            // An empty page replaces any video still playing once the photo is shown.
            mWebView.loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);
        }
    }

    /**
     * The bangometer as the dashboard draws it: the score (status "5") is the filled part of the bar.
     */
    private void setBangometer(UserDetails.Data data) {
        LoginResponse.Bangometer bangometer = data.getBangometer();
        // Only status "5" fills the bar, and the score is a fraction of the full width: a
        // 600-pixel bar with score 0.4 fills 240 pixels. A non-numeric score throws
        // NumberFormatException.
        final double score = "5".equals(bangometer.getBangometerStatus()) ? Double.parseDouble(bangometer.getBangometerScore()) : 0;
        // Status "1" shows the unlock prompt; any other status shows the normal message.
        textUnlock.setText("1".equals(bangometer.getBangometerStatus()) ? getString(R.string.unlock_your_bangometer_message)
                : getString(R.string.bangometer_message));
        // Posted so the width is read after the pending layout pass, since getWidth returns 0
        // before the first layout.
        progressBarBangometerPrimary.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBarBangometer.getLayoutParams();
                params.width = (int) (progressBarBangometerPrimary.getWidth() * score);
                progressBarBangometer.setLayoutParams(params);
            }
        });
    }

    @OnClick({R.id.imgUserProfile, R.id.layoutProfile, R.id.buttonSignIn, R.id.buttonFacebook, R.id.buttonInstagram,
            R.id.textUnlock, R.id.ll_profile_share, R.id.ll_profile_logout, R.id.ll_contact_us, R.id.layoutThumb,
            R.id.buttonNotifications, R.id.layoutNotification})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgUserProfile:
            case R.id.layoutProfile:
                // Only a signed-in user can change the photo.
                if (!TextUtils.isEmpty(mUserDetails.getData().getUserId())) {
                    openPhotoChooser();
                }
                break;
            case R.id.buttonSignIn:
            case R.id.buttonFacebook:
                connectUsingFacebook();
                break;
            case R.id.buttonInstagram:
                launchActivity(InstagramPhotosActivity.getActivityIntent(getContext()));
                break;
            case R.id.textUnlock:
                launchActivity(BangometerActivity.getActivityIntent(getContext()));
                break;
            case R.id.ll_profile_share:
                shareApp();
                break;
            case R.id.ll_contact_us:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_email), null)));
                break;
            case R.id.ll_profile_logout:
                openLogout();
                break;
            case R.id.layoutThumb:
                // Flips between photo "1" and video "2", and showUser then swaps the views.
                valPhotoVideo = "1".equals(valPhotoVideo) ? "2" : "1";
                showUser();
                break;
            case R.id.buttonNotifications:
            case R.id.layoutNotification:
                openNotifications();
                break;
        }
    }

    /**
     * Each option dismisses the sheet before leaving the tab. The video and camera options open
     * the same camera screen, whose result says which kind of file was recorded.
     */
    private void openPhotoChooser() {
        final PhotoBottomSheetDialogFragment sheet = PhotoBottomSheetDialogFragment.newInstance();
        sheet.addListener(new PhotoBottomSheetDialogFragment.DailogListener() {
            @Override
            public void onVideoClick() {
                onCameraClick();
            }

            @Override
            public void onCameraClick() {
                sheet.dismiss();
                // The camera library's static capture field is reset before each launch.
                CameraHelper.mediaFile = null;
                startActivityForResult(new Intent(getActivity(), WhatsappCameraActivity.class), FROM_CAMERA);
            }

            @Override
            public void onGalleryClick() {
                sheet.dismiss();
                if (EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                    pickImageFromGallery();
                } else {
                    // Request code 5 comes back through onPermissionsGranted, which opens the
                    // picker once access is granted.
                    EasyPermissions.requestPermissions(ProfileFragment.this, getString(R.string.rationale_message_storage), 5, galleryPermissions);
                }
            }

            @Override
            public void onFacebookClick() {
                sheet.dismiss();
                launchActivity(FacebookAlbumsActivity.getActivityIntent(getContext()));
            }

            @Override
            public void onInstagramClick() {
                sheet.dismiss();
                launchActivity(InstagramPhotosActivity.getActivityIntent(getContext()));
            }
        });
        sheet.show(getChildFragmentManager(), PhotoBottomSheetDialogFragment.class.getSimpleName());
    }

    private void pickImageFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FROM_GALLERY);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 5 is the gallery request made in openPhotoChooser.
        if (requestCode == 5) {
            pickImageFromGallery();
        } else {
            super.onPermissionsGranted(requestCode, perms);
        }
    }

    /**
     * A picked or taken photo is cropped, then sent as the new profile photo; a recorded video is
     * sent with its thumbnail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result stops here, before any extra is read.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == FROM_GALLERY) {
            cropImage(data.getData());
        } else if (requestCode == FROM_CAMERA && data.getIntExtra("file_type", 0) == 1) {
            // file_type 1 marks a camera photo, which is cropped like a gallery pick; any other
            // camera result is handled as a video below.
            cropImage(Uri.fromFile(new File(data.getStringExtra("file_path"))));
        } else if (requestCode == FROM_CAMERA) {
            File video = new File(data.getStringExtra("file_path"));
            try {
                // The video is sent uncropped, with a thumbnail from FileUtils.getVideoThumbnail
                // and type "2"; any exception on the way shows a toast.
                connectUsingFacebook(null, video, FileUtils.getVideoThumbnail(getContext(), video.getPath()), "2");
            } catch (Exception e) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropped Uri is turned into a File, and a null file is dropped without any
            // message.
            File file = FileUtils.getFile(getContext(), CropImage.getActivityResult(data).getUri());
            if (file != null) {
                // Marks the profile as photo-based before the upload starts.
                mUserDetails.getData().setProfileImageOrVideo("1");
                connectUsingFacebook(file);
            }
        }
    }

    private void cropImage(Uri uri) {
        // Fixes the crop at 3 wide by 5 tall. Starting it with this fragment sends the result back
        // to onActivityResult under CropImage's request code.
        CropImage.activity(uri).setAspectRatio(3, 5).start(getContext(), this);
    }

    private void openNotifications() {
        final UserDetails.Data data = mUserDetails.getData();
        // Switches are stored as "1" or "0" strings, and any value other than "0", null included,
        // shows as on.
        final boolean[] checked = {!"0".equals(data.getNotiMatch()), !"0".equals(data.getNotiMessage()), !"0".equals(data.getNotiNearby())};
        new AlertDialog.Builder(mBaseAppCompatActivity)
                .setTitle(R.string.notifications)
                .setMultiChoiceItems(R.array.notification_types, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Taps change only this array and leave the user data alone until OK, so
                        // Cancel throws them away.
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes 0, 1 and 2 are match, message and nearby, in the item order of
                        // R.array.notification_types.
                        data.setNotiMatch(checked[0] ? "1" : "0");
                        data.setNotiMessage(checked[1] ? "1" : "0");
                        data.setNotiNearby(checked[2] ? "1" : "0");
                        // Saved on the device before the request, so the new switches stay there
                        // even if the server call fails.
                        UserPreference.getInstance(mBaseAppCompatActivity).setUserDetail(mUserDetails);
                        callUpdateProfile(new UpdateProfileRequest().withNotiMatch(data.getNotiMatch())
                                .withNotiMessage(data.getNotiMessage()).withNotiNearby(data.getNotiNearby()));
                    }
                })
                .show();
    }

    /**
     * The interest is kept, sent with the profile of a signed-in user, and the cards reload for it.
     */
    private void updateInterest(String interest) {
        // Returning early on an unchanged interest means a radio check made by showUser sends no
        // request for a value already stored.
        if (interest.equals(UserPreference.getInstance(mBaseAppCompatActivity).getInterest())) {
            return;
        }
        UserPreference.getInstance(mBaseAppCompatActivity).setInterest(interest);
        mUserDetails.getData().setInterest(interest);
        // A signed-in user gets the refresh broadcast once callUpdateProfile hears back from the
        // server; a signed-out user gets it at once.
        if (!TextUtils.isEmpty(mUserDetails.getData().getUserId())) {
            callUpdateProfile(new UpdateProfileRequest().withInterest(interest));
        } else {
            LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(new Intent("action_refresh"));
        }
    }

    /**
     * Adds the user id and sends the request as JSON in a multipart body with no file parts.
     * Success broadcasts action_refresh, which this fragment's own receiver does not listen for.
     */
    private void callUpdateProfile(UpdateProfileRequest request) {
        showProgressDialog();
        request.withUId(mUserDetails.getData().getUserId());
        Observable<LoginResponse> observable = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class)
                .updateProfile(new ArrayList<MultipartBody.Part>(), RequestBody.create(MediaType.parse("multipart/form-data"),
                        new Gson().toJson(request)));
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                hideProgressDialog();
                LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(new Intent("action_refresh"));
            }

            @Override
            public void onFailed(Throwable e) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * The Facebook option logs out fully; the Instagram option only clears the stored Instagram
     * token and saves the details.
     */
    private void openLogout() {
        final LogoutBottomSheetDialogFragment sheet = LogoutBottomSheetDialogFragment.newInstance();
        sheet.addListener(new LogoutBottomSheetDialogFragment.DailogListener() {
            @Override
            public void onFacebookClick() {
                sheet.dismiss();
                callLogout();
            }

            @Override
            public void onInstagramClick() {
                sheet.dismiss();
                mUserDetails.getData().setInstagramToken("");
                UserPreference.getInstance(mBaseAppCompatActivity).setUserDetail(mUserDetails);
            }
        });
        sheet.show(getChildFragmentManager(), LogoutBottomSheetDialogFragment.class.getSimpleName());
    }

    /**
     * The server hears of the log-out; the device forgets the login whatever it answers.
     */
    private void callLogout() {
        showProgressDialog();
        LogoutRequest request = new LogoutRequest().withData(new LogoutRequest().new Data()
                .withUId(mUserDetails.getData().getUserId())
                .withDeviceToken(UserPreference.getInstance(mBaseAppCompatActivity).getDeviceToken()));
        Observable<CommonResponse> observable = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class).userLogout(request);
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                loggedOut();
            }

            @Override
            public void onFailed(Throwable e) {
                loggedOut();
            }
        });
    }

    /**
     * Preferences and the singleton are cleared before action_logout goes out, so every receiver,
     * this fragment's showUser among them, already sees an empty user id.
     */
    private void loggedOut() {
        hideProgressDialog();
        logoutFacebook();
        UserPreference.getInstance(mBaseAppCompatActivity).clear();
        mUserDetails.clear();
        LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(new Intent("action_logout"));
    }

    /**
     * Reloads the signed-in user from the server.
     */
    @Override
    public void refresh(boolean hasItem) {
        // A signed-out user has nothing to fetch, so the tab is only redrawn.
        if (TextUtils.isEmpty(mUserDetails.getData().getUserId())) {
            showUser();
            return;
        }
        Observable<LoginResponse> observable = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class)
                .userDetails(new UserRequest().withData(new UserRequest().new Data().withUId(mUserDetails.getData().getUserId())));
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // A status other than "1" leaves the stored details unchanged. A null view means
                // the views showUser touches are gone.
                if (!response.getStatus().equals("1") || getView() == null) {
                    return;
                }
                LoginResponse.Response user = response.getResponse();
                UserDetails.Data data = mUserDetails.getData();
                // Each server field is copied into the shared singleton, which is then saved, so
                // other screens and later launches see the same details.
                data.setFirstName(user.getFirstname());
                data.setLastName(user.getLastname());
                data.setBirthday(user.getDob());
                data.setPhotoUrl(user.getProfilePic());
                data.setVideoUrl(user.getProfileVideo());
                data.setProfileImageOrVideo(user.getProfileImageOrVideo());
                data.setProfileVideoThumbnail(user.getProfileVideoThumbnail());
                data.setInterest(user.getInterest());
                data.setNotiMatch(user.getNotiMatch());
                data.setNotiMessage(user.getNotiMessage());
                data.setNotiNearby(user.getNotiNearby());
                data.setBangometer(user.getBangometer());
                UserPreference.getInstance(mBaseAppCompatActivity).setUserDetail(mUserDetails);
                // Redraws the tab and then the host's bangometer; the cast requires the host to be
                // a DashboardActivity.
                showUser();
                ((DashboardActivity) getActivity()).setBangometer();
            }

            @Override
            public void onFailed(Throwable e) {
                LogUtils.LOGE(TAG, "refresh: " + e);
            }
        });
    }
}
