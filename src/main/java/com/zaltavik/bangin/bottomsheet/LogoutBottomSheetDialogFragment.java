/*
 * Shows a full-screen bottom sheet with Facebook and Instagram rows plus a cancel row. Taps go to
 * the DailogListener set through addListener, and cancel dismisses the sheet. The Instagram row
 * appears only when the stored user has an Instagram token.
 */
package com.zaltavik.bangin.bottomsheet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseBottomSheetDialogFragment;
import com.zaltavik.bangin.model.UserDetails;

public class LogoutBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Null until addListener runs; until then, taps on either option are ignored.
     */
    DailogListener dailogListener;
    @BindView(R.id.tv_photo_bottom_sheet_instagram)
    TextView mTextViewInstagram;

    public static LogoutBottomSheetDialogFragment newInstance() {
        return new LogoutBottomSheetDialogFragment();
    }

    @OnClick(R.id.tv_photo_bottom_sheet_facebook)
    void onFacebookClick() {
        if (dailogListener != null) {
            dailogListener.onFacebookClick();
        }
    }

    @OnClick(R.id.tv_photo_bottom_sheet_instagram)
    void onInstagramClick() {
        if (dailogListener != null) {
            dailogListener.onInstagramClick();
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
        // Reads the shared UserDetails instance, so getData() must already be non-null when the
        // sheet opens.
        UserDetails userDetails = UserDetails.getInstance();
        // TextUtils.isEmpty treats a null token and an empty token alike, so either hides the row
        // with GONE, which also removes the space it takes up.
        mTextViewInstagram.setVisibility(TextUtils.isEmpty(userDetails.getData().getInstagramToken()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_bottom_sheet_logout;
    }

    public void addListener(DailogListener dailog) {
        this.dailogListener = dailog;
    }

    public interface DailogListener {
        void onFacebookClick();
        void onInstagramClick();
    }
}
