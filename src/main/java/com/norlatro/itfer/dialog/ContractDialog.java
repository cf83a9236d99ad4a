package com.norlatro.itfer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The circle's contract (argument "content"); agreeing runs the listener, which dismisses.
 */
public class ContractDialog extends DialogFragment {
    private OnClickLisenter lisenter;

    public interface OnClickLisenter {
        void agree();
    }

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("校友圈公约")
                .setMessage(getArguments() == null ? null : getArguments().getString("content"))
                .setPositiveButton("同意", null)
                .create();
        // Set on show, so that the dialog stays until the listener dismisses it.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.agree();
            }
        }));
        return dialog;
    }
}
