/*
 * Binds PhotoPreviewFragment's views and click handlers in Butter Knife's style. The constructor
 * calls the base binding, assigns each required view to the fragment's fields, and wires four
 * clickable views to their own handler methods through debouncing listeners. Two of them, ivBack
 * and buttonEditPhoto, are looked up only for their clicks and are stored in no fragment field.
 * unbind nulls the fragment fields, detaches the four listeners, then releases the base binding. A
 * second unbind throws.
 */
package com.zaltavik.bangin.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseFragment_ViewBinding;
import com.zaltavik.bangin.view.CustomTextView;

public class PhotoPreviewFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PhotoPreviewFragment target;

    /**
     * These keep the four clickable views, including the two with no fragment field, so unbind can
     * remove their listeners.
     */
    private View view2131689761;
    private View view2131689756;
    private View view2131689750;
    private View view2131689759;

    @UiThread
    public PhotoPreviewFragment_ViewBinding(final PhotoPreviewFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
        // The view is fetched once and then cast, so the same instance becomes the field and gets
        // the listener.
        view = Utils.findRequiredView(source, R.id.buttonSignUpFacebook, "field 'buttonSignUpFacebook' and method 'onFacebookButtonClick'");
        target.buttonSignUpFacebook = Utils.castView(view, R.id.buttonSignUpFacebook, "field 'buttonSignUpFacebook'", Button.class);
        view2131689761 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookButtonClick();
            }
        });
        // The next seven views are bound as fields only; a missing id or wrong type fails at bind
        // time.
        target.layoutProfile = Utils.findRequiredViewAsType(source, R.id.layoutProfile, "field 'layoutProfile'", RelativeLayout.class);
        target.textTermsConditions = Utils.findRequiredViewAsType(source, R.id.textTermsConditions, "field 'textTermsConditions'", CustomTextView.class);
        target.imgVideoPreview = Utils.findRequiredViewAsType(source, R.id.imgVideoPreview, "field 'imgVideoPreview'", ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.layoutVideoView = Utils.findRequiredViewAsType(source, R.id.layoutVideoView, "field 'layoutVideoView'", RelativeLayout.class);
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
        target.imgThumbVideo = Utils.findRequiredViewAsType(source, R.id.imgThumbVideo, "field 'imgThumbVideo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layoutThumb, "field 'layoutThumb' and method 'onLayoutThumbClick'");
        target.layoutThumb = Utils.castView(view, R.id.layoutThumb, "field 'layoutThumb'", FrameLayout.class);
        view2131689756 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutThumbClick();
            }
        });
        // The description names only a method, since this view is bound for its click and never
        // stored on the fragment.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackButtonClick'");
        view2131689750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonEditPhoto, "method 'onEditButtonClick'");
        view2131689759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        PhotoPreviewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The stored target is cleared first, so a second unbind fails the null check instead of
        // clearing twice.
        this.target = null;

        target.imgUserProfile = null;
        target.buttonSignUpFacebook = null;
        target.layoutProfile = null;
        target.textTermsConditions = null;
        target.imgVideoPreview = null;
        target.mWebView = null;
        target.layoutVideoView = null;
        target.imgThumb = null;
        target.imgThumbVideo = null;
        target.layoutThumb = null;

        // Removing each listener drops the views' reference to the fragment held by the anonymous
        // classes.
        view2131689761.setOnClickListener(null);
        view2131689761 = null;
        view2131689756.setOnClickListener(null);
        view2131689756 = null;
        view2131689750.setOnClickListener(null);
        view2131689750 = null;
        view2131689759.setOnClickListener(null);
        view2131689759 = null;

        // The base binding is released after this class's own fields and listeners.
        super.unbind();
    }
}
