/*
 * Binds the views of a ProfileFragment's layout to its fields and routes clicks on twelve of them
 * to the fragment's single onViewClicked handler. The constructor looks up each view by id in the
 * given root, checks its type, stores it on the fragment and, where needed, attaches a click
 * listener. unbind reverses this by nulling all 28 fragment fields and detaching the listeners.
 * The superclass binding runs first on construction and last on unbind, and unbind can run only
 * once per instance.
 */
package com.zaltavik.bangin.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseFragment_ViewBinding;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;

/**
 * Extends the base binding, so the base class's view fields are bound and released by the super
 * calls around this class's own work.
 */
public class ProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind, so a null value marks this binding as already
   * unbound.
   */
  private ProfileFragment target;

  /**
   * Each of these View fields keeps a clickable view of its own, apart from the fragment field, so
   * unbind can still remove the listener after the fragment's fields are nulled.
   */
  private View imgUserProfileView;

  private View layoutProfileView;

  private View buttonSignInView;

  private View buttonFacebookView;

  private View buttonInstagramView;

  private View textUnlockView;

  private View llProfileShareView;

  private View llProfileLogoutView;

  private View llContactUsView;

  private View layoutThumbView;

  private View buttonNotificationsView;

  private View layoutNotificationView;

  /**
   * Runs on the UI thread with source as the inflated root. Any id missing from the layout, or a
   * view of the wrong class, throws an IllegalStateException from Utils and leaves the binding
   * part-done.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    // Binds the base class's fields before any of this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // The description string only feeds the error message, naming both the field and the method
    // that needed this id.
    view = Utils.findRequiredView(source, R.id.imgUserProfile, "field 'imgUserProfile' and method 'onViewClicked'");
    // castView checks that the already found view is an ImageView before it is stored on the
    // fragment.
    target.imgUserProfile = Utils.castView(view, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    imgUserProfileView = view;
    // All twelve listeners call the same onViewClicked with the clicked view, so the fragment must
    // tell them apart by the view's id. DebouncingOnClickListener drops repeated clicks until its
    // posted re-enable runs, so a fast double tap yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does lookup and type check in
    // one call, and the binding keeps no reference of its own to them.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    target.imgVideoPreview = Utils.findRequiredViewAsType(source, R.id.imgVideoPreview, "field 'imgVideoPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutProfile, "field 'layoutProfile' and method 'onViewClicked'");
    target.layoutProfile = Utils.castView(view, R.id.layoutProfile, "field 'layoutProfile'", RelativeLayout.class);
    layoutProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSignIn, "field 'buttonSignIn' and method 'onViewClicked'");
    target.buttonSignIn = Utils.castView(view, R.id.buttonSignIn, "field 'buttonSignIn'", CustomAppCompatButton.class);
    buttonSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbMen = Utils.findRequiredViewAsType(source, R.id.rbMen, "field 'rbMen'", RadioButton.class);
    target.rbWomen = Utils.findRequiredViewAsType(source, R.id.rbWomen, "field 'rbWomen'", RadioButton.class);
    target.rbBoth = Utils.findRequiredViewAsType(source, R.id.rbBoth, "field 'rbBoth'", RadioButton.class);
    // Cast to RadioGroup, so the layout element with this id must be a RadioGroup for binding to
    // succeed.
    target.rbChooseChoice = Utils.findRequiredViewAsType(source, R.id.rbChooseChoice, "field 'rbChooseChoice'", RadioGroup.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", CustomTextView.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.textVersion, "field 'textVersion'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.buttonFacebook, "field 'buttonFacebook' and method 'onViewClicked'");
    target.buttonFacebook = Utils.castView(view, R.id.buttonFacebook, "field 'buttonFacebook'", CustomAppCompatButton.class);
    buttonFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInstagram, "field 'buttonInstagram' and method 'onViewClicked'");
    target.buttonInstagram = Utils.castView(view, R.id.buttonInstagram, "field 'buttonInstagram'", CustomAppCompatButton.class);
    buttonInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutSocial = Utils.findRequiredViewAsType(source, R.id.layoutSocial, "field 'layoutSocial'", LinearLayout.class);
    target.layoutBangometer = Utils.findRequiredViewAsType(source, R.id.layoutBangometer, "field 'layoutBangometer'", LinearLayout.class);
    target.progressBarBangometer = Utils.findRequiredViewAsType(source, R.id.progressBarBangometer, "field 'progressBarBangometer'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.textUnlock, "field 'textUnlock' and method 'onViewClicked'");
    target.textUnlock = Utils.castView(view, R.id.textUnlock, "field 'textUnlock'", CustomTextView.class);
    textUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here the id and the field name differ, so the error message names the field and its id
    // lookup uses the layout name.
    view = Utils.findRequiredView(source, R.id.ll_profile_share, "field 'mLinearLayoutShare' and method 'onViewClicked'");
    target.mLinearLayoutShare = Utils.castView(view, R.id.ll_profile_share, "field 'mLinearLayoutShare'", LinearLayout.class);
    llProfileShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_logout, "field 'mLinearLayoutLogout' and method 'onViewClicked'");
    target.mLinearLayoutLogout = Utils.castView(view, R.id.ll_profile_logout, "field 'mLinearLayoutLogout'", LinearLayout.class);
    llProfileLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_us, "field 'mLinearLayoutContactUs' and method 'onViewClicked'");
    target.mLinearLayoutContactUs = Utils.castView(view, R.id.ll_contact_us, "field 'mLinearLayoutContactUs'", LinearLayout.class);
    llContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBarBangometerPrimary = Utils.findRequiredViewAsType(source, R.id.progressBarBangometerPrimary, "field 'progressBarBangometerPrimary'", ProgressBar.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.textAge, "field 'textAge'", CustomTextView.class);
    // The layout id here is webview while the fragment field is mWebView, so a change to either
    // must keep this line in step.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.layoutVideoView = Utils.findRequiredViewAsType(source, R.id.layoutVideoView, "field 'layoutVideoView'", RelativeLayout.class);
    target.imgThumbVideo = Utils.findRequiredViewAsType(source, R.id.imgThumbVideo, "field 'imgThumbVideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutThumb, "field 'layoutThumb' and method 'onViewClicked'");
    target.layoutThumb = Utils.castView(view, R.id.layoutThumb, "field 'layoutThumb'", FrameLayout.class);
    layoutThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonNotifications, "field 'buttonNotifications' and method 'onViewClicked'");
    target.buttonNotifications = Utils.castView(view, R.id.buttonNotifications, "field 'buttonNotifications'", CustomAppCompatButton.class);
    buttonNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutNotification, "field 'layoutNotification' and method 'onViewClicked'");
    target.layoutNotification = Utils.castView(view, R.id.layoutNotification, "field 'layoutNotification'", LinearLayout.class);
    layoutNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the fragment's fields can be cleared after this.target is set to null.
    ProfileFragment target = this.target;
    // A second unbind call fails here instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is marked unbound even if a later step throws.
    this.target = null;

    // Nulls every field the constructor set, 28 in all, so the fragment holds no view references
    // after unbind.
    target.imgUserProfile = null;
    target.imgThumb = null;
    target.imgVideoPreview = null;
    target.layoutProfile = null;
    target.buttonSignIn = null;
    target.rbMen = null;
    target.rbWomen = null;
    target.rbBoth = null;
    target.rbChooseChoice = null;
    target.textUserName = null;
    target.textVersion = null;
    target.buttonFacebook = null;
    target.buttonInstagram = null;
    target.layoutSocial = null;
    target.layoutBangometer = null;
    target.progressBarBangometer = null;
    target.textUnlock = null;
    target.mLinearLayoutShare = null;
    target.mLinearLayoutLogout = null;
    target.mLinearLayoutContactUs = null;
    target.progressBarBangometerPrimary = null;
    target.textAge = null;
    target.mWebView = null;
    target.layoutVideoView = null;
    target.imgThumbVideo = null;
    target.layoutThumb = null;
    target.buttonNotifications = null;
    target.layoutNotification = null;

    // Listeners are removed through the binding's own view fields because the fragment fields were
    // already nulled above; each is then nulled so the binding drops the view too.
    imgUserProfileView.setOnClickListener(null);
    imgUserProfileView = null;
    layoutProfileView.setOnClickListener(null);
    layoutProfileView = null;
    buttonSignInView.setOnClickListener(null);
    buttonSignInView = null;
    buttonFacebookView.setOnClickListener(null);
    buttonFacebookView = null;
    buttonInstagramView.setOnClickListener(null);
    buttonInstagramView = null;
    textUnlockView.setOnClickListener(null);
    textUnlockView = null;
    llProfileShareView.setOnClickListener(null);
    llProfileShareView = null;
    llProfileLogoutView.setOnClickListener(null);
    llProfileLogoutView = null;
    llContactUsView.setOnClickListener(null);
    llContactUsView = null;
    layoutThumbView.setOnClickListener(null);
    layoutThumbView = null;
    buttonNotificationsView.setOnClickListener(null);
    buttonNotificationsView = null;
    layoutNotificationView.setOnClickListener(null);
    layoutNotificationView = null;

    // The base binding is released last, mirroring the constructor, where super ran first.
    super.unbind();
  }
}
