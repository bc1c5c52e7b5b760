/*
 * Lists Facebook albums in a RecyclerView, with one row per album showing its name, its cover
 * picture loaded with Glide, and a photo count. Tapping a row passes that album's id and name to
 * the OnAlbumClickListener, if one is set.
 */
package com.zaltavik.bangin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.api.response.FacebookAlbumsResponse;
import com.zaltavik.bangin.viewholder.FaceBookAlbumsViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterFacebookAlbums extends RecyclerView.Adapter<FaceBookAlbumsViewHolder> {

    private ArrayList<FacebookAlbumsResponse.Datum> mData = new ArrayList<>();
    private Context mContext;
    private OnAlbumClickListener mClickListener;

    public AdapterFacebookAlbums(Context mContext, ArrayList<FacebookAlbumsResponse.Datum> inOutLogArrayList) {
        this.mContext = mContext;
        mData = inOutLogArrayList;
    }

    public AdapterFacebookAlbums(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Swaps in the caller's list object itself, while addAll and add append to the current list;
     * all three redraw the whole list.
     */
    public void setData(ArrayList<FacebookAlbumsResponse.Datum> inOutLogArrayList) {
        mData = inOutLogArrayList;
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<FacebookAlbumsResponse.Datum> inOutLogArrayList) {
        mData.addAll(inOutLogArrayList);
        notifyDataSetChanged();
    }

    public void add(FacebookAlbumsResponse.Datum inOutLog) {
        mData.add(inOutLog);
        notifyDataSetChanged();
    }

    @Override
    public FaceBookAlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_facebook_albums, parent, false);

        return new FaceBookAlbumsViewHolder(view);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener onAlbumClickListener) {
        mClickListener = onAlbumClickListener;
    }


    @Override
    public void onBindViewHolder(FaceBookAlbumsViewHolder viewHolder, final int position) {
        viewHolder.tvListItemFacebookAlbumName.setText(mData.get(position).getName());

        // The cover URL is reached through picture, then data, then url, so each of these must be
        // non-null for the album.
        Glide.with(mContext)
                .load(mData.get(position).getPicture().getData().getUrl())
                .error(R.drawable.ic_photo_library)
                .placeholder(R.drawable.ic_photo_library)
                .into(viewHolder.imgAlbum);

        String albumName;
        // Only counts above one take the plural: 5 gives "5 photos" and 1 gives "1 photo".
        if (mData.get(position).getCount() > 1) {
            albumName = "photos";
        } else {
            albumName = "photo";
        }
        viewHolder.textCount.setText(mData.get(position).getCount() + " " + albumName);

        // The listener keeps the position from this bind and reads the album at that index when
        // the row is tapped.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener!=null) {
                    mClickListener.onAlbumClick(mData.get(position).getId(),mData.get(position).getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Album-tap callback, given the album id and name as strings.
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(String albumId,String albumName);
    }
}
