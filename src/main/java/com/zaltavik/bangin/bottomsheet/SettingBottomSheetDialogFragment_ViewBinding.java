/*
 * Binds the settings sheet's unmatch, report and mute rows to the fragment's public CustomTextView
 * fields and to its click methods, and wires cancel to onCancelClick. Each row is remembered here
 * so unbind can strip its listener, and unbind nulls the three fields in the fragment. Those
 * fields stay null until this constructor runs, and onViewCreated writes to them.
 */
package com.zaltavik.bangin.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.view.CustomTextView;

public class SettingBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private SettingBottomSheetDialogFragment target;

    private View unmatchView;
    private View reportView;
    private View muteNotificationView;
    private View cancelView;

    @UiThread
    public SettingBottomSheetDialogFragment_ViewBinding(final SettingBottomSheetDialogFragment target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a CustomTextView, throws, with the quoted field and
        // method names in the message.
        view = Utils.findRequiredView(source, R.id.textUnmatch, "field 'textUnmatch' and method 'onUnmatchClick'");
        target.textUnmatch = Utils.castView(view, R.id.textUnmatch, "field 'textUnmatch'", CustomTextView.class);
        unmatchView = view;
        // The debouncing listener lets one tap through and ignores further debounced taps until
        // the main thread re-enables it, so a double tap on unmatch fires only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnmatchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textReport, "field 'textReport' and method 'onReportClick'");
        target.textReport = Utils.castView(view, R.id.textReport, "field 'textReport'", CustomTextView.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReportClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textMuteNotification, "field 'textMuteNotification' and method 'onMutuNotificationClick'");
        target.textMuteNotification = Utils.castView(view, R.id.textMuteNotification, "field 'textMuteNotification'", CustomTextView.class);
        muteNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMutuNotificationClick();
            }
        });
        // Cancel has no field in the fragment, so it is only found and given a listener.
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
        // Copied to a local so the fragment's fields can still be cleared after this.target is set
        // to null; a second call throws.
        SettingBottomSheetDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textUnmatch = null;
        target.textReport = null;
        target.textMuteNotification = null;

        // Detaching the listeners releases the fragment references held by the anonymous classes.
        unmatchView.setOnClickListener(null);
        unmatchView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        muteNotificationView.setOnClickListener(null);
        muteNotificationView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
