/*
 * Shows the signed-in user's message list and reloads it on request. initView clears the
 * new-message and new-match flags, registers a local receiver for "action_refresh", and attaches
 * AdapterMessage over arrayMessageList to the RecyclerView. It then calls refresh, which loads
 * messages through UserService.userMessages when a user id exists and the network is up, and
 * otherwise offers a retry dialog. One Disposable tracks the request in flight. It is cancelled
 * before each new load, when the fragment becomes hidden, and in onDestroy. The receiver is
 * unregistered in both onDestroyView and onDestroy.
 */
package com.zaltavik.bangin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.adapter.AdapterMessage;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.UserRequest;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.base.BaseFragment;
import com.zaltavik.bangin.model.RefreshListener;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.DialogUtils;
import com.zaltavik.bangin.utils.GoogleAnalyticsHelper;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.NetworkUtils;
import com.zaltavik.bangin.utils.UserPreference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements RefreshListener {

    private static final String TAG = MessageFragment.class.getName();
    /**
     * The adapter is built over this list, so after initView the list is only cleared and
     * refilled, never reassigned, to keep the adapter's copy the same.
     */
    private List<MessageResponse.Response> arrayMessageList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutEmpty)
    RelativeLayout layoutEmpty;
    @BindView(R.id.buttonShare)
    LinearLayout buttonShare;

    private AdapterMessage mAdapterMessage;
    private UserDetails mUserDetails;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsHelper.getInstance().trackScreen(getString(R.string.tab_message));
    }

    private void initView() {
        // Opening this screen clears both flags that the messaging service sets when a message or
        // match arrives.
        UserPreference.getInstance(mBaseAppCompatActivity).setNewMessage(false);
        UserPreference.getInstance(mBaseAppCompatActivity).setNewMatch(false);
        IntentFilter intentFilter = new IntentFilter("action_refresh");
        // Registered in initView and unregistered with the view, so each view has it once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        mUserDetails = UserDetails.getInstance();
        // The empty layout stays hidden until a response leaves the list with zero rows.
        layoutEmpty.setVisibility(View.GONE);
        arrayMessageList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mBaseAppCompatActivity, R.drawable.vertical_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        mAdapterMessage = new AdapterMessage(mBaseAppCompatActivity, arrayMessageList);
        recyclerView.setAdapter(mAdapterMessage);
        // The first load passes true, so a progress dialog shows; broadcast-driven reloads pass
        // false.
        refresh(true);
    }

    private void callMessagesAPI(boolean isLoader) {
        if (isLoader) {
            showProgressDialog();
        }

        UserService apiService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        // The request carries only the current user's id, built by createUserRequest.
        Observable<MessageResponse> observable = apiService.userMessages(createUserRequest());
        // An earlier load still running is replaced by this one.
        disposeCall();
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse response) {
                // The finished subscription is released, so later disposable checks see no live
                // request.
                disposeCall();
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");
                arrayMessageList.clear();
                // Only status "1" adds rows; any other status leaves the list empty, so the empty
                // layout shows. For example, status "0" gives size 0 and VISIBLE.
                if (response.getStatus().equals("1")) {
                    arrayMessageList.addAll(response.getResponse());
                }
                mAdapterMessage.setData(arrayMessageList);
                layoutEmpty.setVisibility(arrayMessageList.size() == 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFailed(Throwable throwable) {
                disposeCall();
                hideProgressDialog();
                // On failure the list stays as refresh cleared it, and only a toast explains.
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private UserRequest createUserRequest() {
        return new UserRequest().withData(new UserRequest()
                .new Data().withUId(mUserDetails.getData().getUserId()));
    }

    @OnClick({R.id.buttonShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Builds a plain-text ACTION_SEND invite whose store address is made from this
                // app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
        }

    }

    @Override
    public void refresh(boolean isLoader) {
        LogUtils.LOGD(TAG, "refresh() called");
        // The list is cleared before any check. With an empty user id, refresh ends here without a
        // request.
        arrayMessageList.clear();
        layoutEmpty.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
            if (NetworkUtils.isInternetAvailable(mBaseAppCompatActivity)) {
                callMessagesAPI(isLoader);
            } else {
                // Offline, the dialog's retry button calls refresh(true) again, so it repeats
                // until the network is back or the user leaves.
                DialogUtils.showAlertDialog(mBaseAppCompatActivity, getString(R.string.app_name), getString(R.string.no_internet_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refresh(true);
                    }
                }, getString(R.string.retry), false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.LOGD(TAG, "isVisibleToUser: " + isVisibleToUser);
        // When the fragment is hidden, the spinner is closed only if a request is still live, and
        // then the request is dropped, so its callbacks never fire.
        if (!isVisibleToUser) {
            // When the fragment is hidden, any pending request is dropped, so its callbacks never
            // fire; its spinner goes with it.
            if (disposable != null && !disposable.isDisposed()) {
                hideProgressDialog();
            }
            disposeCall();
        }
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.LOGD(TAG, "BroadcastReceiver() ACTION = [" + intent.getAction() + "]");
            String action = intent.getAction();
            // Only "action_refresh" is handled; it reloads quietly, without the progress dialog.
            if ("action_refresh".equals(action)) {
                refresh(false);
            }
        }
    };

    private void disposeCall() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Holds the one request in flight; it is null before the first load.
     */
    private Disposable disposable;

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        // Cancels any load still running after the fragment is destroyed, so its callbacks can't
        // touch the destroyed views.
        disposeCall();

    }
}
