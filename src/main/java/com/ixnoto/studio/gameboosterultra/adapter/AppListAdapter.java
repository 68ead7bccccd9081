/*
 * Shows a list of apps in a RecyclerView, one row each with label, icon, a selection checkbox and
 * a detail text. The detail text depends on a sort mode that arrives through the NameCallback
 * method. onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindItemView. A
 * checkbox click flips the selection flag on the shared AppInfo list in place and redraws every
 * row.
 */
package com.ixnoto.studio.gameboosterultra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.app.AppInfo;
import com.ixnoto.studio.gameboosterultra.app.FormatUtils;
import com.ixnoto.studio.gameboosterultra.callback.NameCallback;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements NameCallback {

     private List<AppInfo> apps;
     /**
      * Only "install" changes the detail text; "name", "recent" or any other value shows the size.
      */
     private String sortMode = "name";

     public AppListAdapter(List<AppInfo> apps)
     {
          this.apps = apps;
     }

     /**
      * The second argument receives the view type from onCreateViewHolder and is not read.
      */
     public AppViewHolder createItemHolder(ViewGroup parent, int position)
     {

          View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_add_app,parent,false);
          return new AppViewHolder(view);
     }

     public void bindItemView(AppViewHolder holder, int position)
     {
          AppInfo appInfo = apps.get(position);
          holder.nameView.setText(appInfo.getLabel());
          holder.detailView.setText(appInfo.getSize());
          holder.iconView.setImageDrawable(appInfo.getIcon());
          holder.checkBox.setChecked(appInfo.isSelected());
          // A fresh listener is attached on each bind; it finds its entry through the tag set at
          // the end of this method.
          holder.checkBox.setOnClickListener(new ItemCheckListener(this));

          if (sortMode.equals("recent"))
               holder.detailView.setText(appInfo.getSize());
          else if (sortMode.equals("install"))
               holder.detailView.setText(FormatUtils.formatDate(Long.parseLong(appInfo.getInstallDate())));
          else holder.detailView.setText(appInfo.getSize());


          // Storing the adapter position lets the shared listener look up which entry was clicked.
          holder.checkBox.setTag(position);
     }

     @Override
     public int getItemCount() {
          return apps.size();
     }

     public class AppViewHolder extends RecyclerView.ViewHolder {

          private TextView nameView;
          private TextView detailView;
          private ImageView iconView;
          private CheckBox checkBox;


          public AppViewHolder(View itemView) {
               super(itemView);
               nameView = itemView.findViewById(R.id.txtNameGame);
               detailView = itemView.findViewById(R.id.txtSortApp);
               iconView = itemView.findViewById(R.id.imgIconApp);
               checkBox = itemView.findViewById(R.id.cbCheckApp);
          }
     }

     public Object getItem(int position) {
          if (apps != null) {
               return apps.get(position);
          }
          return null;
     }

     private class ItemCheckListener implements View.OnClickListener
     {

          final AppListAdapter owner;

          public ItemCheckListener(AppListAdapter owner)
          {
               super();
               this.owner = owner;
          }

          @Override
          public void onClick(View view) {
               Object o = view.getTag();
               if (o != null && (o instanceof Integer)) {
                    Integer index = (Integer) o;
                    // The range check drops clicks whose tag no longer fits the list.
                    if (index >= 0 && index < owner.apps.size()) {
                         AppInfo app = (AppInfo) owner.getItem(index);
                         if (app != null) {
                              // toggle every entry that shares the clicked app's package
                              for (int i = 0; i < owner.apps.size(); i++) {
                                   if (owner.apps.get(i).getPackageName().equals(app.getPackageName())) {
                                        // Each matching entry flips on its own, so two entries of
                                        // one package, one selected and one not, swap states.
                                        owner.apps.get(i).setSelected(!owner.apps.get(i).isSelected());
                                   }
                              }
                              // A full refresh redraws every row that shares the package, not just
                              // the clicked one.
                              owner.notifyDataSetChanged();
                         }
                    }
               }

          }

     }

     @Override
     public void onNameChanged(String name)
     {
         // No refresh is triggered here, so the new mode shows only when rows are next bound.
         sortMode = name;
     }

    /**
     * Returns the adapter itself so a caller can register it as the sort-name listener.
     */
    public NameCallback getSortCallback()
    {
        return this;
    }

     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
          return createItemHolder(viewGroup,viewType);
     }

     @Override
     public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
          bindItemView((AppViewHolder) viewHolder,position);
     }
}
