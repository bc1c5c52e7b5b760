package com.zaltavik.bangin.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;

/**
 * Wires the fragment's annotated views and click handlers, and clears them again on unbind.
 */
public class LogoutBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private LogoutBottomSheetDialogFragment target;

  private View mTextViewInstagramView;

  private View onFacebookClickTargetView;

  private View onCancelClickTargetView;

  @UiThread
  public LogoutBottomSheetDialogFragment_ViewBinding(final LogoutBottomSheetDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_instagram, "field 'mTextViewInstagram' and method 'onInstagramClick'");
    target.mTextViewInstagram = Utils.castView(view, R.id.tv_photo_bottom_sheet_instagram, "field 'mTextViewInstagram'", TextView.class);
    mTextViewInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_bottom_sheet_facebook, "method 'onFacebookClick'");
    onFacebookClickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textCancel, "method 'onCancelClick'");
    onCancelClickTargetView = view;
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
    LogoutBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewInstagram = null;

    mTextViewInstagramView.setOnClickListener(null);
    mTextViewInstagramView = null;
    onFacebookClickTargetView.setOnClickListener(null);
    onFacebookClickTargetView = null;
    onCancelClickTargetView.setOnClickListener(null);
    onCancelClickTargetView = null;
  }
}
