/*
 * Runs a one-to-one chat with the user passed in the launching intent: it loads the message
 * history, then reloads it every five seconds, and sends text or photo messages through the same
 * user service. Each send first appends a local row to the adapter, so the message shows before
 * the server answers. Photos come from the gallery or the camera and pass a permission check. They
 * are then downscaled, turned upright from their EXIF tag, recompressed to JPEG and uploaded as a
 * multipart part. A settings sheet offers muting, unmatching and reporting; an unmatch or a status
 * "2" send reply sends a local "action_refresh" broadcast and closes the screen, while mImageFile
 * and the stored request code, result code and data carry state between these steps.
 */
package com.zaltavik.bangin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.adapter.AdapterChat;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.MessageRequest;
import com.zaltavik.bangin.api.request.NotificationRequest;
import com.zaltavik.bangin.api.request.ReportRequest;
import com.zaltavik.bangin.api.request.SendMessageRequest;
import com.zaltavik.bangin.api.request.UnmatchRequest;
import com.zaltavik.bangin.api.response.CommonResponse;
import com.zaltavik.bangin.api.response.MessageHistoryResponse;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.api.response.SendMessageResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.base.BaseAppCompatActivity;
import com.zaltavik.bangin.bottomsheet.ChatPhotoBottomSheetDialogFragment;
import com.zaltavik.bangin.bottomsheet.LogoutBottomSheetDialogFragment;
import com.zaltavik.bangin.bottomsheet.SettingBottomSheetDialogFragment;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.DialogUtils;
import com.zaltavik.bangin.utils.FileUtils;
import com.zaltavik.bangin.utils.GoogleAnalyticsHelper;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.NetworkUtils;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
 * Implements the permission callbacks so that onRequestPermissionsResult can hand results back
 * through EasyPermissions to onPermissionsGranted and onPermissionsDenied.
 */
public class ChatActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = ChatActivity.class.getName();


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.buttonSend)
    CustomAppCompatButton buttonSend;
    @BindView(R.id.layoutEmpty)
    FrameLayout layoutEmpty;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.textMessage)
    CustomTextView textMessage;
    @BindView(R.id.editMessage)
    EditText editMessage;
    @BindView(R.id.imgSendFile)
    ImageView imgSendFile;
    @BindView(R.id.layoutChatBottom)
    LinearLayout layoutChatBottom;
    /**
     * Returns an intent with no extras. onCreate reads the chat partner from a serializable "data"
     * extra, so callers must add one, or initComponents fails on a null partner.
     */
    public static Intent getActivityIntent(Context context) {
        return new Intent(context, ChatActivity.class);
    }

    /**
     * Holds the rows from the last history reply; callChatHistoryAPI replaces it with a new list
     * on every successful load before handing it to the adapter.
     */
    private ArrayList<MessageHistoryResponse.Response> messageList = new ArrayList<>();
    /**
     * The chat partner taken from the "data" extra. Its UId goes into every request, and its
     * notification status is flipped here after a successful mute call.
     */
    private MessageResponse.Response mReceiverUserResponse;
    private AdapterChat mAdapterChat;
    private UserDetails mUserDetails;
    // Every call of this screen, so that all are disposed when it goes.
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Created once, after the first successful history load, and cleared in onDestroy; while it is
     * non-null, no second polling loop is started.
     */
    private Handler mHandler;
    private boolean isNoInternetShown;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mReceiverUserResponse = (MessageResponse.Response) bundle.getSerializable("data");
            // The meet text is set only when a first name is present; otherwise the layout's own
            // text stays.
            if (mReceiverUserResponse != null && !TextUtils.isEmpty(mReceiverUserResponse.getFirstname())) {
                textMessage.setText(getString(R.string.str_meet_username, mReceiverUserResponse.getFirstname()));
            }

        }

        // Must run before callChatHistory, because the history request reads mUserDetails, which
        // initComponents assigns.
        initComponents();

        // Passing true shows the progress dialog for this first load only; the polling runs pass
        // false.
        callChatHistory(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsHelper.getInstance().trackScreen(getString(R.string.screen_chat));
    }

    private void initComponents() {

        toolbar.setNavigationIcon(R.drawable.icon_arrow);
        // The fullname format gets the first name and an empty second argument.
        toolbar.setTitle(getString(R.string.fullname, mReceiverUserResponse.getFirstname(), ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mUserDetails = UserDetails.getInstance();
        layoutEmpty.setVisibility(View.GONE);

        Glide.with(mBaseAppCompatActivity).load(mReceiverUserResponse.getProfilePic()).into(imgUserProfile);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseAppCompatActivity);
        // Stacking from the end keeps the newest messages, at the end of the list, next to the
        // input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        messageList = new ArrayList<>();
        mAdapterChat = new AdapterChat(mBaseAppCompatActivity, messageList);
        recyclerView.setAdapter(mAdapterChat);

        // Starts disabled because the edit box starts empty; the watcher below keeps the enabled
        // state and the colour in step with the text.
        buttonSend.setEnabled(false);
        buttonSend.setTextColor(ContextCompat.getColor(this, R.color.button_disable));
        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as non-empty here and enables the button;
                // onViewClicked trims it and then sends nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    buttonSend.setEnabled(false);
                    buttonSend.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.button_disable));
                } else {
                    buttonSend.setEnabled(true);
                    buttonSend.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Calls the API only when the network is up. Otherwise it shows an alert whose retry button
     * clears the flag and tries again with the same loader setting.
     */
    private void callChatHistory(final boolean isLoader) {
        if (NetworkUtils.isInternetAvailable(mBaseAppCompatActivity)) {
            callChatHistoryAPI(isLoader);
        } else if (!isNoInternetShown) {
            // One alert at a time: the polls while it is up add none.
            isNoInternetShown = true;
            DialogUtils.showAlertDialog(mBaseAppCompatActivity,
                    getString(R.string.app_name),
                    getString(R.string.no_internet_message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isNoInternetShown = false;
                            callChatHistory(isLoader);
                        }
                    }, getString(R.string.retry), false);
        }
    }

    /**
     * Requests the history between the signed-in user and the partner, with the history id fixed
     * at "0", and replaces the adapter content with the reply.
     */
    private void callChatHistoryAPI(boolean isLoader) {

        LogUtils.LOGD(TAG, "callNearByUserAPI() called");
        if (isLoader) {
            showProgressDialog();
        }
        String chatHistoryId = "0";
        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        MessageRequest messageRequest = new MessageRequest().withData(new MessageRequest().new Data()
                .withSenderUId(mUserDetails.getData().getUserId())
                .withRecevierUId(mReceiverUserResponse.getUId()).withUchId(chatHistoryId));

        Observable<MessageHistoryResponse> observable = userService.userChatHistory(messageRequest);
        disposable.add(RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<MessageHistoryResponse>() {
            @Override
            public void onSuccess(MessageHistoryResponse response) {
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");

                messageList = new ArrayList<>();
                // A reply whose status is not "1" leaves the new list empty, so the adapter gets
                // no rows and the empty layout is shown.
                if (response.getStatus().equals("1")) {
                    messageList.addAll(response.getResponse());
                    recyclerView.scrollToPosition(mAdapterChat.getItemCount() - 1);
                }
                mAdapterChat.addAll(messageList);

                layoutEmpty.setVisibility(messageList.size() == 0 ? View.VISIBLE : View.GONE);
                // Starts polling at most once: the first successful load creates the handler and
                // posts the runnable right away, and later loads see the handler and skip this. It
                // also needs a non-empty signed-in user id.
                if (mHandler == null && !TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
                    mHandler = new Handler();
                    mHandler.post(mRunnableChat);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
            }
        }));
    }

    // Polls the chat history every 5 seconds
    Runnable mRunnableChat = new Runnable() {
        @Override
        public void run() {
            // Runs without a loader. When offline this may show the alert instead, and the repost
            // below still happens, so polling goes on once the network is back.
            callChatHistory(false);
            // Reposts whether or not the call succeeds, so the loop runs until onDestroy removes
            // the callback.
            mHandler.postDelayed(mRunnableChat, 5000);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up starts a new DashboardActivity, with this class name as its "data" extra, and closes
        // the chat instead of going back through the stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, DashboardActivity.class);
                upIntent.putExtra("data", TAG);
                startActivity(upIntent);
                finish();
                return true;
            case R.id.action_settings:
                openSetting();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After the normal back handling, a local "action_refresh" broadcast tells listening screens
     * to reload.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent("action_refresh");
        LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
        finish();
    }

    /**
     * Each sheet action dismisses the sheet before its next step. Unmatch asks for confirmation
     * first, and report opens a form.
     */
    private void openSetting() {
        final SettingBottomSheetDialogFragment settingBottomSheetDialogFragment = SettingBottomSheetDialogFragment.newInstance();
        settingBottomSheetDialogFragment.setModel(mReceiverUserResponse);
        settingBottomSheetDialogFragment.addListener(new SettingBottomSheetDialogFragment.DailogListener() {
            @Override
            public void onMutuNotificationClick() {
                settingBottomSheetDialogFragment.dismiss();
                callMuteUnMuteNotificationAPI();
            }

            @Override
            public void onUnmatchClick() {
                LogUtils.LOGD(TAG, "onUnmatchClick() called");
                settingBottomSheetDialogFragment.dismiss();
                // Only the second listener does anything; it starts the unmatch call.
                DialogUtils.showConfirmDialog(mBaseAppCompatActivity,
                        getString(R.string.unmatch_message, mReceiverUserResponse.getFirstname()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                callUnmatchAPI();
                            }
                        }, getString(R.string.cancel), getString(R.string.unmatch), true);
            }

            @Override
            public void onReportClick() {
                settingBottomSheetDialogFragment.dismiss();
                dialogReport();
            }
        });
        settingBottomSheetDialogFragment.show(getSupportFragmentManager(), LogoutBottomSheetDialogFragment.class.getSimpleName());
    }

    /**
     * Sends the opposite of the partner's current status: "0" goes out as "1", and any other value
     * as "0". On reply status "1" the local value flips the same way, so the next tap sends the
     * reverse; for example "0" sends "1" and then stores "1".
     */
    private void callMuteUnMuteNotificationAPI() {
        showProgressDialog();
        NotificationRequest request = new NotificationRequest().withData(new NotificationRequest().new Data()
                .withSenderUId(mUserDetails.getData().getUserId())
                .withRecevierUId(mReceiverUserResponse.getUId())
                .withNotificationStatus(mReceiverUserResponse.getNotificationStatus().equals("0") ? "1" : "0"));
        UserService userService = ApiFactory.getInstance(this).provideService(UserService.class);

        Observable<CommonResponse> observable = userService.setNotificationAlert(request);

        RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                hideProgressDialog();
                if (commonResponse.getStatus().equals("1")) {
                    if (mReceiverUserResponse.getNotificationStatus().equals("1")) {
                        mReceiverUserResponse.setNotificationStatus("0");
                    } else {
                        mReceiverUserResponse.setNotificationStatus("1");
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Builds a report form that cannot be cancelled from outside; it closes only through Cancel or
     * through a non-blank report.
     */
    private void dialogReport() {
        final Dialog dialog = new Dialog(mBaseAppCompatActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_user);
        dialog.setCancelable(false);

        final EditText edtReportMessage = (EditText) dialog.findViewById(R.id.edtReportMessage);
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
                // Blank or whitespace-only text keeps the dialog open with a prompt.
                if (TextUtils.isEmpty(reportMessage)) {
                    showToast(getString(R.string.report_comment));
                } else {
                    dialog.dismiss();
                    String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(reportMessage);
                    callReportUserAPI(toServerUnicodeEncoded);
                }
            }
        });
        dialog.show();
        // Widens the dialog to the screen width, with its height fitting the content; this is
        // applied once the dialog is shown.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * On status "1" it broadcasts "action_refresh" and closes the chat. Any other status only
     * hides the loader, and the screen stays open.
     */
    private void callUnmatchAPI() {
        LogUtils.LOGD(TAG, "callUnmatchAPI() called");
        showProgressDialog();
        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);
        UnmatchRequest unmatchRequest = new UnmatchRequest().withData(new UnmatchRequest().new Data()
                .withSenderUId(mUserDetails.getData().getUserId())
                .withRecevierUId(mReceiverUserResponse.getUId()));

        Observable<CommonResponse> observable = userService.userUnmatch(unmatchRequest);
        disposable.add(RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                hideProgressDialog();
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");
                if (response.getStatus().equals("1")) {
                    Intent intent = new Intent("action_refresh");
                    LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        }));
    }

    /**
     * The comment arrives already escaped by dialogReport. On success the loader is hidden and
     * nothing else changes.
     */
    private void callReportUserAPI(String reportMessage) {
        LogUtils.LOGD(TAG, "callNearByUserAPI() called");
        showProgressDialog();
        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);

        ReportRequest reportRequest = new ReportRequest().withData(new ReportRequest().new Data()
                .withReportedByUId(mUserDetails.getData().getUserId())
                .withReportedToUId(mReceiverUserResponse.getUId())
                .withComments(reportMessage));
        Observable<CommonResponse> observable = userService.userReport(reportRequest);
        disposable.add(RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<CommonResponse>() {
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
        }));
    }

    /**
     * After dispose, the composite disposes any later add at once, so no call made after onDestroy
     * can deliver into this screen.
     */
    private void disposeCall() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending replies from reaching this screen, and removing the runnable
        // ends the five-second loop.
        disposeCall();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableChat);
            mHandler = null;
        }
    }

    @OnClick({R.id.imgSendFile, R.id.buttonSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgSendFile:
                openPhotoChooser();
                break;
            case R.id.buttonSend:
                // Sends the trimmed text. The box is cleared before the request goes out, and the
                // local row added in callSendMessageAPI keeps the text.
                String message = editMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    editMessage.setText("");
                    String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(message);
                    callSendMessageAPI(null, toServerUnicodeEncoded);
                }
                break;
        }
    }

    /**
     * The most recent locally built row, added to the adapter before its send reply arrives.
     */
    private MessageHistoryResponse.Response mCurrentUserResponse;

    /**
     * Takes either a file with a null message (photo) or a null file with a message (text). It
     * builds a local row, appends it and scrolls to it, then posts a multipart request whose JSON
     * part carries the two ids and the text.
     */
    private void callSendMessageAPI(final File mImageFile, String message) {
        LogUtils.LOGD(TAG, "callNearByUserAPI() called");


        // Text rows show at once with "just now" and no loader, so the user can keep typing.
        if (message != null) {
            mCurrentUserResponse = new MessageHistoryResponse().new Response();
            mCurrentUserResponse.setFirstname(mUserDetails.getData().getFirstName());
            mCurrentUserResponse.setLastname(mUserDetails.getData().getLastName());
            mCurrentUserResponse.setProfilePic(mUserDetails.getData().getPhotoUrl());
            mCurrentUserResponse.setSenderUId(mUserDetails.getData().getUserId());
            mCurrentUserResponse.setRecevierUId(mReceiverUserResponse.getUId());
            mCurrentUserResponse.setMessageTimeAgo("just now");
            mCurrentUserResponse.setMessage(message);
            mAdapterChat.add(mCurrentUserResponse);
            recyclerView.scrollToPosition(mAdapterChat.getItemCount() - 1);


        } else {
            mCurrentUserResponse = new MessageHistoryResponse().new Response();
            mCurrentUserResponse.setFirstname(mUserDetails.getData().getFirstName());
            mCurrentUserResponse.setLastname(mUserDetails.getData().getLastName());
            mCurrentUserResponse.setProfilePic(mUserDetails.getData().getPhotoUrl());
            mCurrentUserResponse.setSenderUId(mUserDetails.getData().getUserId());
            mCurrentUserResponse.setRecevierUId(mReceiverUserResponse.getUId());
            mCurrentUserResponse.setMessageTimeAgo("just Now");
            mCurrentUserResponse.setMessage("");
            mCurrentUserResponse.setImage("file:///" + mImageFile.getAbsolutePath());
            mAdapterChat.add(mCurrentUserResponse);
            recyclerView.scrollToPosition(mAdapterChat.getItemCount() - 1);

            showProgressDialog();
        }
        // A row now exists, so the empty layout is hidden even if the history was empty.
        layoutEmpty.setVisibility(View.GONE);

        UserService userService = ApiFactory.getInstance(mBaseAppCompatActivity).provideService(UserService.class);


        // For photos the message is null, and Gson leaves null fields out of the JSON by default,
        // so the body then holds only the two ids.
        SendMessageRequest messageRequest = new SendMessageRequest()
                .withSenderUId(mUserDetails.getData().getUserId())
                .withRecevierUId(mReceiverUserResponse.getUId())
                .withMessage(message);

        // Stays null for text messages, so the service gets no image part.
        MultipartBody.Part itemImage = null;

        if (mImageFile != null) {
            if (mImageFile != null && !TextUtils.isEmpty(mImageFile.getAbsolutePath())) {

                // The path is resolved again through FileUtils, and the part is sent under the
                // name "image" with the file's own name.
                File file = FileUtils.getFile(mBaseAppCompatActivity, mImageFile.getAbsolutePath());
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // MultipartBody.Part is used to send also the actual file name
                itemImage =
                        MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            }
        }

        String chatRequestData = new Gson().toJson(messageRequest);
        // The JSON goes as a plain request-body part next to the optional image.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), chatRequestData);

        Observable<SendMessageResponse> observable = userService.sendMessage(itemImage, requestBody);
        disposable.add(RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<SendMessageResponse>() {
            @Override
            public void onSuccess(SendMessageResponse response) {
                LogUtils.LOGD(TAG, "onSuccess() called with: response = [" + response + "]");
                hideProgressDialog();
                // Status "1" changes nothing and the local row stays. Status "2" shows the
                // server's message, broadcasts "action_refresh" and closes the chat. Any other
                // status shows a generic error.
                if (response.getStatus().equals("1")) {
                    if (mImageFile != null) {
                    }
                } else if (response.getStatus().equals("2")) {
                    showToast(response.getMessage(), Toast.LENGTH_LONG);
                    Intent intent = new Intent("action_refresh");
                    LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent);
                    finish();
                } else {
                    showToast(getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        }));
    }


    /**
     * Both choices dismiss the sheet and go through checkForPermission, with FROM_CAMERA or
     * FROM_GALLERY.
     */
    private void openPhotoChooser() {
        final ChatPhotoBottomSheetDialogFragment chatPhotoBottomSheetDialogFragment = ChatPhotoBottomSheetDialogFragment.newInstance();
        chatPhotoBottomSheetDialogFragment.addListener(new ChatPhotoBottomSheetDialogFragment.DailogListener() {
            @Override
            public void onCameraClick() {
                chatPhotoBottomSheetDialogFragment.dismiss();
                checkForPermission(FROM_CAMERA);
            }

            @Override
            public void onGalleryClick() {
                chatPhotoBottomSheetDialogFragment.dismiss();
                checkForPermission(FROM_GALLERY);
            }
        });
        chatPhotoBottomSheetDialogFragment.show(getSupportFragmentManager(), ChatPhotoBottomSheetDialogFragment.class.getSimpleName());
    }

    /**
     * These select the branch in checkForPermission. FROM_CAMERA is also the permission request
     * code for the camera path, while gallery permission requests use 5.
     */
    private static final int FROM_GALLERY = 1;
    private static final int FROM_CAMERA = 2;
    /**
     * Set by createImageFile and by the crop branch. The camera writes into it, fileCompress
     * points it at a new file, and the send reads it.
     */
    private File mImageFile = null;

    private String[] galleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The camera path checks the storage pair as well as CAMERA; cameraGalleryPermissions is the
     * union of the other two arrays.
     */
    private String[] cameraGalleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * For the gallery it opens the picker if storage is granted, or else requests it with code 5.
     * For the camera it checks four cases: with both sets granted it captures; otherwise it asks
     * for the union, or for only the missing set, so a user who has storage but not camera is
     * asked for CAMERA alone. A grant here does not open anything, because onPermissionsGranted
     * replays only a stored result; the user taps the option again.
     */
    private void checkForPermission(final int isForGalleryOrCamera) {
        LogUtils.LOGD(TAG, "checkForPermission()");
        if (isForGalleryOrCamera == FROM_GALLERY) {
            if (EasyPermissions.hasPermissions(mBaseAppCompatActivity, galleryPermissions)) {
                pickImageFromGallery();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), 5, galleryPermissions);
            }
        } else if (EasyPermissions.hasPermissions(mBaseAppCompatActivity, galleryPermissions)
                && EasyPermissions.hasPermissions(mBaseAppCompatActivity, cameraPermissions)) {
            captureImage();
        } else if (!EasyPermissions.hasPermissions(mBaseAppCompatActivity, galleryPermissions)
                && !EasyPermissions.hasPermissions(mBaseAppCompatActivity, cameraPermissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, cameraGalleryPermissions);
        } else if (!EasyPermissions.hasPermissions(mBaseAppCompatActivity, galleryPermissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, galleryPermissions);

        } else if (!EasyPermissions.hasPermissions(mBaseAppCompatActivity, cameraPermissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, cameraPermissions);
        }
    }

    private void pickImageFromGallery() {
        // Request code 3 marks gallery picks in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 3);

    }

    /**
     * createTempFile adds a random part between the "JPEG_<timestamp>_" prefix and ".jpg", so two
     * calls in the same second still get different files. From M it uses the app's own external
     * pictures folder; before that it uses a folder named after the app on external storage,
     * created if missing. The file is also stored in mImageFile.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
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
     * Runs only when some app handles the capture intent, and starts no camera if the file cannot
     * be created. From M the file is passed as a FileProvider content URI under the package name
     * plus ".fileprovider"; older versions get a file URI. Request code 4 marks the result.
     */
    private void captureImage() {
        LogUtils.LOGD(TAG, "captureImage() called");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mBaseAppCompatActivity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = Uri.fromFile(photoFile);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    photoURI = FileProvider.getUriForFile(mBaseAppCompatActivity,
                            mBaseAppCompatActivity.getApplicationContext().getPackageName() + ".fileprovider",
                            photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, 4);
            }
        }
    }

    /**
     * Handles a result once its permissions are in place. Code 3 resolves the picked Uri to a
     * file, and code 4 reads the file the camera wrote to mImageFile; both are decoded, downscaled
     * and saved again as JPEG before sending. A crop result sends its file directly, and results
     * that are not OK send nothing.
     */
    private void initSelectedImage(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "checkPermissionOnActivityResult()");

        if (requestCode == 3 && resultCode == RESULT_OK) {
            File fileCompress = FileUtils.getFile(mBaseAppCompatActivity, data.getData());
            Bitmap bitmap = decodeFile(fileCompress);
            fileCompress(bitmap);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {

            // The camera file is read before fileCompress points mImageFile at a new file, so the
            // original capture stays untouched.
            Bitmap bitmap = decodeFile(mImageFile);
            fileCompress(bitmap);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                mImageFile = FileUtils.getFile(mBaseAppCompatActivity, resultUri);
                if (mImageFile != null) {
                    callSendMessageAPI(mImageFile, null);
                }
            }
        }
        // Clearing the stored result ensures onPermissionsGranted cannot replay a result that has
        // already been handled.
        mRequestCode = 0;
        mResultCode = 0;
        mData = null;
    }

    /**
     * Writes the bitmap at JPEG quality 80 into a new file from createImageFile, which also
     * becomes mImageFile, then sends that file.
     */
    private void fileCompress(Bitmap bitmap) {
        try {
            createImageFile();
            OutputStream outStream;

            outStream = new FileOutputStream(mImageFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);

            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            // No file or no picture (a null bitmap included): nothing is sent.
            e.printStackTrace();
            showToast(getString(R.string.some_thing_went_wrong));
            return;
        }
        if (mImageFile != null) {
            callSendMessageAPI(mImageFile, null);
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes at a
     * power-of-two sample size so the longer side ends up at most about 1024 px. The bitmap is
     * then rotated to match the EXIF orientation.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 1024;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        FileInputStream fis;
        try {
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            // Picks the smallest power of two that brings the longer side to 1024 or below. For
            // 3000 px: 1024/3000 is about 0.341, its log base 0.5 is about 1.55, which rounds up
            // to 2, giving scale 4 and about 750 px. For 5000 px: 0.205 gives 2.29, rounded to 3,
            // giving scale 8 and 625 px. Images up to 1024 keep scale 1.
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // b is null here if either decode failed; fileCompress then reports the failure.
        if (b == null) {
            return null;
        }
        LogUtils.LOGD(TAG, "Width :" + b.getWidth() + " Height :" + b.getHeight());

        // Only the 90, 180 and 270 tags rotate. Other values, flips included, keep 0, and
        // createBitmap then makes an unrotated copy. If the EXIF data cannot be read, the bitmap
        // is returned as decoded.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Keeps an activity result that arrived while a permission was missing, for
     * onPermissionsGranted to replay; initSelectedImage resets these fields.
     */
    private int mRequestCode;
    private int mResultCode;
    private Intent mData;

    /**
     * Gallery results need the storage pair and camera results need storage plus camera. Missing
     * ones cause the result to be stored and the permissions requested with 5 or FROM_CAMERA. Crop
     * results skip the check.
     */
    private void checkPermissionOnActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "checkPermissionOnActivityResult()");
        if (requestCode == 3) {
            if (EasyPermissions.hasPermissions(mBaseAppCompatActivity, galleryPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage),
                        5, galleryPermissions);
            }
        } else if (requestCode == 4) {
            if (EasyPermissions.hasPermissions(mBaseAppCompatActivity, cameraGalleryPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage),
                        FROM_CAMERA, cameraGalleryPermissions);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mData = data;

            initSelectedImage(requestCode, resultCode, data);
        }
    }

    /**
     * Replays the stored result only when the whole set for that path is now granted and a result
     * is waiting. Grants started from checkForPermission find mData null and do nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.LOGD(TAG, "onPermissionsGranted() called with");
        if (requestCode == 5) {
            if (EasyPermissions.hasPermissions(mBaseAppCompatActivity, galleryPermissions) && mData != null) {
                initSelectedImage(mRequestCode, mResultCode, mData);
            }
        } else if (requestCode == FROM_CAMERA) {
            if (EasyPermissions.hasPermissions(mBaseAppCompatActivity, cameraGalleryPermissions) && mData != null) {
                initSelectedImage(mRequestCode, mResultCode, mData);
            }
        }
    }

    /**
     * A denial leaves any stored result in place and shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.LOGD(TAG, "onActivityResult()");
        // Every result, including crop and cancelled ones, goes through the permission check
        // first.
        checkPermissionOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what calls onPermissionsGranted or onPermissionsDenied
        // with the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
