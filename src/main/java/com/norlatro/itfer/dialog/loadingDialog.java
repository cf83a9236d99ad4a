/*
 * Builds a progress dialog that shows the "content" argument. setCancelable(false) on the fragment
 * stops back presses and outside taps from closing it, so whoever shows it must dismiss it.
 */
package com.norlatro.itfer.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with the argument "content" as its text.
 */
public class loadingDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments() == null ? null : getArguments().getString("content"));
        return dialog;
    }
}
