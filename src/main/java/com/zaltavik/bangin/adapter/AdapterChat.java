/*
 * Shows a chat conversation in a RecyclerView, one row per MessageHistoryResponse.Response held in
 * mData. getItemViewType compares each message's sender id with the signed-in user's id, and
 * onCreateViewHolder turns that type into the sender or the receive layout. onBindViewHolder loads
 * the avatar and any attached image with Glide, unescapes the text, and shows either the text or
 * the image. It also wires taps: the row goes to the registered OnClickListener, the text opens
 * its first web link in BrowserActivity, and the image or avatar opens fullViewImage.
 */
package com.zaltavik.bangin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.api.response.MessageHistoryResponse;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.CropCircleTransformation;
import com.zaltavik.bangin.utils.DateTimeUtils;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.viewholder.ChatViewHolder;
import com.bumptech.glide.Glide;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class AdapterChat extends RecyclerView.Adapter<ChatViewHolder> {

    /**
     * Starts empty; the list constructor replaces it with the caller's own list object, so later
     * add and addAll calls change that same list.
     */
    private ArrayList<MessageHistoryResponse.Response> mData = new ArrayList<>();
    private Context mContext;
    private OnClickListener mClickListener;
    /**
     * Read from UserDetails in both constructors, so UserDetails must already hold data when the
     * adapter is built; only getItemViewType uses it.
     */
    private String currentUserId;

    public AdapterChat(Context mContext, ArrayList<MessageHistoryResponse.Response> inOutLogArrayList) {
        currentUserId = UserDetails.getInstance().getData().getUserId();
        this.mContext = mContext;
        mData = inOutLogArrayList;
    }

    public AdapterChat(Context mContext) {
        this.mContext = mContext;

        currentUserId = UserDetails.getInstance().getData().getUserId();
    }

    /**
     * Replaces rather than appends: the list is cleared, refilled from the argument, and every row
     * is redrawn.
     */
    public void addAll(ArrayList<MessageHistoryResponse.Response> inOutLogArrayList) {
        mData.clear();
        mData.addAll(inOutLogArrayList);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the new last position; with 4 messages already shown, the new one is announced
     * at index 4, so only that row is bound instead of the whole list.
     */
    public void add(MessageHistoryResponse.Response inOutLog) {
        mData.add(inOutLog);
        notifyItemInserted(mData.size() - 1);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 means the message was sent by the current user, as decided in getItemViewType.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_sender, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_receive, parent, false);
        }
        return new ChatViewHolder(view);
    }

    /**
     * Registers the row-tap callback; while it is null, row taps do nothing.
     */
    public void OnClickListener(OnClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        MessageHistoryResponse.Response response = mData.get(position);
        // getSenderUId must not be null, because equals is called on it; a match gives type 0 and
        // anything else gives 1.
        return response.getSenderUId().equals(currentUserId) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder viewHolder, int position) {
        final MessageHistoryResponse.Response response = mData.get(position);

        // The avatar is cropped to a circle, and the profile placeholder shows while it loads and
        // if it fails.
        Glide.with(mContext)
                .load(response.getProfilePic())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.drawable.placeholder_profile)
                .placeholder(R.drawable.placeholder_profile)
                .into(viewHolder.imgUserProfile);

        // Rows are recycled, so the listener is set again on every bind; it captures this row's
        // response, and the callback gets the message that was bound.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.OnClickListener(response);
                }
            }
        });

        //Display chat image
        Glide.with(mContext)
                .load(response.getImage())
                .error(R.drawable.ic_photo_library)
                .placeholder(R.drawable.ic_photo_library)
                .into(viewHolder.imgChatImage);

        //Decode unicode type via String
        String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(response.getMessage());
        // The text has already been passed through Java unescaping, which turns escape sequences
        // sent by the server into the characters they encode before display.
        viewHolder.textMessage.setText(fromServerUnicodeDecoded);


        //Time ago
        if (response.getCreatedOn().length() > 0) {
            // The creation time string is converted to local epoch millis and then to a relative
            // phrase against the current clock; an empty string skips this and shows the "just
            // now" text.
            long dateMilli = DateTimeUtils.formatDateStringToTimeinmilsUTCtoLocal(response.getCreatedOn());
            String agoTime = DateTimeUtils.getTimeAgo(dateMilli, System.currentTimeMillis());

            viewHolder.textAgoTime.setText(agoTime);
        } else {
            viewHolder.textAgoTime.setText(mContext.getString(R.string.just_now));
        }

        // A message that is empty or only whitespace counts as an image message. Both branches set
        // both views, because a recycled holder may still carry the other state.
        if (response.getMessage().trim().length() == 0) {
            viewHolder.imgChatImage.setVisibility(View.VISIBLE);
            viewHolder.textMessage.setVisibility(View.GONE);
        } else {
            viewHolder.imgChatImage.setVisibility(View.GONE);
            viewHolder.textMessage.setVisibility(View.VISIBLE);
        }

        viewHolder.textMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link keeps its case, since paths and queries may depend on it; only its
                // start is matched regardless of case.
                String msgMoveToWeb = response.getMessage();

                // Nothing opens when no word of the message looks like a link.
                checkTextIsLink(msgMoveToWeb);
            }
        });

        viewHolder.imgChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullViewImage(response.getImage());
            }
        });

        viewHolder.imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullViewImage(response.getProfilePic());
            }
        });

    }

    private void checkTextIsLink(String txtDescription) {
        String descriptionText = txtDescription;
        boolean boolLink = false;
        String Link = "";

        String[] strArray;
        String delimiter = "\\s+";  // split string with multiple spaces
        strArray = descriptionText.split(delimiter);   // split by whitespace


        for (String s : strArray) {
            try {
                String start = s.toLowerCase();
                // Only the lowercase copy is matched; the stored Link keeps the word exactly as
                // written.
                if (start.startsWith("http://") || start.startsWith("https://") || start.startsWith("www.")) {

                    boolLink = true;
                    Link = s;
                    LogUtils.LOGD(ProfilePictureView.TAG, "Message Notification Body Link: " + s);
                    break;
                }
            } catch (Exception e) {
                LogUtils.LOGD(ProfilePictureView.TAG, "Message Notification Body Text: " + s);
            }
        }

        if (boolLink) {

            if (Link.toLowerCase().startsWith("www.")) {
                Link = "http://" + Link;
            }

            // BrowserActivity receives the link in the "data" extra and the app name in the
            // "Title" extra.
            Intent intentLink = new Intent(mContext, BrowserActivity.class);
            intentLink.putExtra("Title", mContext.getString(R.string.app_name));
            intentLink.putExtra("data", Link);
            mContext.startActivity(intentLink);
        }
    }

    /**
     * Shows the image full screen in a dialog closed by back or the close icon; a null link shows
     * the error picture.
     */
    private void fullViewImage(String link) {
        // custom dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);  // tap back button and tap close imageview button
        dialog.setContentView(R.layout.view_image_preview);
        // The window is resized after setContentView so the preview fills the whole screen.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The close icon gives a second way out besides back, which setCancelable(true) allows.
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
        ImageView imgFile = (ImageView) dialog.findViewById(R.id.img_file);

        // The link is trimmed so that spaces around it do not change the address Glide loads.
        Glide.with(mContext)
                .load(link == null ? null : link.trim())
                .error(R.drawable.ic_photo_library)
                .placeholder(R.drawable.ic_photo_library)
                .into(imgFile);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Row-tap callback; it receives the bound MessageHistoryResponse.Response typed as Object, so
     * listeners must cast it.
     */
    public interface OnClickListener {
        void OnClickListener(Object object);
    }
}
