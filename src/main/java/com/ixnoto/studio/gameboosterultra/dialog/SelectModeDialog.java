/*
 * Lets the user pick one saved mode from a list and apply it. On creation it reads every mode from
 * SettingDbHelper, closes the helper, and shows the modes in a RecyclerView through
 * ModeSelectAdapter together with the IconResources.ids array. Taps in the adapter only record the
 * chosen mode here. The Apply button hands that mode to the ModeSelectedListener and closes the
 * dialog.
 */
package com.ixnoto.studio.gameboosterultra.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.adapter.ModeSelectAdapter;
import com.ixnoto.studio.gameboosterultra.app.AppEntry;
import com.ixnoto.studio.gameboosterultra.app.IconResources;
import com.ixnoto.studio.gameboosterultra.data.SettingDbHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectModeDialog extends DialogFragment implements View.OnClickListener, ModeSelectAdapter.ModeSelectListener {
    /**
     * Starts empty and is replaced by the database result in onCreateDialog.
     */
    private List<AppEntry> modes = new ArrayList<>();
    private RecyclerView recyclerView;
    private ModeSelectAdapter adapter;
    private TextView applyButton;
    private ModeSelectedListener listener;
    /**
     * Holds the last mode reported by the adapter. It stays null until the user taps one, which
     * keeps Apply inert.
     */
    private AppEntry selectedMode;
    SettingDbHelper modeStore;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_mode, null);
        recyclerView = view.findViewById(R.id.rcv_DialogSelectMode);
        applyButton = view.findViewById(R.id.txt_ApplyDialogSelectMode);
        applyButton.setOnClickListener(SelectModeDialog.this);

        modeStore = new SettingDbHelper(getContext());
        // The helper is opened and closed within this call, so the list is loaded once per dialog
        // creation and later database changes are not seen until the dialog is recreated.
        modes = modeStore.getAllSettings();
        modeStore.close();


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ModeSelectAdapter(getContext(), modes, IconResources.ids);
        recyclerView.setAdapter(adapter);
        adapter.setOnModeSelectListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_ApplyDialogSelectMode) {
            // With nothing picked, Apply does nothing and the dialog stays open. Otherwise the
            // listener, which must already be set, receives the mode before the dialog is
            // dismissed.
            if (selectedMode != null) {
                listener.onModeSelected(selectedMode);
                dismiss();
            }
        }
    }

    public void setModeSelectedListener(ModeSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onModeSelected(AppEntry mode) {
        selectedMode = mode;
    }

    public interface ModeSelectedListener {
        void onModeSelected(AppEntry mode);
    }
}
