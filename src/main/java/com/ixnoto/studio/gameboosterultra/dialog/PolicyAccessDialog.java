/*
 * A DialogFragment that wraps a custom layout in an AlertDialog with two text buttons. Cancel only
 * dismisses. OK calls the callback and then dismisses, so the host opens the access settings while
 * the dialog closes.
 */
package com.ixnoto.studio.gameboosterultra.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.ixnoto.studio.gameboosterultra.R;

/**
 * Explains that Do Not Disturb (notification policy) access is needed to change the ringer mode
 * while boosting. OK hands over to the callback, which opens the access settings. Set the
 * callback with setCallback before OK can be tapped.
 */
public class PolicyAccessDialog extends DialogFragment {
    private TextView okButton;
    private TextView cancelButton;
    /**
     * Package-private and set only through setCallback; it is null until then.
     */
    PolicyAccessCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The root is null because the AlertDialog supplies the parent once setView is called.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_policy_access, null);
        okButton = view.findViewById(R.id.txtOkPolicyAccess);
        cancelButton = view.findViewById(R.id.txtCancelPolicyAccess);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still attached.
                callback.openPolicySettings();
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    public void setCallback(PolicyAccessCallback callback) {
        this.callback = callback;
    }

    public interface PolicyAccessCallback {
        void openPolicySettings();
    }
}
