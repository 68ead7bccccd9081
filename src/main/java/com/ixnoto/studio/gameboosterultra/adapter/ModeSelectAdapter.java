/*
 * Shows AppEntry modes with an icon, a name and a check mark, and lets one be chosen. A tap stores
 * the row in selectedPosition and rebinds every row, so only that row shows ic_check and the rest
 * show ic_uncheck. It then passes the entry to the ModeSelectListener, which must be set before
 * any tap. Each entry's iconIndex must be a valid index into images.
 */
package com.ixnoto.studio.gameboosterultra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.app.AppEntry;

import java.util.List;

public class ModeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AppEntry> items;
    public LayoutInflater inflater;
    private ModeSelectListener listener;
    /**
     * -1 means nothing is checked, so every row starts unchecked.
     */
    private int selectedPosition = -1;
    private int[] images;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root are not applied to the
        // row.
        View v = inflater.inflate(R.layout.item_select_mode, null);
        return new SelectHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final AppEntry item = items.get(position);
        Glide.with(context)
                .asBitmap()
                .load(images[item.iconIndex])
                .into(new SimpleTarget(){

                    @Override
                    public void onResourceReady(@NonNull Object resource, Transition transition) {
                        setBitmap((Bitmap) resource, transition);
                    }

                    public void setBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        ((SelectHolder)holder).icon.setImageBitmap(resource);
                    }

                });

        SelectHolder sh = (SelectHolder) holder;

        sh.label.setText(item.name);

        // Both branches load a drawable because a recycled holder keeps the check icon from its
        // last row.
        if (selectedPosition == position){
            Glide.with(context)
                    .load(R.drawable.ic_check)
                    .into(sh.checkIcon);
        }
        else {

            Glide.with(context)
                    .load(R.drawable.ic_uncheck)
                    .into(sh.checkIcon);
        }

        sh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;


                // Every row is rebound because the previously checked row is not tracked apart
                // from selectedPosition.
                notifyDataSetChanged();

                // item is the entry captured when this row was bound.
                listener.onModeSelected(item);
            }
        });

    }

    /**
     * Used for every Glide request and to build inflater in the constructor.
     */
    public Context context;

    public ModeSelectAdapter(Context context, List<AppEntry> items, int[] images) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnModeSelectListener(ModeSelectListener listener) {
        this.listener = listener;
    }



    public class SelectHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;
        private ImageView checkIcon;

        public SelectHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imv_itemSelectMode);
            label = itemView.findViewById(R.id.txt_item_select_mode);
            checkIcon = itemView.findViewById(R.id.imv_CheckitemSelectMode);
        }
    }

    /**
     * onModeSelected receives the chosen entry itself, not its index.
     */
    public interface ModeSelectListener {


        public void onModeSelected(AppEntry item);

    }
}
