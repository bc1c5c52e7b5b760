/*
 * Binds and releases the three view fields of a FaceBookAlbumsViewHolder: the constructor resolves
 * each id against the source view and assigns it, and unbind drops the holder reference and then
 * clears the fields, throwing if called twice.
 */
package com.zaltavik.bangin.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltavik.bangin.R;

public class FaceBookAlbumsViewHolder_ViewBinding implements Unbinder {
  private FaceBookAlbumsViewHolder target;

  /**
   * Main thread only; a missing id or a view of another type raises an exception whose message
   * uses the quoted field description.
   */
  @UiThread
  public FaceBookAlbumsViewHolder_ViewBinding(FaceBookAlbumsViewHolder target, View source) {
    this.target = target;

    target.tvListItemFacebookAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_list_item_facebook_album_name, "field 'tvListItemFacebookAlbumName'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.imgAlbum, "field 'imgAlbum'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable so its fields can be cleared after the shared
    // reference is dropped.
    FaceBookAlbumsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvListItemFacebookAlbumName = null;
    target.textCount = null;
    target.imgAlbum = null;
  }
}
