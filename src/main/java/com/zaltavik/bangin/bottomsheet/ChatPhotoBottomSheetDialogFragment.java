/*
 * Shows a full-screen bottom sheet that lets the user pick a photo from the camera or the gallery.
 * The two choice rows forward their taps to whatever DailogListener was passed to addListener, and
 * the cancel row dismisses the sheet.
 */
package com.zaltavik.bangin.bottomsheet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseBottomSheetDialogFragment;

public class ChatPhotoBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Stays null until addListener is called; while it is null, camera and gallery taps do
     * nothing.
     */
    DailogListener dailogListener;

    public static ChatPhotoBottomSheetDialogFragment newInstance() {
        return new ChatPhotoBottomSheetDialogFragment();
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

    @OnClick(R.id.textCancel)
    void onCancelClick() {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the dialog window already existing, which holds when the fragment is shown as
        // a dialog rather than embedded in a layout.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_bottom_sheet_send_photo;
    }

    public void addListener(DailogListener dailog) {
        this.dailogListener = dailog;
    }

    public interface DailogListener {
        void onCameraClick();

        void onGalleryClick();
    }
}
