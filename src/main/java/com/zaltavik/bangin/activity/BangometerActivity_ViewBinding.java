/*
 * Binds BangometerActivity's view fields to views found by id in a source view, and routes clicks
 * on the terms text and the invite button to onViewClicked. The one-argument constructor uses the
 * window's decor view as that source. unbind reverses the work by nulling every field and
 * listener, and it may run only once.
 */
package com.zaltavik.bangin.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity_ViewBinding;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;

public class BangometerActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  /**
   * Held so unbind can clear it; once it is null, the binding counts as released.
   */
  private BangometerActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after that
   * field is nulled.
   */
  private View textTermsConditionsView;

  private View buttonInviteView;

  @UiThread
  public BangometerActivity_ViewBinding(BangometerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BangometerActivity_ViewBinding(final BangometerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, when the id is missing, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.textTermsConditions, "field 'textTermsConditions' and method 'onViewClicked'");
    target.textTermsConditions = Utils.castView(view, R.id.textTermsConditions, "field 'textTermsConditions'", CustomTextView.class);
    textTermsConditionsView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so rapid
    // taps don't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.buttonInvite, "field 'buttonInvite' and method 'onViewClicked'");
    target.buttonInvite = Utils.castView(view, R.id.buttonInvite, "field 'buttonInvite'", CustomAppCompatButton.class);
    buttonInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progressBarBangometer = Utils.findRequiredViewAsType(source, R.id.progressBarBangometer, "field 'progressBarBangometer'", ProgressBar.class);
    target.progressBarBangometerPrimary = Utils.findRequiredViewAsType(source, R.id.progressBarBangometerPrimary, "field 'progressBarBangometerPrimary'", ProgressBar.class);
    target.layoutBangometer = Utils.findRequiredViewAsType(source, R.id.layoutBangometer, "field 'layoutBangometer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BangometerActivity target = this.target;
    // A second unbind fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTermsConditions = null;
    target.toolbar = null;
    target.textMessage = null;
    target.buttonInvite = null;
    target.progressBarBangometer = null;
    target.progressBarBangometerPrimary = null;
    target.layoutBangometer = null;

    // Detaching the listeners stops the views from holding anonymous listeners that reference the
    // activity.
    textTermsConditionsView.setOnClickListener(null);
    textTermsConditionsView = null;
    buttonInviteView.setOnClickListener(null);
    buttonInviteView = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
