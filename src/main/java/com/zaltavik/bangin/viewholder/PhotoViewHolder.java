/*
 * Wraps one photo item and exposes its single image view, which the constructor fills from the
 * item view after the base holder is set up.
 */
package com.zaltavik.bangin.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseViewHolder;

public class PhotoViewHolder extends BaseViewHolder {
    @BindView(R.id.imgPhoto) public ImageView imgPhoto;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
