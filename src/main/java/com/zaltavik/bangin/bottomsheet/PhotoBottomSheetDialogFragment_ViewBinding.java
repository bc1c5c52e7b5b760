/*
 * Binds the photo sheet's rows. Four of them are stored in the fragment's TextView fields and also
 * get click handlers, while camera and cancel get only click handlers. Every row is kept in a
 * field here so unbind can remove its listener, and unbind also nulls the fragment's view fields.
 * The fragment's mTextView fields stay null until this constructor runs.
 */
package com.zaltavik.bangin.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;

public class PhotoBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private PhotoBottomSheetDialogFragment target;

    private View instagramView;
    private View facebookView;
    private View galleryView;
    private View videoView;
    private View cameraView;
    private View cancelView;

    @UiThread
    public PhotoBottomSheetDialogFragment_ViewBinding(final PhotoBottomSheetDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and castView throws when the found view
        // is not a TextView. The quoted text names the field and method in either message.
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_instagram, "field 'mTextViewInstagram' and method 'onInstagramClick'");
        target.mTextViewInstagram = Utils.castView(view, R.id.tv_photo_bottom_sheet_instagram, "field 'mTextViewInstagram'", TextView.class);
        instagramView = view;
        // The debouncing listener shares one enabled state across every debounced listener, so of
        // two quick taps on different rows only the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInstagramClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_facebook, "field 'mTextViewFacebook' and method 'onFacebookClick'");
        target.mTextViewFacebook = Utils.castView(view, R.id.tv_photo_bottom_sheet_facebook, "field 'mTextViewFacebook'", TextView.class);
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_gallery, "field 'mTextViewGallery' and method 'onGalleryClick'");
        target.mTextViewGallery = Utils.castView(view, R.id.tv_photo_bottom_sheet_gallery, "field 'mTextViewGallery'", TextView.class);
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_video, "field 'mTextViewVideo' and method 'onVideoClick'");
        target.mTextViewVideo = Utils.castView(view, R.id.tv_photo_bottom_sheet_video, "field 'mTextViewVideo'", TextView.class);
        videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoClick();
            }
        });
        // Camera has no field in the fragment, so its view is found but not cast.
        view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_camera, "method 'onCameraClick'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraClick();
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
        // The local copy keeps the fragment reachable, so its fields can still be cleared after
        // this.target is nulled.
        PhotoBottomSheetDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields releases views that belong to a layout being torn down.
        target.mTextViewInstagram = null;
        target.mTextViewFacebook = null;
        target.mTextViewGallery = null;
        target.mTextViewVideo = null;

        // Each listener is removed before its view reference is dropped, because the anonymous
        // listeners hold the fragment.
        instagramView.setOnClickListener(null);
        instagramView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
