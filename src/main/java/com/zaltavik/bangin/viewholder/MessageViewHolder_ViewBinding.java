/*
 * Assigns the four view fields of a MessageViewHolder from a source view and later clears them;
 * the constructor and unbind touch the same fields, and a null target marks that unbind has
 * already run.
 */
package com.zaltavik.bangin.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.view.CustomTextView;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  /**
   * Must run on the main thread; lookups go in field order and stop at the first id that is
   * missing or of the wrong type, with an exception naming that field.
   */
  @UiThread
  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", CustomTextView.class);
    target.textTimeAgo = Utils.findRequiredViewAsType(source, R.id.textTimeAgo, "field 'textTimeAgo'", CustomTextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserProfile = null;
    target.textUserName = null;
    target.textTimeAgo = null;
    target.textDescription = null;
  }
}
