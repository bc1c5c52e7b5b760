/*
 * Holds the views of one chat item; constructing it with the item view fills the five public view
 * fields, so callers can reach each view directly.
 */
package com.zaltavik.bangin.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseViewHolder;
import com.zaltavik.bangin.view.CustomTextView;

public class ChatViewHolder extends BaseViewHolder {

    @BindView(R.id.textMessage) public CustomTextView textMessage;
    @BindView(R.id.textAgoTime) public CustomTextView textAgoTime;
    @BindView(R.id.imgUserProfile) public ImageView imgUserProfile;
    @BindView(R.id.imgChatImage) public ImageView imgChatImage;
    @BindView(R.id.llSender) public LinearLayout llSender;

    public ChatViewHolder(View itemView) {
        super(itemView);
        // Runs after super(itemView); without this call every field stays null and any access to
        // one fails.
        ButterKnife.bind(this, itemView);
    }
}
