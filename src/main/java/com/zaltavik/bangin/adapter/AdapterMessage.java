/*
 * Lists conversations, one row per MessageResponse.Response, showing the sender's first name, the
 * message time as a relative phrase, a preview of the message and a circular avatar. Tapping a row
 * opens ChatActivity with the whole response in the "data" extra, and tapping the avatar shows it
 * full screen through fullViewImage. Every row uses the same layout, so onCreateViewHolder ignores
 * viewType.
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
import com.zaltavik.bangin.activity.ChatActivity;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.utils.CropCircleTransformation;
import com.zaltavik.bangin.utils.DateTimeUtils;
import com.zaltavik.bangin.viewholder.MessageViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class AdapterMessage extends RecyclerView.Adapter<MessageViewHolder> {


    /**
     * Starts empty; the list constructor and setData replace it with the caller's own list object,
     * while add and addAll append to whichever list is current.
     */
    private List<MessageResponse.Response> mData = new ArrayList<>();
    private Context mContext;

    public AdapterMessage(Context mContext, List<MessageResponse.Response> inOutLogArrayList) {
        this.mContext = mContext;
        mData = inOutLogArrayList;
    }

    public AdapterMessage(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<MessageResponse.Response> inOutLogArrayList) {
        mData = inOutLogArrayList;
        notifyDataSetChanged();
    }

    public void addAll(List<MessageResponse.Response> inOutLogArrayList) {
        mData.addAll(inOutLogArrayList);
        notifyDataSetChanged();
    }

    public void add(MessageResponse.Response inOutLog) {
        mData.add(inOutLog);
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The single item layout is inflated with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);

        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, int position) {
        final MessageResponse.Response response = mData.get(position);

        // The name comes from the fullname format string, given the first name and an empty string
        // as its two arguments.
        viewHolder.textUserName.setText(mContext.getString(R.string.fullname, response.getFirstname(),""));

        // An empty time string shows no time; otherwise the time is converted to local millis and
        // then to a relative phrase against the current clock.
        if (response.getMessageTime().length() > 0) {
            long dateMilli = DateTimeUtils.formatDateStringToTimeinmilsUTCtoLocal(response.getMessageTime());
            String agoTime = DateTimeUtils.getTimeAgo(dateMilli,System.currentTimeMillis());
            viewHolder.textTimeAgo.setText(agoTime);
        }else {
            viewHolder.textTimeAgo.setText("");
        }

        //Decode unicode type via String and check `Photo` text.
        String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(response.getMessage());
        // After unescaping, any message containing the media host prefix is shown as the word
        // "Photo" with a camera icon on its left and 5 pixels of padding.
        if (fromServerUnicodeDecoded.contains("https://media.example/")) {
            fromServerUnicodeDecoded = "Photo";
            viewHolder.textDescription.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_photo_camera,0, 0, 0);
            viewHolder.textDescription.setCompoundDrawablePadding(5);
        }else {
            // Icon and padding are cleared for plain text because the holder may be recycled from
            // a photo row.
            viewHolder.textDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.textDescription.setCompoundDrawablePadding(0);
        }

        viewHolder.textDescription.setText(fromServerUnicodeDecoded);


        // The avatar is cropped to a circle, and the profile placeholder is used both while it
        // loads and on error.
        Glide.with(mContext)
                .load(response.getProfilePic())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.drawable.placeholder_profile)
                .placeholder(R.drawable.placeholder_profile)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A null link fails with no exception.
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on and show the error drawable after the
                        // failure is logged.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false leaves Glide to put the loaded image into the view
                        // itself.
                        return false;
                    }
                })
                .into(viewHolder.imgUserProfile);


        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The response object itself is put into the extra, so it must be a type an Intent
                // can carry.
                intent.putExtra("data", response);
                mContext.startActivity(intent);
            }
        });

        viewHolder.imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullViewImage(response.getProfilePic());
            }
        });
    }

    /**
     * Shows the profile picture full screen in a dialog; a null link shows the error picture.
     */
    private void fullViewImage(String link) {
        // custom dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);  // tap back button and tap close imageview button
        // Setting the content view comes before the window is stretched to fill the screen and
        // before the two image views are looked up in it.
        dialog.setContentView(R.layout.view_image_preview);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
        ImageView imgFile = (ImageView) dialog.findViewById(R.id.img_file);

        // The link is trimmed so that spaces around it do not change the address loaded; a null
        // link is passed on unchanged.
        Glide.with(mContext)
                .load(link == null ? null : link.trim())
                .error(R.drawable.ic_photo_library)
                .placeholder(R.drawable.ic_photo_library)
                .into(imgFile);


        // The close icon gives a second way out besides back, which setCancelable(true) allows.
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
}
