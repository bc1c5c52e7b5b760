/*
 * Binds DashboardActivity's pager, tab strip, bangometer frame with its two progress bars, and
 * message text to fields. Taps on the bangometer frame go to onViewClicked. The pager must be a
 * NonSwipeableViewPager in the layout, or the typed lookup throws. unbind clears the fields,
 * detaches the frame's listener and then calls the base unbind; a second unbind throws.
 */
package com.zaltavik.bangin.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity_ViewBinding;
import com.zaltavik.bangin.view.CustomTextView;
import com.zaltavik.bangin.view.NonSwipeableViewPager;

public class DashboardActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  private DashboardActivity target;

  private View layoutBangometerView;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
    // The field and the id differ: tabLayout is looked up under R.id.tabs. The message string
    // names the field, so a failure points at the Java side.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    // This is the only clickable view here, so it alone is kept in layoutBangometerView for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.layoutBangometer, "field 'layoutBangometer' and method 'onViewClicked'");
    target.layoutBangometer = Utils.castView(view, R.id.layoutBangometer, "field 'layoutBangometer'", FrameLayout.class);
    layoutBangometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBarBangometerPrimary = Utils.findRequiredViewAsType(source, R.id.progressBarBangometerPrimary, "field 'progressBarBangometerPrimary'", ProgressBar.class);
    target.progressBarBangometer = Utils.findRequiredViewAsType(source, R.id.progressBarBangometer, "field 'progressBarBangometer'", ProgressBar.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.layoutBangometer = null;
    target.progressBarBangometerPrimary = null;
    target.progressBarBangometer = null;
    target.textMessage = null;

    // Uses the saved view, since target.layoutBangometer was already set to null above.
    layoutBangometerView.setOnClickListener(null);
    layoutBangometerView = null;

    super.unbind();
  }
}
