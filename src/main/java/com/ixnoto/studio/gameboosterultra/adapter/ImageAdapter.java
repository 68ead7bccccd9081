/*
 * Shows a row of image resources, each in a circle, and lets the user pick one. selectedPosition
 * is the single shared state. Bind paints the green circle on the row that matches it, and a click
 * changes it and redraws the old row. onProgressChanged lets other code set it through the
 * ProgressCallback that asSelector returns. The clicked row is reported to the PositionCallback
 * from setSelectListener, which must be set before any click.
 */
package com.ixnoto.studio.gameboosterultra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.callback.PositionCallback;
import com.ixnoto.studio.gameboosterultra.callback.ProgressCallback;

public class ImageAdapter extends RecyclerView.Adapter implements ProgressCallback {

    private Activity activity;
    private int[] images;
    private PositionCallback selectListener;
    /**
     * Index of the highlighted row, or -1 when none. It starts at 0, so the first row is green
     * before any click.
     */
    private int selectedPosition = 0;
    private Context context;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull int position) {
        bindHolder((ImageHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    public ImageAdapter(Activity activity, int[] images) {
        this.activity = activity;
        this.images = images;
    }

    @NonNull
    public ImageHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageHolder(view);
    }

    public void bindHolder(@NonNull final ImageHolder holder, @NonNull final int position) {

        // asBitmap makes Glide hand a Bitmap to the untyped SimpleTarget, which is why
        // onResourceReady can cast the resource.
        Glide.with(activity)
                .asBitmap()
                .load(images[position])
                .into(new SimpleTarget(){

                    @Override
                    public void onResourceReady(@NonNull Object resource, Transition transition) {
                        setBitmap((Bitmap) resource, transition);
                    }

                    public void setBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.image.setImageBitmap(resource);
                    }

                });


        // Tag 1 marks a row as unpicked and 2 as just picked. Every bind resets it to 1.
        holder.container.setTag(1);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = (int) holder.container.getTag();
                int previousPosition = selectedPosition;

                // Example: selectedPosition is 0 and the user taps row 2 with tag 1. Row 2 turns
                // green with tag 2, then row 0 is redrawn plain. Tapping row 2 again finds
                // previousPosition equal to position and keeps it selected. The else branch clears
                // the selection only for a tag-2 row that is no longer selectedPosition.
                if (state == 1 || previousPosition == position) {
                    selectedPosition = holder.getAdapterPosition();
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
                    holder.container.setTag(2);                                         //Da pick
                } else {
                    selectedPosition = -1;
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
                    holder.container.setTag(1);
                }

                // Rebinding the old row repaints it from selectedPosition and resets its tag. -1
                // is skipped because it is not a row.
                if (previousPosition != -1) {
                    notifyItemChanged(previousPosition);
                }

                selectListener.onPositionChanged(position);
            }
        });
        
        // Both branches set a background because a recycled holder keeps the one from its last
        // row.
        if (selectedPosition == position){
            holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
        }
        else {
            holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
        }
    }

    @Override
    public int getItemCount() {
        return images.length;
    }


    class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private RelativeLayout container;


        ImageHolder(View view){
            super(view);
            image = view.findViewById(R.id.imgImage);
            container = view.findViewById(R.id.rlView);
        }
    }

    @Override
    public void onProgressChanged(int position) {
        // Only stores the index. Rows show it when they are next bound.
        this.selectedPosition = position;
    }

    public void setSelectListener(PositionCallback listener) {
        this.selectListener = listener;
    }



    /**
     * Returns this adapter typed as ProgressCallback, so a caller can set the selection without
     * the concrete type.
     */
    public ProgressCallback asSelector() {
        return this;
    }
}
