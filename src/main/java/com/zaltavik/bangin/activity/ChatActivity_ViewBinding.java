/*
 * Wires ChatActivity's toolbar, message list, empty-state layout, profile image, message text,
 * input field and bottom bar into its fields by id. Taps on the send button and on the file icon
 * both go to onViewClicked, which tells them apart by the view it receives. Every lookup is
 * required, so a layout lacking any of these ids makes the constructor throw with the field's name
 * in the message. unbind nulls every field, detaches both listeners and then calls the base
 * unbind; calling it a second time throws.
 */
package com.zaltavik.bangin.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity_ViewBinding;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;

public class ChatActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  private ChatActivity target;

  private View buttonSendView;

  private View imgSendFileView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Binds against the window's decor view, so it needs setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Clickable views take two steps, find then cast, so that the untyped View is kept for
    // unbinding. Plain fields use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.buttonSend, "field 'buttonSend' and method 'onViewClicked'");
    target.buttonSend = Utils.castView(view, R.id.buttonSend, "field 'buttonSend'", CustomAppCompatButton.class);
    buttonSendView = view;
    // ButterKnife's debouncing listener ignores another click until the main thread has moved past
    // the first one. So a quick double tap on send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", FrameLayout.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", CustomTextView.class);
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.editMessage, "field 'editMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgSendFile, "field 'imgSendFile' and method 'onViewClicked'");
    target.imgSendFile = Utils.castView(view, R.id.imgSendFile, "field 'imgSendFile'", ImageView.class);
    imgSendFileView = view;
    // Same handler as the send button; the p0 view passed along is what distinguishes the two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutChatBottom = Utils.findRequiredViewAsType(source, R.id.layoutChatBottom, "field 'layoutChatBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // The null target marks bindings already released, so a repeated unbind fails loudly rather
    // than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.buttonSend = null;
    target.layoutEmpty = null;
    target.imgUserProfile = null;
    target.textMessage = null;
    target.editMessage = null;
    target.imgSendFile = null;
    target.layoutChatBottom = null;

    // The listeners are removed through the saved views, because the activity's fields were nulled
    // just above.
    buttonSendView.setOnClickListener(null);
    buttonSendView = null;
    imgSendFileView.setOnClickListener(null);
    imgSendFileView = null;

    super.unbind();
  }
}
