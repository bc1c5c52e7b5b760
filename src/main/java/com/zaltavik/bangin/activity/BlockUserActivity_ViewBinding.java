/*
 * Binds BlockUserActivity's terms text to its field with ButterKnife and sends taps on it to the
 * activity's onViewClicked. unbind undoes both and then lets the base class clear its own
 * bindings. unbind works only once: a second call throws.
 */
package com.zaltavik.bangin.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity_ViewBinding;
import com.zaltavik.bangin.view.CustomTextView;

public class BlockUserActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  private BlockUserActivity target;

  private View textTermsConditionsView;

  @UiThread
  public BlockUserActivity_ViewBinding(BlockUserActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockUserActivity_ViewBinding(final BlockUserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textTermsConditions, "field 'textTermsConditions' and method 'onViewClicked'");
    target.textTermsConditions = Utils.castView(view, R.id.textTermsConditions, "field 'textTermsConditions'", CustomTextView.class);
    // The untyped view is kept so that unbind can still detach its listener after the activity's
    // field has been nulled.
    textTermsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BlockUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTermsConditions = null;

    textTermsConditionsView.setOnClickListener(null);
    textTermsConditionsView = null;

    // The base class is unbound last, after this class has released its own view.
    super.unbind();
  }
}
