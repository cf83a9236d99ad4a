/*
 * Builds an alert dialog with a fixed title, the "content" argument as its text and a single
 * positive button. Once the dialog is shown, that button's own click handler is replaced. A tap
 * then calls only the agree callback from setOnClickLisenter, so the dialog closes only if that
 * callback closes it. With no callback set, a tap does nothing.
 */
package com.norlatro.itfer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The circle's contract (argument "content"); agreeing runs the listener, which dismisses.
 */
public class ContractDialog extends DialogFragment {
    /**
     * Lives only on this fragment instance, so after the fragment is recreated it is null until it
     * is set again.
     */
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
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("校友圈公约")
                .setMessage(getArguments() == null ? null : getArguments().getString("content"))
                .setPositiveButton("同意", null)
                .create();
        // Set on show, so that the dialog stays until the listener dismisses it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // AlertDialog gives out its buttons only after it has been shown, which is why
                // this lookup sits inside onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lisenter != null) {
                            lisenter.agree();
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
