/*
 * Shows a stack of swipeable profile cards loaded from a nearby-users API, and records each accept
 * or reject. When there is no user id, the swipe is added to an offline list kept in preferences.
 * Otherwise it goes to SwipeService as a one-swipe request. Local broadcasts for login, logout,
 * match, message and refresh update the banners and reload the cards, and 10 stored offline swipes
 * lock swiping behind a sign-in layout with a blurred background. A photo flow runs from
 * permission checks through capture or gallery pick and cropping to PhotoPreviewActivity, parking
 * activity results in fields until a permission grant replays them. onCreateView binds views,
 * onActivityCreated restores the pending camera file and runs initView, onResume fetches users,
 * and onDestroy unregisters the receiver and disposes the latest call.
 */
package com.zaltavik.bangin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.activity.PhotoPreviewActivity;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.ReportRequest;
import com.zaltavik.bangin.api.request.SendMessageRequest;
import com.zaltavik.bangin.api.request.SwipeRequest;
import com.zaltavik.bangin.api.request.UsersNearby;
import com.zaltavik.bangin.api.response.CommonResponse;
import com.zaltavik.bangin.api.response.SendMessageResponse;
import com.zaltavik.bangin.api.response.UsersNearybyResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.model.RefreshListener;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.service.SwipeService;
import com.zaltavik.bangin.tinder.TinderCard;
import com.zaltavik.bangin.utils.BlurBuilder;
import com.zaltavik.bangin.utils.DialogUtils;
import com.zaltavik.bangin.utils.FileUtils;
import com.zaltavik.bangin.utils.GeneralUtils;
import com.zaltavik.bangin.utils.GoogleAnalyticsHelper;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.NetworkUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;
import com.theartofdev.edmodo.cropper.CropImage;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives three kinds of callback: refresh from the host as RefreshListener, grant and deny
 * results from EasyPermissions, and swipe, cancel and long-click events from each TinderCard it
 * creates with itself as the callback.
 */
public class CardsFragment extends SocialBaseFragment implements RefreshListener, EasyPermissions.PermissionCallbacks,
        TinderCard.CardCallback {
    private static final String TAG = CardsFragment.class.getName();

    /**
     * Mode values for checkForPermission; FROM_CAMERA doubles as a permission request code. The
     * other codes are literals: 3 for the gallery pick, 4 for the camera capture, 5 for the
     * gallery permission and 7 for the video permission.
     */
    private static final int FROM_GALLERY = 1;
    private static final int FROM_CAMERA = 2;

    /**
     * Holds the card stack; touch swiping is disabled while cards are rebuilt and while the
     * offline swipe limit is reached.
     */
    @BindView(R.id.swipeView)
    SwipePlaceHolderView mSwipView;

    /**
     * Set from the UserDetails singleton in initView; an empty user id in its data selects the
     * logged-out paths here and elsewhere.
     */
    UserDetails mUserDetails;
    @BindView(R.id.buttonTakePhotoVideo)
    CustomAppCompatButton buttonTakePhotoVideo;
    @BindView(R.id.textNewMessage)
    CustomTextView textNewMessage;
    @BindView(R.id.textTermsConditions)
    CustomTextView textTermsConditions;
    @BindView(R.id.viewNewMessage)
    CardView viewNewMessage;
    @BindView(R.id.textEmptyMessage)
    CustomTextView textEmptyMessage;
    @BindView(R.id.buttonSignIn)
    CustomAppCompatButton buttonSignIn;
    @BindView(R.id.buttonFacebook)
    CustomAppCompatButton buttonFacebook;
    @BindView(R.id.imgAccept)
    ImageView imgAccept;
    @BindView(R.id.imgDecline)
    ImageView imgDecline;

    /**
     * Storage-only set, checked before the gallery pick and before a picked image is handed to the
     * cropper.
     */
    private String[] galleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};

    /**
     * Storage plus camera, required both to start a capture and to process its result.
     */
    private String[] cameraGalleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * Storage, camera and audio; all four must be granted before PhotoPreviewActivity opens with a
     * null path.
     */
    private String[] videoPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * mRequestCode, mResultCode and mData hold an activity result that arrived without the needed
     * permissions, so onPermissionsGranted can replay it; initSelectedImage resets them.
     */
    private int mRequestCode;
    private int mResultCode;
    private Intent mData;
    /**
     * Set just before the capture activity starts and reset only when a capture returns RESULT_OK;
     * while true, a camera permission grant with no parked result does not start a second capture.
     */
    private boolean isCameraOpen;
    /**
     * Target file of a camera capture, written to the saved state so it survives a restart, then
     * replaced by the cropped file and finally set back to null.
     */
    private File mImageFile = null;
    /**
     * Last non-empty user list from the server; the match broadcast searches it by user id to find
     * whom to message.
     */
    private List<UsersNearybyResponse.Response> responseUsersList = new ArrayList<>();
    /**
     * Only the most recent API call is kept, because each call overwrites this, so disposeCall
     * cancels just that one.
     */
    private Disposable disposable;
    /**
     * User on the card that was last accepted or rejected; set by the swipe callbacks before
     * checkForLogin reads it.
     */
    private UsersNearybyResponse.Response uResponse;

    @BindView(R.id.layoutSignIn)
    FrameLayout layoutSignIn;

    Unbinder unbinder;

    /**
     * For a logged-out user, the growing offline list of swipes loaded from preferences. For a
     * logged-in user, a fresh request holding the one swipe just made.
     */
    SwipeRequest mSwipeRequest;

    /**
     * Handles the six actions registered in initView; each branch only changes banners, the
     * sign-in overlay or the card list.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtils.LOGD(TAG, "BroadcastReceiver() ACTION = [" + intent.getAction() + "]");
            // Login hides the lock overlay, calls tabsEnableDisable(false) and turns swiping back
            // on before the cards are reloaded under the new user id.
            if ("action_login".equals(intent.getAction())) {
                hideProgressDialog();
                layoutSignIn.setVisibility(View.GONE);
                ((DashboardActivity) getActivity()).tabsEnableDisable(false);
                mSwipView.enableTouchSwipe();
                callUsers();
            } else if ("action_update".equals(intent.getAction())) {
            } else if ("action_logout".equals((intent.getAction()))) {
                // After logout the offline list is read again, so 10 or more stored swipes lock
                // the stack at once.
                viewNewMessage.setVisibility(View.GONE);
                setSwipeRequestData();
            } else if ("action_match".equals((intent.getAction()))) {
                // A match carrying swipe data opens the message dialog for the matched user;
                // without data only the banner is shown.
                if (intent.hasExtra("data")) {
                    SwipeRequest swipeRequest = (SwipeRequest) intent.getSerializableExtra("data");
                    // Guards the loop below; an empty list simply finds no user and opens no
                    // dialog.
                    if (responseUsersList == null) {
                        responseUsersList = new ArrayList<>();
                    }

                    for (UsersNearybyResponse.Response response : responseUsersList) {

                        // Only the first swipe in the request is compared, and the loop stops at
                        // the first user whose id equals its receiver id.
                        if (response.getUId().equals(swipeRequest.getData().getSwipes().get(0).getReceiverUId())) {
                            dialogSendMessage(response);
                            break;
                        }
                    }

                } else {
                    textNewMessage.setText(getString(R.string.you_have_a_new_match));
                    viewNewMessage.setVisibility(View.VISIBLE);
                }
                // The stored flag is cleared so that the next initView does not broadcast this
                // match again.
                UserPreference.getInstance(mBaseAppCompatActivity).setNewMatch(false);
            } else if ("action_message".equals(intent.getAction())) {
                textNewMessage.setText(getString(R.string.you_have_a_new_message));
                viewNewMessage.setVisibility(View.VISIBLE);
                // As with matches, clearing the flag keeps initView from replaying the same
                // message banner.
                UserPreference.getInstance(mBaseAppCompatActivity).setNewMessage(false);
            } else if ("action_refresh".equals(intent.getAction())) {
                // Refresh hides the banner before reloading the cards.
                viewNewMessage.setVisibility(View.GONE);
                callUsers();
            }
        }
    };

    /**
     * Rebuilds mSwipeRequest before cards are filtered. A logged-in user gets an empty request, so
     * nothing is filtered. A logged-out user gets the stored offline list, or an empty one if none
     * is stored, and reaching 10 entries locks the stack. For example, 9 stored swipes leave
     * swiping on, and the 10th, added in checkForLogin, shows the overlay.
     */
    private void setSwipeRequestData() {

        mSwipeRequest = new SwipeRequest();
        if (TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {

            mSwipeRequest = UserPreference.getInstance(mBaseAppCompatActivity).getOfflineSwipe();

            if (mSwipeRequest == null) {
                mSwipeRequest = new SwipeRequest();
            }
            LogUtils.LOGD(TAG, "Offline Swipe: " + mSwipeRequest.getData().getSwipes().size());
            if (mSwipeRequest.getData().getSwipes().size() >= 10) {
                mSwipView.disableTouchSwipe();
                layoutSignIn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cards;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkLocationPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsHelper.getInstance().trackScreen(getString(R.string.tab_match));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.LOGD(TAG, "onActivityCreated()");
        // The camera may answer after the app was restarted: its target file comes back.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            // The file object is recreated from the saved path, so initSelectedImage can crop the
            // capture even after the process was restarted.
            mImageFile = new File(savedInstanceState.getString("image_file"));
        }
        // Runs after the base class has created the view, so the bound views used by initView
        // already exist.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a capture in progress has a file to save; with no file, nothing is stored and
        // onActivityCreated restores nothing.
        if (mImageFile != null) {
            outState.putString("image_file", mImageFile.getPath());
        }
    }

    /**
     * Registers the broadcast receiver and builds the terms text with its links. For a logged-out
     * user it restores the lock overlay, and it replays any pending match or message as a
     * broadcast.
     */
    private void initView() {

        // For a logged-in user this stays null until setupCards calls setSwipeRequestData;
        // checkForLogin replaces it before use in that case.
        mSwipeRequest = null;
        mUserDetails = UserDetails.getInstance();
        IntentFilter filter = new IntentFilter("action_login");
        filter.addAction("action_logout");
        filter.addAction("action_update");
        filter.addAction("action_match");
        filter.addAction("action_message");
        filter.addAction("action_refresh");
        // Registered here and unregistered in onDestroy; the replays sent at the end of this
        // method rely on this registration coming first.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);

        SpannableString ss = new SpannableString(getString(R.string.terms_and_conditions_privacy_policy));
        // The offsets are fixed character positions in the string resource: 0 to 20 opens the
        // terms page and 23 to 37 the privacy page. Only the first range is underlined. If the
        // text changes, these offsets must move, and a string shorter than 37 characters makes
        // setSpan throw.
        ss.setSpan(new myClickableSpan(1), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, 20, 0);
        ss.setSpan(new myClickableSpan(2), 23, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTermsConditions.setText(ss);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan objects.
        textTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());

        // Hidden by default and shown only when a logged-out user already has 10 or more offline
        // swipes.
        layoutSignIn.setVisibility(View.GONE);
        if (TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
            ((DashboardActivity) getActivity()).tabsEnableDisable(true);

            mSwipeRequest = UserPreference.getInstance(mBaseAppCompatActivity).getOfflineSwipe();

            if (mSwipeRequest == null) {
                mSwipeRequest = new SwipeRequest();
            }
            if (mSwipeRequest.getData().getSwipes().size() >= 10) {
                mSwipView.disableTouchSwipe();
                // The cached string is the blurred bitmap that BlurImage saved earlier, so the
                // overlay background appears without a download.
                String blurImage = UserPreference.getInstance(mBaseAppCompatActivity).getBlurImage();
                Bitmap bitmap = GeneralUtils.StringToBitMap(blurImage);
                Drawable background = new BitmapDrawable(getContext().getResources(), bitmap);
                layoutSignIn.setBackground(background);

                layoutSignIn.setVisibility(View.VISIBLE);
            }
        }

        // Pending match and message flags, set elsewhere in preferences, are sent as broadcasts so
        // the receiver shows the banner and clears the flag.
        viewNewMessage.setVisibility(View.GONE);
        if (UserPreference.getInstance(mBaseAppCompatActivity).isNewMatch()) {
            Intent intent = new Intent("action_match");
            LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
        }
        if (UserPreference.getInstance(mBaseAppCompatActivity).isNewMessage()) {
            Intent intent = new Intent("action_message");
            LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The card list is fetched again on every resume, which rebuilds the whole stack.
        callUsers();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the tab is hidden, the latest call is cancelled and the top card's web view is
        // cleared. The null check covers calls made before the views are bound.
        if (!isVisibleToUser) {
            disposeCall();
            if (mSwipView != null && mSwipView.getAllResolvers().size() > 0) {
                TinderCard tinderCard = (TinderCard) mSwipView.getAllResolvers().get(0);
                tinderCard.clearWebview();
            }
        }
    }

    /**
     * With no connection, a non-cancelable alert offers only a retry, which calls this method
     * again, so the alert repeats until the network is back.
     */
    private void callUsers() {
        if (NetworkUtils.isInternetAvailable(mBaseAppCompatActivity)) {
            callNearByUserAPI();
        } else {
            hideProgressDialog();
            DialogUtils.showAlertDialog(mBaseAppCompatActivity, getString(R.string.app_name), getString(R.string
                    .no_internet_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callUsers();
                }
            }, getString(R.string.retry), false);
        }
    }

    /**
     * Picks the logged-in or logged-out endpoint by whether a user id is set, and shows a progress
     * dialog that both callbacks hide. Status "1" with users builds the cards. Status "1" with no
     * users, or any status other than "1" and "2", clears the stack and shows the empty text.
     * Status "2" sends the action_block broadcast.
     */
    private void callNearByUserAPI() {
        LogUtils.LOGD(TAG, "callNearByUserAPI() called");
        showProgressDialog();

        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        Observable<UsersNearybyResponse> observable;
        if (!TextUtils.isEmpty(mUserDetails.getData().getUserId())) {
            observable = userService.usersListNearby(createUsersNearbyRequest());
        } else {
            observable = userService.usersListNearbyWithoutLogin(createUsersNearbyRequest());
        }
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<UsersNearybyResponse>() {
            @Override
            public void onSuccess(UsersNearybyResponse response) {
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");

                if (response.getStatus().equals("1")) {
                    if (response.getResponse().size() > 0) {
                        textEmptyMessage.setVisibility(View.GONE);
                        buttonSignIn.setVisibility(View.GONE);
                        setupCards(response.getResponse());
                    } else {
                        textEmptyMessage.setVisibility(View.VISIBLE);
                        // The sign-in button appears with the empty text only for a logged-out
                        // user.
                        buttonSignIn.setVisibility(TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId()) ? View.VISIBLE : View
                                .GONE);
                        mSwipView.removeAllViews();
                    }
                } else if (response.getStatus().equals("2")) {
                    Intent intent = new Intent("action_block");
                    LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
                } else {
                    textEmptyMessage.setVisibility(View.VISIBLE);
                    buttonSignIn.setVisibility(TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId()) ? View.VISIBLE : View
                            .GONE);
                    mSwipView.removeAllViews();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * Sends the current user id, which may be empty, and the saved interest, together with fixed
     * coordinate strings rather than a location read from the device.
     */
    private UsersNearby createUsersNearbyRequest() {

        return new UsersNearby().withData(new UsersNearby().new Data().withUId(mUserDetails.getData().getUserId())
                .withInterest(UserPreference.getInstance(mBaseAppCompatActivity).getInterest())
                .withLatitude("23.08108139")
                .withLongitude("72.52638245"));
    }

    /**
     * Rebuilds the stack from a server list. It skips users already in the offline swipe list and
     * gives the first cards a hint text based on the stored swipe count. For a logged-out user it
     * starts the background blur download. Swiping stays disabled from the start of the rebuild
     * until every card has been added.
     */
    private void setupCards(List<UsersNearybyResponse.Response> responseList) {
        LogUtils.LOGD(TAG, "setupCards() called");

        // This reference is what the match broadcast later searches, so it always holds the full
        // server list, including users skipped below.
        responseUsersList = responseList;
        mSwipView.disableTouchSwipe();
        mSwipView.addItemRemoveListener(new ItemRemovedListener() {
            @Override
            public void onItemRemoved(int count) {
                LogUtils.LOGD(TAG, "onItemRemoved: " + count);

                // The listener receives the count of cards left. At zero it shows the empty state;
                // otherwise it calls onLoad on the card now on top.
                if (count == 0) {
                    textEmptyMessage.setVisibility(View.VISIBLE);
                    buttonSignIn.setVisibility(TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId()) ? View
                            .VISIBLE : View.GONE);
                } else {
                    textEmptyMessage.setVisibility(View.GONE);
                    buttonSignIn.setVisibility(View.GONE);
                    TinderCard tinderCard = (TinderCard) mSwipView.getAllResolvers().get(0);
                    tinderCard.onLoad();
                }
            }
        });

        mSwipView.removeAllViews();

        // Card behaviour is set here: up to 5 visible cards, undo allowed, swipe distance factors,
        // and the layouts shown while swiping in and out.
        mSwipView.getBuilder()
                .setSwipeType(1)
                .setDisplayViewCount(5)
                .setIsUndoEnabled(true)
                .setWidthSwipeDistFactor(15)
                .setHeightSwipeDistFactor(20)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(0)
                        .setRelativeScale(0.0f)
                        .isAnimateScale(true)
                        .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));

        LogUtils.LOGD(TAG, "interest = [" + UserPreference.getInstance(mBaseAppCompatActivity).getInterest() + "]");

        // Must run before the loop so that the offline swipes from the last session filter out
        // users already swiped.
        setSwipeRequestData();

        List<SwipeRequest.Swipe> swipeList = new ArrayList<>();

        if (mSwipeRequest != null) {
            swipeList = mSwipeRequest.getData().getSwipes();
        }

        // The stored swipe count is capped at 3 by the swipe callbacks. At 0 the first card added
        // gets the go-ahead hint and the second gets keep-going. At 1 only the first card gets
        // keep-going, and at 2 or 3 no card gets a hint.
        int countSwipe = UserPreference.getInstance(mBaseAppCompatActivity).getSwipeCount();
        int indexCard = -1;
        for (int i = 0; i < responseUsersList.size(); i++) {
            UsersNearybyResponse.Response response = responseUsersList.get(i);
            boolean boolSwipe = false;

            for (SwipeRequest.Swipe swipe : swipeList) {
                if (swipe.getReceiverUId().equals(response.getUId())) {
                    boolSwipe = true;
                    break;
                }
            }
            if (!boolSwipe) {
                // The resolver count is the number of cards added so far in this loop, after
                // removeAllViews emptied the stack.
                if (countSwipe == 0 && mSwipView.getAllResolvers().size() == 0) {
                    // indexCard grows only for added cards, so a skipped user uses no index; with
                    // users A, B and C where B was already swiped, A gets 0 and C gets 1.
                    indexCard++;
                    mSwipView.addView(new TinderCard(mBaseAppCompatActivity, this, response, getString(R.string.go_ahead_swipe), indexCard));
                } else if (countSwipe == 0 && mSwipView.getAllResolvers().size() == 1) {
                    indexCard++;
                    mSwipView.addView(new TinderCard(mBaseAppCompatActivity, this, response, getString(R.string.keep_going), indexCard));
                } else if (countSwipe == 1 && mSwipView.getAllResolvers().size() == 0) {
                    indexCard++;
                    mSwipView.addView(new TinderCard(mBaseAppCompatActivity, this, response, getString(R.string.keep_going), indexCard));
                } else {
                    indexCard++;
                    mSwipView.addView(new TinderCard(mBaseAppCompatActivity, this, response, indexCard));
                }
            } else {
                LogUtils.LOGD(TAG, "Already Swipe User = [" + response.getUId() + "]");
            }
        }


        if (TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
            String url;
            // The list is never empty here, since callNearByUserAPI calls this only for a
            // non-empty list. With 15 users the picture at index 10 is blurred; with 4 users the
            // last one, at index 3, is used.
            if (responseUsersList.size() > 10) {
                url = responseList.get(10).getProfilePic();
            } else {
                url = responseList.get(responseUsersList.size() - 1).getProfilePic();
            }
            new BlurImage().execute(url);
        }

        mSwipView.enableTouchSwipe();

        // Every user may have been filtered out as already swiped, which leaves the stack empty
        // even though the server returned users.
        if (mSwipView.getAllResolvers().size() == 0) {
            textEmptyMessage.setVisibility(View.VISIBLE);
            buttonSignIn.setVisibility(TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId()) ? View.VISIBLE : View
                    .GONE);
        }

    }

    /**
     * uResponse must be set before checkForLogin, which builds the swipe from it. The swipe count
     * rises only while it is 2 or less, so it stops at 3; for example, 2 becomes 3 and 3 stays 3.
     */
    @Override
    public void onSwipingAccept(UsersNearybyResponse.Response resorces) {
        LogUtils.LOGD(TAG, "onSwipingAccept() called User = [" + resorces.getUId() + "]");
        uResponse = resorces;
        imgAccept.setVisibility(View.GONE);
        imgDecline.setVisibility(View.GONE);

        // true records the swipe with code 1, meaning accept.
        checkForLogin(true);
        int countSwipe = UserPreference.getInstance(mBaseAppCompatActivity).getSwipeCount();
        if (countSwipe <= 2) {
            UserPreference.getInstance(mBaseAppCompatActivity).setSwipeCount(++countSwipe);
        }
    }

    @Override
    public void onSwipingReject(UsersNearybyResponse.Response resorces) {
        LogUtils.LOGD(TAG, "onSwipingReject() called User = [" + resorces.getUId() + "]");

        uResponse = resorces;
        imgAccept.setVisibility(View.GONE);
        imgDecline.setVisibility(View.GONE);

        // false records the swipe with code 2, meaning reject; the count update below matches the
        // accept path.
        checkForLogin(false);
        int countSwipe = UserPreference.getInstance(mBaseAppCompatActivity).getSwipeCount();
        if (countSwipe <= 2) {
            UserPreference.getInstance(mBaseAppCompatActivity).setSwipeCount(++countSwipe);
        }
    }

    @Override
    public void onSwipeInState() {

    }

    @Override
    public void onSwipeOutState() {

    }

    @Override
    public void onSwipeCancelState() {
        // Hides both overlay icons so that neither remains after a swipe is dropped back onto the
        // stack.
        imgAccept.setVisibility(View.GONE);
        imgDecline.setVisibility(View.GONE);
    }

    @Override
    public void setOnLongClickListener(UsersNearybyResponse.Response resorces) {
        LogUtils.LOGD(TAG, "setOnLongClickListener() called with: User = [" + resorces.getUId() + "]");
        // Reporting needs a reporter id, so a long press does nothing for a logged-out user.
        if (!TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
            dialogReport(resorces);
        }
    }

    private void dialogReport(UsersNearybyResponse.Response resorces) {

        final Dialog dialog = new Dialog(mBaseAppCompatActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_user);
        dialog.setCancelable(false);

        EditText edtReportMessage = (EditText) dialog.findViewById(R.id.edtReportMessage);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonReport = (Button) dialog.findViewById(R.id.buttonReport);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportMessage = edtReportMessage.getText().toString().trim();
                if (TextUtils.isEmpty(reportMessage)) {
                    showToast(getString(R.string.report_comment));
                } else {
                    dialog.dismiss();
                    final String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(reportMessage);
                    callReportUserAPI(resorces, toServerUnicodeEncoded);
                }
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Posts the reporter id, reported id and escaped comment. This replaces the stored disposable,
     * so a later disposeCall cancels this call and no longer the user-list fetch. Success only
     * hides the progress dialog.
     */
    private void callReportUserAPI(UsersNearybyResponse.Response resorces, String reportMessage) {
        LogUtils.LOGD(TAG, "callNearByUserAPI() called");
        showProgressDialog();

        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        ReportRequest reportRequest = new ReportRequest().withData(new ReportRequest().new Data().withReportedByUId
                (mUserDetails.getData().getUserId())
                .withReportedToUId(resorces.getUId())
                .withComments(reportMessage));

        Observable<CommonResponse> observable = userService.userReport(reportRequest);
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");

                if (response.getStatus().equals("1")) {
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * The three branches are logged out, logged in with a connection, and logged in without one.
     * Logged out, the swipe joins the offline list, which is saved after each swipe, and the 10th
     * entry locks the stack. Logged in, a new one-swipe request goes to SwipeService and the share
     * prompt is checked. Without a connection, only a toast is shown and the swipe is not recorded
     * anywhere.
     */
    private void checkForLogin(boolean isSwipe) {

        if (TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
            SwipeRequest.Swipe swipe = new SwipeRequest().new Swipe();
            swipe.setSwipe(isSwipe ? 1 : 2);
            swipe.setReceiverUId(String.valueOf(uResponse.getUId()));
            // Relies on setupCards having set mSwipeRequest through setSwipeRequestData, because
            // initView leaves it null.
            mSwipeRequest.getData().getSwipes().add(swipe);

            UserPreference.getInstance(mBaseAppCompatActivity).setOfflineSwipe(mSwipeRequest);
            if (mSwipeRequest.getData().getSwipes().size() >= 10) {
                mSwipView.disableTouchSwipe();
                layoutSignIn.setVisibility(View.VISIBLE);
            }
            LogUtils.LOGD(TAG, "Offline Swipe: " + mSwipeRequest.getData().getSwipes().size());

        } else if (NetworkUtils.isInternetAvailable(mBaseAppCompatActivity)) {
            mSwipeRequest = new SwipeRequest();
            SwipeRequest.Swipe swipe = new SwipeRequest().new Swipe();
            swipe.setSwipe(isSwipe ? 1 : 2);
            swipe.setReceiverUId(String.valueOf(uResponse.getUId()));
            mSwipeRequest.getData().getSwipes().add(swipe);

            callSwipeAPI();
            checkShareApp();

        } else {
            hideProgressDialog();
            showToast(getString(R.string.no_internet_message));
        }
    }

    private void checkShareApp() {
        // When the stored share counter reaches 50 or more, it is reset to 0 before shareApp runs,
        // so the prompt is not shown again on the next swipe.
        if (UserPreference.getInstance(mBaseAppCompatActivity).getShareApp() >= 50) {
            UserPreference.getInstance(mBaseAppCompatActivity).setShareApp(0);
            shareApp();
        }
    }

    /**
     * The sender id is added at the last moment, and the whole request travels as a serializable
     * extra; the service, not this fragment, makes the network call.
     */
    private void callSwipeAPI() {
        mSwipeRequest.getData().setSenderUId(UserDetails.getInstance().getData().getUserId());
        Intent intent = new Intent(mBaseAppCompatActivity, SwipeService.class);
        intent.putExtra("Data", mSwipeRequest);
        mBaseAppCompatActivity.startService(intent);
    }

    private void disposeCall() {
        // Both checks keep this harmless when no call has started yet or the latest one has
        // already finished or been cancelled.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * textTermsConditions is bound but matches no case here, since its clicks are handled by the
     * spans. The photo/video button uses mode 4, the video permission set.
     */
    @OnClick({R.id.textTermsConditions, R.id.buttonTakePhotoVideo, R.id.buttonFacebook, R.id.viewNewMessage, R.id.buttonSignIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonTakePhotoVideo:
                checkForPermission(4);
                break;
            case R.id.viewNewMessage:
                ((DashboardActivity) getActivity()).changeTab(4);
                viewNewMessage.setVisibility(View.GONE);
                break;
            case R.id.buttonSignIn:
            case R.id.buttonFacebook:
                connectUsingFacebook();
                break;
        }
    }

    private void checkForPermission(int isForGalleryOrCamera) {
        LogUtils.LOGD(TAG, "checkForPermission() : " + isForGalleryOrCamera);

        // FROM_GALLERY asks with request code 5. Mode 4 asks with code 7 and, once every
        // permission is held, opens the preview with no file. Any other mode asks with FROM_CAMERA
        // for storage and camera together.
        if (isForGalleryOrCamera == FROM_GALLERY) {
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                pickImageFromGallery();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), 5, galleryPermissions);
            }
        } else if (isForGalleryOrCamera == 4) {
            if (EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                startActivity(PhotoPreviewActivity.getActivityIntent(getContext(),null));
            } else if (!EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_msg_profile), 7, videoPermissions);
            }
        } else {
            if (EasyPermissions.hasPermissions(getContext(), cameraGalleryPermissions)) {
                captureImage();
            } else if (!EasyPermissions.hasPermissions(getContext(), cameraGalleryPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, cameraGalleryPermissions);
            } else if (!EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, galleryPermissions);
            } else if (!EasyPermissions.hasPermissions(getContext(), cameraPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, cameraPermissions);
            }
        }
    }

    /**
     * Starts the picker with request code 3; checkPermissionOnActivityResult receives the result.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    /**
     * On M and later the file goes in the app's own pictures folder. On older versions it goes in
     * a folder named after the app on shared storage, created if absent. createTempFile adds a
     * unique part to the timestamped prefix. The result is also kept in mImageFile, so
     * onSaveInstanceState can persist it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        mImageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return mImageFile;
    }

    /**
     * Does nothing when no app can handle the capture intent or the file cannot be created. On M
     * and later the file is shared through a FileProvider URI, whose authority must match the
     * provider declared for the package plus ".fileprovider". Older versions pass a plain file
     * URI.
     */
    private void captureImage() {
        LogUtils.LOGD(TAG, "captureImage() called");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = Uri.fromFile(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    photoURI = FileProvider.getUriForFile(mBaseAppCompatActivity, mBaseAppCompatActivity
                            .getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                isCameraOpen = true;
                startActivityForResult(takePictureIntent, 4);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.LOGD(TAG, "onPermissionsGranted() called with");
        super.onPermissionsGranted(requestCode, perms);
        // EasyPermissions can report a partial grant, so the full set is checked again before a
        // parked result is replayed.
        if (requestCode == 5) {
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                if (mData != null)
                    initSelectedImage(mRequestCode, mResultCode, mData);
            }
        } else {
            if (requestCode == FROM_CAMERA && EasyPermissions.hasPermissions(getContext(), cameraGalleryPermissions)) {
                LogUtils.LOGD(TAG, "onPermissionsGranted() called with: requestCode = [" + requestCode + "], perms = [" + perms + "]");
                // A parked capture result is processed first. With none, a new capture starts
                // unless one is already open.
                if (mData != null) {
                    initSelectedImage(mRequestCode, mResultCode, mData);
                } else if (!isCameraOpen) {
                    captureImage();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.LOGD(TAG, "onActivityResult()");
        // Every result goes through the permission gate, because cropping and reading the image
        // need storage access.
        checkPermissionOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the raw result onto onPermissionsGranted and onPermissionsDenied of
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private void checkPermissionOnActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "checkPermissionOnActivityResult()");
        // Gallery (3) and camera (4) results are parked and permission is requested when access is
        // missing. The camera case uses FROM_CAMERA so that the matching branch in
        // onPermissionsGranted replays it. Crop results are stored, then processed at once.
        if (requestCode == 3) {
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), 5, galleryPermissions);
            }
        } else if (requestCode == 4) {
            if (EasyPermissions.hasPermissions(getContext(), cameraGalleryPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), FROM_CAMERA, cameraGalleryPermissions);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mData = data;
            initSelectedImage(requestCode, resultCode, data);
        }
    }

    /**
     * Picked and captured images both go to the cropper with a fixed 3:5 aspect ratio and with
     * flipping and rotation turned off. A successful crop is resolved to a file and opened in
     * PhotoPreviewActivity. Any non-OK result skips straight to the reset below.
     */
    private void initSelectedImage(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "checkPermissionOnActivityResult()");
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            CropImage.activity(data.getData())
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setAspectRatio(3, 5)
                    .setAutoZoomEnabled(true)
                    .setInitialCropWindowPaddingRatio(0)
                    .start(getContext(), this);
        } else if (requestCode == 4 && resultCode == Activity
                .RESULT_OK) {
            isCameraOpen = false;
            // The URI is built from mImageFile here, before the reset below sets it to null, so
            // this order must stay.
            CropImage.activity(Uri.fromFile(mImageFile))
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setAutoZoomEnabled(true)
                    .setAspectRatio(3, 5)
                    .setInitialCropWindowPaddingRatio(0)
                    .start(getContext(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read from the intent before resultCode is checked.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                mImageFile = FileUtils.getFile(getContext(), resultUri);
                if (mImageFile != null) {
                    startActivity(PhotoPreviewActivity.getActivityIntent(getContext(), mImageFile.getPath()));
                }
            }
        }
        // The saved result is cleared so it is not replayed by a later permission grant, and the
        // photo, now with the cropper or the preview, so no chat message sends it.
        mRequestCode = 0;
        mResultCode = 0;
        mData = null;
        mImageFile = null;
    }

    @Override
    public void refresh(boolean refreshing) {
        LogUtils.LOGD(TAG, "refresh() called");
        // The flag is ignored; every refresh reloads the whole card list.
        callUsers();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first, so no broadcast reaches views that are going away; the
        // latest API call is then disposed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        disposeCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to the view created by the base class;
        // onDestroyView releases them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Progress overlay inside the current chat dialog; dialogSendMessage sets it each time, and
     * callSendMessageAPI shows and hides it.
     */
    private RelativeLayout dailogProgress;
    /**
     * At most one chat dialog exists, because a new one first cancels the previous one.
     */
    private Dialog dialogMessage;

    /**
     * Builds a chat dialog for the matched user, showing the first name and profile picture. The
     * picture is cropped to fill when its URL starts with a fixed host prefix and stretched
     * otherwise. Send stays disabled until the field has text.
     */
    private void dialogSendMessage(final UsersNearybyResponse.Response response) {
        LogUtils.LOGD(TAG, "dialogSendMessage() called with: response = [" + response + "]");

        if (dialogMessage != null) {
            dialogMessage.cancel();
        }
        dialogMessage = new Dialog(mBaseAppCompatActivity);
        dialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMessage.setContentView(R.layout.dailog_chat);
        dialogMessage.setCancelable(false);

        Toolbar toolbar = (Toolbar) dialogMessage.findViewById(R.id.toolbar);
        // The toolbar gets a title but is hidden, so the title is not visible.
        toolbar.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.fullname, response.getFirstname(), ""));

        dailogProgress = (RelativeLayout) dialogMessage.findViewById(R.id.rl_progress_dialog);

        ImageView imgUserProfile = (ImageView) dialogMessage.findViewById(R.id.imgUserProfile);
        CustomTextView textMessage = (CustomTextView) dialogMessage.findViewById(R.id.textMessage);
        textMessage.setText(getString(R.string.str_meet_username, response.getFirstname()));

        if (response.getProfilePic().startsWith("https://graph.facebook.com/")) {
            imgUserProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imgUserProfile.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Glide.with(mBaseAppCompatActivity).load(response.getProfilePic()).into(imgUserProfile);

        final EditText editMessage = (EditText) dialogMessage.findViewById(R.id.editMessage);

        final Button buttonSend = (Button) dialogMessage.findViewById(R.id.buttonSend);
        buttonSend.setEnabled(false);
        buttonSend.setTextColor(ContextCompat.getColor(getContext(), R.color.button_disable));

        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any character, a space included, enables Send; trimming happens only when Send
                // is pressed.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    buttonSend.setEnabled(false);
                    buttonSend.setTextColor(ContextCompat.getColor(getContext(), R.color.button_disable));
                } else {
                    buttonSend.setEnabled(true);
                    buttonSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = editMessage.getText().toString().trim();
                // Text that is only whitespace trims to empty, so nothing is sent and the dialog
                // stays open.
                if (!TextUtils.isEmpty(message)) {
                    editMessage.setText("");
                    dialogMessage.cancel();

                    final String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(message);
                    callSendMessageAPI(toServerUnicodeEncoded, response);
                }
            }
        });

        dialogMessage.show();
        dialogMessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Sends the request as JSON in a multipart body, adding an "image" part only when mImageFile
     * is set. A status other than "1" or a failure shows a toast; both callbacks hide the progress
     * overlay.
     */
    private void callSendMessageAPI(String message, UsersNearybyResponse.Response response) {
        LogUtils.LOGD(TAG, "callNearByUserAPI() called");
        dailogProgress.setVisibility(View.VISIBLE);

        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);

        SendMessageRequest messageRequest = new SendMessageRequest().withSenderUId(mUserDetails.getData().getUserId())
                .withRecevierUId(response.getUId())
                .withMessage(message);

        String chatRequestData;

        MultipartBody.Part itemImage = null;
        if (mImageFile != null) {
            if (mImageFile != null && !TextUtils.isEmpty(mImageFile.getAbsolutePath())) {
                File file = FileUtils.getFile(mBaseAppCompatActivity, mImageFile.getAbsolutePath());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                itemImage = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            }
        }

        // The JSON goes as its own form-data body, and the service method pairs it with the
        // optional image part.
        chatRequestData = new Gson().toJson(messageRequest);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), chatRequestData);
        Observable<SendMessageResponse> observable = userService.sendMessage(itemImage, requestBody);
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<SendMessageResponse>() {
            @Override
            public void onSuccess(SendMessageResponse response) {

                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");
                dailogProgress.setVisibility(View.GONE);
                if (response.getStatus().equals("1")) {
                } else {
                    showToast(getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                dailogProgress.setVisibility(View.GONE);
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * Downloads one image off the main thread. On the main thread it blurs the image, stores it in
     * preferences as a string for initView to reuse, and sets it as the sign-in overlay
     * background. If the download fails, nothing happens.
     */
    private class BlurImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute then does
                // nothing.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
            } finally {
                // The connection is released on success and on failure alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Any error while blurring or setting the background is caught and printed, so a
            // missing context does not crash the task.
            if (result != null) {
                try {
                    // The bitmap goes through BlurBuilder.fastblur twice, first with (0.4, 25) and
                    // then with (0.4, 20) on the result of the first pass.
                    Bitmap loadBgBitmap1 = BlurBuilder.fastblur(result, 0.4f, 25);
                    Bitmap loadBgBitmap = BlurBuilder.fastblur(loadBgBitmap1, 0.4f, 20);
                    String bitmapToString = GeneralUtils.BitMapToString(loadBgBitmap);

                    UserPreference.getInstance(mBaseAppCompatActivity).setBlurImage(bitmapToString);
                    Drawable background = new BitmapDrawable(getContext().getResources(), loadBgBitmap);
                    layoutSignIn.setBackground(background);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Link span for the terms text. Position 1 opens the terms page; any other value opens the
     * privacy page. Both open in BrowserActivity with a title extra and the page address in the
     * data extra.
     */
    public class myClickableSpan extends ClickableSpan {
        int pos;

        public myClickableSpan(int position) {
            pos = position;
        }


        @Override
        public void onClick(View widget) {
            LogUtils.LOGD(TAG, "onClick() = [" + (pos == 1 ? "https://app.example/terms.html" : "https://app.example/privacy.html") + "]");

            Intent intent = new Intent(mBaseAppCompatActivity, BrowserActivity.class);
            intent.putExtra("Title", (pos == 1 ? getString(R.string.terms) : getString(R.string.privacy)));
            intent.putExtra("data", (pos == 1 ? "https://app.example/terms.html" : "https://app.example/privacy.html"));
            mBaseAppCompatActivity.startActivity(intent);
        }

    }
}
