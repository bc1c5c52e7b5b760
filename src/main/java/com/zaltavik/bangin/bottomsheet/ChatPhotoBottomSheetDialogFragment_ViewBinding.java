/*
 * Connects the photo sheet's camera, gallery and cancel rows to the fragment's click methods. Each
 * row is kept in a field so unbind can detach its listener again. No view fields are assigned in
 * the fragment, because it declares none to bind.
 */
package com.zaltavik.bangin.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;

public class ChatPhotoBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private ChatPhotoBottomSheetDialogFragment target;

    private View cameraView;
    private View galleryView;
    private View cancelView;

    @UiThread
    public ChatPhotoBottomSheetDialogFragment_ViewBinding(final ChatPhotoBottomSheetDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the quoted text names the
        // bound method in that message.
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_camera, "method 'onCameraClick'");
        cameraView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it after a handled click. A double tap therefore calls onCameraClick once, and a very
        // fast tap on another row is dropped as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_gallery, "method 'onGalleryClick'");
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textCancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is cleared right after the check, so any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops their references to the fragment, so the views no longer
        // keep it reachable.
        cameraView.setOnClickListener(null);
        cameraView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
