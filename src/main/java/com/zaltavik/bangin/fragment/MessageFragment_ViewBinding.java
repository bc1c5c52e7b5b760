package com.zaltavik.bangin.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseFragment_ViewBinding;

/**
 * Wires the fragment's annotated views and click handlers, and clears them again on unbind.
 */
public class MessageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MessageFragment target;

  private View buttonShareView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonShare, "field 'buttonShare' and method 'onViewClicked'");
    target.buttonShare = Utils.castView(view, R.id.buttonShare, "field 'buttonShare'", LinearLayout.class);
    buttonShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutEmpty = null;
    target.buttonShare = null;

    buttonShareView.setOnClickListener(null);
    buttonShareView = null;

    super.unbind();
  }
}
