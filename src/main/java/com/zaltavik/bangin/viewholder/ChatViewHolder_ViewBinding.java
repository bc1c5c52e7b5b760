/*
 * Connects a ChatViewHolder to its item view: the constructor looks up each id in the source view
 * and stores the typed view in the matching holder field, and unbind reverses this by nulling
 * those fields. The target field doubles as the record that unbind has run.
 */
package com.zaltavik.bangin.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.view.CustomTextView;

public class ChatViewHolder_ViewBinding implements Unbinder {
  private ChatViewHolder target;

  /**
   * Must run on the main thread; a missing id or a view of another type raises an exception naming
   * the field, leaving later fields unset.
   */
  @UiThread
  public ChatViewHolder_ViewBinding(ChatViewHolder target, View source) {
    this.target = target;

    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", CustomTextView.class);
    target.textAgoTime = Utils.findRequiredViewAsType(source, R.id.textAgoTime, "field 'textAgoTime'", CustomTextView.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    target.imgChatImage = Utils.findRequiredViewAsType(source, R.id.imgChatImage, "field 'imgChatImage'", ImageView.class);
    target.llSender = Utils.findRequiredViewAsType(source, R.id.llSender, "field 'llSender'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled; a second
    // call finds null and throws.
    ChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMessage = null;
    target.textAgoTime = null;
    target.imgUserProfile = null;
    target.imgChatImage = null;
    target.llSender = null;
  }
}
