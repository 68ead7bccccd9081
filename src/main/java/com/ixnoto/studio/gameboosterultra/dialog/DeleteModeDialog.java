/*
 * Confirmation dialog for deleting a mode, built as an AlertDialog around a custom layout with OK
 * and Cancel text buttons, and widened to the full screen width when resumed. Cancel only closes
 * it. OK reports to the DeleteConfirmListener set by the caller, then closes.
 */
package com.ixnoto.studio.gameboosterultra.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.R;

public class DeleteModeDialog extends DialogFragment {
    private TextView okButton;
    private TextView cancelButton;
    DeleteConfirmListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the root view are not
        // applied.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_mode, null);
        okButton = view.findViewById(R.id.txtOkDeleteMode);
        cancelButton = view.findViewById(R.id.txtCancelDeleteMode);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setListener before OK is tapped. onConfirm runs
                // before dismiss, so the caller acts before the dialog closes.
                listener.onConfirm();
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, widening the dialog window to the screen width instead of the
        // default AlertDialog width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public interface DeleteConfirmListener {
        void onConfirm();
    }
}
