/*
 * Shows a grid of image URL strings as square cells loaded with Glide. Each cell's side is a third
 * of the screen width, computed once in the three-argument constructor. Tapping a cell hands its
 * URL to the ItemClickListener, if one was given.
 */
package com.zaltavik.bangin.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.viewholder.PhotoViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterPhoto extends RecyclerView.Adapter<PhotoViewHolder> {

    private ArrayList<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * The side length in pixels of every cell; only the three-argument constructor sets it,
     * otherwise it keeps its default 0.
     */
    private int imageWidth;

    public AdapterPhoto(ItemClickListener itemClickListener, Context mContext, ArrayList<String> inOutLogArrayList) {
        this.mContext = mContext;
        mData = inOutLogArrayList;
        mItemClickListener = itemClickListener;

        imageWidth = 0;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Uses the system display metrics, and integer division drops the remainder: a 1080-pixel
        // screen gives 360, and a 1000-pixel one gives 333.
        imageWidth = width / 3;
    }

    /**
     * This constructor sets only the context; the listener stays null and the data is the default
     * empty list.
     */
    public AdapterPhoto(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps in the caller's list object itself, while addAll and add append to the current list;
     * each one redraws the whole grid.
     */
    public void setData(ArrayList<String> inOutLogArrayList) {
        mData = inOutLogArrayList;
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<String> inOutLogArrayList) {
        mData.addAll(inOutLogArrayList);
        notifyDataSetChanged();
    }

    public void add(String inOutLog) {
        mData.add(inOutLog);
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false);

        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder viewHolder, final int position) {

        // The layout params are changed in place on every bind, before the image loads, so
        // recycled cells keep the same square size.
        viewHolder.imgPhoto.getLayoutParams().width = imageWidth;
        viewHolder.imgPhoto.getLayoutParams().height = imageWidth;

        Glide.with(mContext)
                .load(mData.get(position))
                .error(R.drawable.ic_photo_library)
                .placeholder(R.drawable.ic_photo_library)
                .into(viewHolder.imgPhoto);

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The object handed over is the URL String stored at this position.
                    mItemClickListener.onItemClick(mData.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Cell-tap callback; it receives the tapped URL as an Object.
     */
    public interface ItemClickListener {
        void onItemClick(Object object);
    }
}
