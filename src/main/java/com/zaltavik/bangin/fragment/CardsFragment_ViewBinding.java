/*
 * Binds CardsFragment's views and click handlers in Butter Knife's style. The constructor calls
 * the base binding first, then looks up each required view in source, assigns it to the fragment
 * field, and routes clicks on five of them to the one target.onViewClicked through debouncing
 * listeners. unbind undoes this in the opposite direction: it clears the fragment fields and
 * listeners, then lets the base binding clear its own. Bind once per view and unbind once; a
 * second unbind throws.
 */
package com.zaltavik.bangin.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseFragment_ViewBinding;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class CardsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CardsFragment target;

    /**
     * These keep the five clickable views so unbind can detach their listeners; the view fields
     * are nulled on the fragment, so they can't be used for that.
     */
    private View view2131689639;
    private View view2131689799;
    private View view2131689769;
    private View view2131689748;
    private View view2131689747;

    @UiThread
    public CardsFragment_ViewBinding(final CardsFragment target, View source) {
        // The base binding runs first, so its fields are set before this class binds the rest.
        super(target, source);

        this.target = target;

        View view;
        // A required lookup fails with an exception when the id is missing or the view has the
        // wrong type; the quoted description names the field in that message.
        target.mSwipView = Utils.findRequiredViewAsType(source, R.id.swipeView, "field 'mSwipView'", SwipePlaceHolderView.class);
        // The view is fetched once and then cast, because the same instance is both stored in a
        // field and given a listener.
        view = Utils.findRequiredView(source, R.id.textTermsConditions, "field 'textTermsConditions' and method 'onViewClicked'");
        target.textTermsConditions = Utils.castView(view, R.id.textTermsConditions, "field 'textTermsConditions'", CustomTextView.class);
        view2131689639 = view;
        // All five listeners call the same onViewClicked, so the fragment must tell the views
        // apart by id; the debouncing base ignores rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // layoutSignIn, imgAccept, imgDecline, textNewMessage and textEmptyMessage are bound as
        // fields only, with no listener.
        target.layoutSignIn = Utils.findRequiredViewAsType(source, R.id.layoutSignIn, "field 'layoutSignIn'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.buttonTakePhotoVideo, "field 'buttonTakePhotoVideo' and method 'onViewClicked'");
        target.buttonTakePhotoVideo = Utils.castView(view, R.id.buttonTakePhotoVideo, "field 'buttonTakePhotoVideo'", CustomAppCompatButton.class);
        view2131689799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonFacebook, "field 'buttonFacebook' and method 'onViewClicked'");
        target.buttonFacebook = Utils.castView(view, R.id.buttonFacebook, "field 'buttonFacebook'", CustomAppCompatButton.class);
        view2131689769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgAccept = Utils.findRequiredViewAsType(source, R.id.imgAccept, "field 'imgAccept'", ImageView.class);
        target.imgDecline = Utils.findRequiredViewAsType(source, R.id.imgDecline, "field 'imgDecline'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.viewNewMessage, "field 'viewNewMessage' and method 'onViewClicked'");
        target.viewNewMessage = Utils.castView(view, R.id.viewNewMessage, "field 'viewNewMessage'", CardView.class);
        view2131689748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textNewMessage = Utils.findRequiredViewAsType(source, R.id.textNewMessage, "field 'textNewMessage'", CustomTextView.class);
        target.textEmptyMessage = Utils.findRequiredViewAsType(source, R.id.textEmptyMessage, "field 'textEmptyMessage'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.buttonSignIn, "field 'buttonSignIn' and method 'onViewClicked'");
        target.buttonSignIn = Utils.castView(view, R.id.buttonSignIn, "field 'buttonSignIn'", CustomAppCompatButton.class);
        view2131689747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CardsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The stored target is cleared before anything else, so a second unbind hits the check
        // above and throws instead of clearing twice.
        this.target = null;

        target.mSwipView = null;
        target.textTermsConditions = null;
        target.layoutSignIn = null;
        target.buttonTakePhotoVideo = null;
        target.buttonFacebook = null;
        target.imgAccept = null;
        target.imgDecline = null;
        target.viewNewMessage = null;
        target.textNewMessage = null;
        target.textEmptyMessage = null;
        target.buttonSignIn = null;

        // Each listener is removed so the views no longer hold the fragment through the anonymous
        // classes; the order matches the order of binding.
        view2131689639.setOnClickListener(null);
        view2131689639 = null;
        view2131689799.setOnClickListener(null);
        view2131689799 = null;
        view2131689769.setOnClickListener(null);
        view2131689769 = null;
        view2131689748.setOnClickListener(null);
        view2131689748 = null;
        view2131689747.setOnClickListener(null);
        view2131689747 = null;

        // The base binding is released last, after this class's fields are gone.
        super.unbind();
    }
}
