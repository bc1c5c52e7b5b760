/*
 * Shows a full-screen bottom sheet of actions on one chat partner: unmatch, report, and mute or
 * unmute notifications. setModel must supply that partner's MessageResponse.Response before the
 * view is created, because onViewCreated reads it to fill in the name and to pick the notification
 * label. Taps are forwarded to the DailogListener set through addListener, and cancel dismisses
 * the sheet.
 */
package com.zaltavik.bangin.bottomsheet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.base.BaseBottomSheetDialogFragment;
import com.zaltavik.bangin.view.CustomTextView;

public class SettingBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    @BindView(R.id.textUnmatch)
    public CustomTextView textUnmatch;
    @BindView(R.id.textReport)
    public CustomTextView textReport;
    @BindView(R.id.textMuteNotification)
    public CustomTextView textMuteNotification;

    /**
     * Null until addListener is called; until then, taps on the three actions are ignored.
     */
    DailogListener dailogListener;
    /**
     * Set by setModel; if it is still null, onViewCreated throws at getFirstname.
     */
    private MessageResponse.Response model;

    public static SettingBottomSheetDialogFragment newInstance() {
        return new SettingBottomSheetDialogFragment();
    }

    @OnClick(R.id.textMuteNotification)
    void onMutuNotificationClick() {
        if (dailogListener != null) {
            dailogListener.onMutuNotificationClick();
        }
    }

    @OnClick(R.id.textUnmatch)
    void onUnmatchClick() {
        if (dailogListener != null) {
            dailogListener.onUnmatchClick();
        }
    }

    @OnClick(R.id.textReport)
    void onReportClick() {
        if (dailogListener != null) {
            dailogListener.onReportClick();
        }
    }

    @OnClick(R.id.textCancel)
    void onCancelClick() {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The partner's first name fills the format argument of both the report string and the
        // unmatch string.
        textReport.setText(getString(R.string.report_user, model.getFirstname()));
        textUnmatch.setText(getString(R.string.unmatch_user, model.getFirstname()));
        // A status of "1" shows the unmute label, and any other non-empty value, such as "0",
        // shows the mute label. A null or empty status leaves whatever label the layout defines.
        if (!TextUtils.isEmpty(model.getNotificationStatus())) {
            if (model.getNotificationStatus().equals("1")) {
                textMuteNotification.setText(getString(R.string.unmute_notifications));
            } else {
                textMuteNotification.setText(getString(R.string.mute_notifications));
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_bottom_sheet_settings;
    }

    public void addListener(DailogListener dailog) {
        this.dailogListener = dailog;
    }

    public void setModel(MessageResponse.Response model) {
        this.model = model;
    }

    /**
     * The callbacks carry no arguments, so the listener must already know which partner the sheet
     * was opened for.
     */
    public interface DailogListener {
        void onMutuNotificationClick();

        void onUnmatchClick();

        void onReportClick();
    }

}
