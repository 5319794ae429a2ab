/*
 * Shows each URL as a fixed-size square ImageView filled by Glide, and reports the tapped URL
 * through the listener given at construction. The cell size comes from the caller, so the grid's
 * column count and this size must agree to fill the width.
 */
package com.norronix.traditionalphotosuit.callback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A list of images loaded from their URLs; a tap hands the tapped URL to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnImageClickListener {
        void onImageClick(String url);
    }

    public List<String> urls;
    public int size;
    public OnImageClickListener listener;

    public ImageAdapter(List<String> urls, int size, OnImageClickListener listener) {
        this.urls = urls;
        this.size = size;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Width and height both equal size, so every cell is square whatever the image's shape;
        // FIT_CENTER letterboxes the image inside it, and the 8-pixel padding spaces neighbouring
        // cells.
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(8, 8, 8, 8);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final String url = urls.get(position);
        ImageView image = (ImageView) holder.itemView;
        // Loading into the view makes Glide cancel any earlier load for a recycled cell, so a fast
        // scroll doesn't show a stale image.
        Glide.with(image).load(url).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is captured at bind time, so a recycled cell reports the URL it was last
                // bound to.
                listener.onImageClick(url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
