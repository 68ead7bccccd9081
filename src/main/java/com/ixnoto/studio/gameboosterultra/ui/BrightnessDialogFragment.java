/*
 * Shows a bottom-aligned dialog with 50%, 100%, auto and cancel options for brightness. Picking a
 * level passes its label text to the TextCallback and closes the dialog; cancel only closes it.
 * setListener must be called before any option is clicked, because onClick calls the listener
 * directly. The dialog is a styled AlertDialog, and onResume makes it full width at the bottom of
 * the screen.
 */
package com.ixnoto.studio.gameboosterultra.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.R;
import com.ixnoto.studio.gameboosterultra.callback.TextCallback;

public class BrightnessDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    TextView percent50View;
    TextView percent100View;
    TextView autoView;
    TextView cancelView;
    TextCallback listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the AlertDialog supplies the parent through setView.
        View view = layoutInflater.inflate(R.layout.dialog_bottom_brighyness, null);

        //bind views
        bindViews(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BackgroundDialog);
        builder.setView(view);

        return builder.create();
    }

    /**
     * All four text views share this fragment as their click listener, and onClick tells them
     * apart by id.
     */
    private void bindViews(View view) {
        percent50View = view.findViewById(R.id.txt50percent);
        percent100View = view.findViewById(R.id.txt100percent);
        autoView = view.findViewById(R.id.txtAuto);
        cancelView = view.findViewById(R.id.txtCancelBrighy);

        percent50View.setOnClickListener(this);
        percent100View.setOnClickListener(this);
        autoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);


    }

    public void setListener(TextCallback textCallback) {
        this.listener = textCallback;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four bound views fall through with no effect.
        switch (v.getId()) {
            case R.id.txt50percent:
                listener.onTextChanged("50%");
                dismissDialog();
                break;
            case R.id.txt100percent:
                listener.onTextChanged("100%");
                dismissDialog();
                break;
            case R.id.txtAuto:
                // The auto label comes from a string resource, so the listener receives the
                // localized text rather than a fixed word.
                listener.onTextChanged(getContext().getResources().getString(R.string.title_auto_brigh));
                dismissDialog();
                break;
            case R.id.txtCancelBrighy:
                dismissDialog();
                break;
        }

    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Runs after the dialog window exists, and again on each resume, so the bottom gravity and
     * full width are reapplied every time the dialog returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);


        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;


        // The params copy must be written back with setAttributes, or the new width never takes
        // effect.
        window.setAttributes(params);
    }


}
