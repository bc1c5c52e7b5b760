/*
 * Holds the views of one album item, a name label, a count label and an image, which the
 * constructor fills from the item view.
 */
package com.zaltavik.bangin.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseViewHolder;

public class FaceBookAlbumsViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_list_item_facebook_album_name) public TextView tvListItemFacebookAlbumName;
    @BindView(R.id.textCount) public TextView textCount;
    @BindView(R.id.imgAlbum) public ImageView imgAlbum;

    public FaceBookAlbumsViewHolder(View itemView) {
        super(itemView);
        // Follows super(itemView) so the fields come from the same view the holder wraps; without
        // it they stay null.
        ButterKnife.bind(this, itemView);
    }
}
