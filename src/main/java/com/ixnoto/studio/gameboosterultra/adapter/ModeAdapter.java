/*
 * Binds the caller's AppEntry list to mode rows and routes their actions. A tap runs
 * AdManager.showAd, and only its callback packs the entry's settings into an update Intent. A long
 * press stores the name and index, then shows DeleteModeDialog with this adapter as listener.
 * onConfirm then deletes the setting through SettingDbHelper and removes the entry from the list.
 * The list is the same object the caller passed, so deletions change it there too.
 */
package com.ixnoto.studio.gameboosterultra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnoto.studio.gameboosterultra.AddAndUpdateModeActivity;
import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.ads.AdCallback;
import com.ixnoto.studio.gameboosterultra.ads.AdManager;
import com.ixnoto.studio.gameboosterultra.app.AppConstants;
import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.data.SettingDbHelper;
import com.ixnoto.studio.gameboosterultra.dialog.DeleteModeDialog;

import java.util.ArrayList;

/**
 * Lists saved modes as AppEntry rows. A tap opens the edit screen after an ad step, and a long
 * press offers deletion. iconIndex is used as an index into images.
 */
public class ModeAdapter extends RecyclerView.Adapter implements View.OnClickListener, DeleteModeDialog.DeleteConfirmListener {

    /**
     * Cast to Activity for the tap and to AppCompatActivity for the long press, so it must be an
     * AppCompatActivity.
     */
    Context context;
    ArrayList<AppEntry> items;
    private int[] images;
    /**
     * Written only by the most recent long press and read only by onConfirm.
     */
    private String selectedName;
    private int selectedIndex;

    /**
     * Overwritten by every bind, so it only ever holds the row bound most recently. That is why
     * the listeners read items.get(position) instead.
     */
    AppEntry selectedItem;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ModeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ModeAdapter(Context context, ArrayList<AppEntry> items,int[] images) {
        this.context = context;
        this.items = items;
        this.images = images;

    }

    public ModeHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode, parent, false);
        return new ModeHolder(view);
    }

    /**
     * Each entry's iconIndex must be a valid index into images, or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    public void bindHolder(ModeHolder holder, final int position) {
        selectedItem = items.get(position);

        Glide.with(context)
                .asBitmap()
                .load(images[selectedItem.iconIndex])
                .into(new SimpleTarget(){

                    @Override
                    public void onResourceReady(@NonNull Object resource, Transition transition) {
                        setBitmap((Bitmap) resource, transition);
                    }

                    public void setBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.image.setImageBitmap(resource);
                    }

                });


        holder.nameView.setText(selectedItem.name);
        holder.titleView.setText(selectedItem.title);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Intent is built only when the ad step reports back. Both result and action
                // are ignored.
                AdManager.showAd(new AdCallback() {
                    @Override
                    public void onResult(Object result, int action) {
                        // Extra keys are matched by exact string, so "positon" and "brighy" must
                        // stay spelled this way wherever they are read. "id" carries the whole
                        // AppEntry, so it must be Serializable or Parcelable. context must be an
                        // Activity, and the result returns there under AppConstants.REQUEST_CODE.
                        Intent intent = new Intent(context, AddAndUpdateModeActivity.class);
                        intent.putExtra("send_view", "update");

                        intent.putExtra("id", items.get(position));
                        intent.putExtra("name_mode", items.get(position).name);
                        intent.putExtra("title", items.get(position).title);
                        intent.putExtra("positon", items.get(position).iconIndex+"");
                        intent.putExtra("mobidata", items.get(position).mobiData);
                        intent.putExtra("bluetooth", items.get(position).bluetooth);

                        intent.putExtra("brighy", items.get(position).brightness);
                        intent.putExtra("rotation", items.get(position).rotation);
                        intent.putExtra("auto_back_up", items.get(position).autoBackUp);
                        intent.putExtra("sound", items.get(position).sound);


                        ((Activity)context).startActivityForResult(intent, AppConstants.REQUEST_CODE);
                    }
                });
            }
        });
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                // Saved in fields because onConfirm receives no arguments. Both values come
                // from the most recent long press.
                selectedName = items.get(position).name;
                selectedIndex = position;

                DeleteModeDialog dialog = new DeleteModeDialog();

                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                // The dialog reports confirmation to onConfirm on this adapter, which then uses
                // the stored name and index.
                dialog.setListener(ModeAdapter.this);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so the count drops right after onConfirm.
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfirm() {
        // A new helper is made for each deletion, and it is given only the name, not the position.
        SettingDbHelper dbHelper = new SettingDbHelper(context);
        dbHelper.deleteSetting(selectedName);

        // Removes by the index saved at the long press. Example: with entries A, B, C, a long
        // press on B stores index 1 and name B, so B leaves both the store and the list.
        items.remove(selectedIndex);
        // A full rebind is needed because every later row's listeners captured its old position.
        // After index 1 is removed, C moves from 2 to 1 and needs new listeners.
        notifyDataSetChanged();
    }

    /**
     * Holds the icon, name, title and the clickable container that carries both listeners.
     */
    public class ModeHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        TextView titleView;
        RelativeLayout container;

        public ModeHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgModeSelect);
            nameView = itemView.findViewById(R.id.txtNameMode);
            titleView = itemView.findViewById(R.id.txtTitleItemMode);
            container = itemView.findViewById(R.id.rlClickModeItem);

        }
    }
}
