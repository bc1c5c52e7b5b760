/*
 * Shown to a blocked user: it restores saved user data, shows terms and privacy links, and, if a
 * user id is known, requests the user's profile from the server. A reply with status "1" copies
 * the profile into the shared UserDetails, saves it with the block flag cleared and opens the
 * dashboard. The pending request is held as a Disposable and disposed in onDestroy.
 */
package com.zaltavik.bangin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.UserRequest;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.base.BaseAppCompatActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.zaltavik.bangin.view.CustomTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BlockUserActivity extends BaseAppCompatActivity {
    private static final String TAG = BlockUserActivity.class.getName();
    @BindView(R.id.textTermsConditions)
    CustomTextView textTermsConditions;
    private UserDetails mUserDetails;
    /**
     * Subscription for the profile request; disposing it in onDestroy stops its callbacks from
     * reaching a destroyed activity.
     */
    private Disposable disposable;

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, BlockUserActivity.class);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_block;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    private void initComponents() {
        mUserDetails = UserDetails.getInstance();
        // Saved login data is copied into the in-memory singleton first, because the user id
        // checked below and sent in the request both come from it.
        if (UserPreference.getInstance(mBaseAppCompatActivity).isUserLogin()) {
            UserDetails userDetails = UserPreference.getInstance(mBaseAppCompatActivity).getUserDetail();
            mUserDetails.setData(userDetails.getData());
        }

        SpannableString ss = new SpannableString(getString(R.string.terms_and_conditions_privacy_policy));
        // The spans cover fixed character ranges of the string: characters 0 to 19 open the terms
        // page and 23 to 36 the privacy page, so they depend on that string's wording; only the
        // terms range is underlined.
        ss.setSpan(new myClickableSpan(1), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, 20, 0);
        ss.setSpan(new myClickableSpan(2), 23, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTermsConditions.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // With no user id the screen only shows the links and sends no request.
        if (!TextUtils.isEmpty(mUserDetails.getData().getUserId()))
            callProfileAPI();
    }

    @OnClick({R.id.textTermsConditions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textTermsConditions:
                break;
        }
    }

    /**
     * Clickable span where pos picks the page: 1 opens terms and any other value opens privacy,
     * both through BrowserActivity with "Title" and "data" extras.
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
            intent.putExtra("Title", pos == 1 ? getString(R.string.terms) : getString(R.string.privacy));
            intent.putExtra("data", pos == 1 ? "https://app.example/terms.html" : "https://app.example/privacy.html");
            mBaseAppCompatActivity.startActivity(intent);
        }
    }
    private void callProfileAPI() {
        // The progress dialog shown here is hidden in both the success and the failure callback.
        showProgressDialog();
        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);

        Observable<LoginResponse> observable = userService.userDetails(createUserRequest());

        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");

                // Any status other than "1" only hides the dialog and leaves the user on this
                // screen.
                if (response.getStatus().equals("1")) {
                    LoginResponse.Response loginResponse = response.getResponse();
                    mUserDetails.getData().setFirstName(loginResponse.getFirstname());
                    mUserDetails.getData().setLastName(loginResponse.getLastname());
                    mUserDetails.getData().setVideoUrl(loginResponse.getProfileVideo());
                    mUserDetails.getData().setPhotoUrl(loginResponse.getProfilePic());
                    mUserDetails.getData().setProfileImageOrVideo(loginResponse.getProfileImageOrVideo());
                    mUserDetails.getData().setEmail(loginResponse.getEmail());
                    mUserDetails.getData().setInterest(loginResponse.getInterest());
                    mUserDetails.getData().setBangometer(loginResponse.getBangometer());
                    UserPreference.getInstance(mBaseAppCompatActivity).setInterest(loginResponse.getInterest());
                    // Saved after every field is copied, so the stored detail matches the
                    // in-memory one, and before the dashboard launches.
                    UserPreference.getInstance(mBaseAppCompatActivity).setUserDetail(mUserDetails);
                    UserPreference.getInstance(mBaseAppCompatActivity).setUserBlock(false);
                    launchActivity(DashboardActivity.getActivityIntent(mBaseAppCompatActivity));
                    mBaseAppCompatActivity.finish();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private UserRequest createUserRequest() {
        // Data is an inner class, so it is built on a second UserRequest instance; only the user
        // id is filled in.
        return new UserRequest().withData(new UserRequest().new Data()
                .withUId(mUserDetails.getData().getUserId()));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing after super.onDestroy cancels a request still in flight, so its callbacks
        // never reach the finished activity.
        disposeCall();
    }

    private void disposeCall() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
