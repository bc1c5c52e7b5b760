/*
 * Presents a full-screen bottom sheet of photo sources: video, camera, gallery, Facebook and
 * Instagram. Which rows show is decided once in onViewCreated from the shared UserDetails data.
 * Each row forwards its tap to the DailogListener given to addListener, and cancel dismisses the
 * sheet. Camera and cancel are never hidden here.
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

public class PhotoBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Null until addListener is called; until then, every option tap does nothing.
     */
    DailogListener dailogListener;
    @BindView(R.id.tv_photo_bottom_sheet_instagram)
    TextView mTextViewInstagram;
    @BindView(R.id.tv_photo_bottom_sheet_facebook)
    TextView mTextViewFacebook;
    @BindView(R.id.tv_photo_bottom_sheet_gallery)
    TextView mTextViewGallery;
    @BindView(R.id.tv_photo_bottom_sheet_video)
    TextView mTextViewVideo;

    public static PhotoBottomSheetDialogFragment newInstance() {
        return new PhotoBottomSheetDialogFragment();
    }

    @OnClick(R.id.tv_photo_bottom_sheet_video)
    void onVideoClick() {
        if (dailogListener != null) {
            dailogListener.onVideoClick();
        }
    }

    @OnClick(R.id.tv_photo_bottom_sheet_camera)
    void onCameraClick() {
        if (dailogListener != null) {
            dailogListener.onCameraClick();
        }
    }

    @OnClick(R.id.tv_photo_bottom_sheet_gallery)
    void onGalleryClick() {
        if (dailogListener != null) {
            dailogListener.onGalleryClick();
        }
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
        // getData() on the shared UserDetails must be non-null here, or the visibility checks
        // below throw.
        UserDetails userDetails = UserDetails.getInstance();
        // Video is always hidden, and each later row shows only when its id or token is non-empty;
        // null and "" both count as empty. For example, a user with id "u", no Instagram token and
        // a Facebook id sees the gallery and Facebook rows, while the Instagram and video rows
        // stay GONE.
        mTextViewVideo.setVisibility(View.GONE);
        mTextViewGallery.setVisibility(TextUtils.isEmpty(userDetails.getData().getUserId()) ? View.GONE : View.VISIBLE);
        mTextViewInstagram.setVisibility(TextUtils.isEmpty(userDetails.getData().getInstagramToken()) ? View.GONE : View.VISIBLE);
        mTextViewFacebook.setVisibility(TextUtils.isEmpty(userDetails.getData().getFacebookUserId()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_bottom_sheet_photo;
    }

    public void addListener(DailogListener dailog) {
        this.dailogListener = dailog;
    }

    /**
     * Implementers must handle all five options, including video, whose row is hidden at view
     * creation.
     */
    public interface DailogListener {
        void onVideoClick();

        void onCameraClick();

        void onGalleryClick();

        void onFacebookClick();

        void onInstagramClick();
    }
}
