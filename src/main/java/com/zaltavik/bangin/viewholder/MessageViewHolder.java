/*
 * Holds the views of one message item: a profile image and labels for user name, time ago and
 * description. The constructor fills these four fields, so the view it receives must contain all
 * four ids.
 */
package com.zaltavik.bangin.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseViewHolder;
import com.zaltavik.bangin.view.CustomTextView;

public class MessageViewHolder extends BaseViewHolder {

    @BindView(R.id.imgUserProfile) public ImageView imgUserProfile;
    @BindView(R.id.textUserName) public CustomTextView textUserName;
    @BindView(R.id.textTimeAgo) public CustomTextView textTimeAgo;
    @BindView(R.id.textDescription) public CustomTextView textDescription;

    public MessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
