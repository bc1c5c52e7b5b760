/*
 * Binds FacebookAlbumsActivity's toolbar and album list to its fields. There are no click
 * handlers, so unbind only nulls the two fields and then calls the base class. A second unbind
 * throws IllegalStateException.
 */
package com.zaltavik.bangin.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity_ViewBinding;

public class FacebookAlbumsActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  private FacebookAlbumsActivity target;

  @UiThread
  public FacebookAlbumsActivity_ViewBinding(FacebookAlbumsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacebookAlbumsActivity_ViewBinding(final FacebookAlbumsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The list is looked up under rv_facebook_albums, so the activity's layout must use that id
    // for its RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_facebook_albums, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FacebookAlbumsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
