/*
 * Looks up two optional views in an activity, stores them in its fields, and clears those fields
 * again when unbind is called.
 */
package com.zaltavik.bangin.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;

public class BaseAppCompatActivity_ViewBinding implements Unbinder {
    private BaseAppCompatActivity target;

    /**
     * Searches the whole window through its decor view, so any view in the activity's content can
     * be found.
     */
    @UiThread
    public BaseAppCompatActivity_ViewBinding(BaseAppCompatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseAppCompatActivity_ViewBinding(BaseAppCompatActivity target, View source) {
        this.target = target;

        // findOptionalViewAsType yields null instead of throwing when the id is absent. Layouts
        // without these views still bind, and the activity must null-check these fields.
        target.mCoordinatorLayout = Utils.findOptionalViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mRelativeLayout = Utils.findOptionalViewAsType(source, R.id.rl_progress_dialog, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseAppCompatActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoordinatorLayout = null;
        target.mRelativeLayout = null;
    }
}
