/*
 * Builds an alert dialog that shows the "text" argument with a cancel button and a confirm button.
 * Cancel only closes the dialog. Confirm calls the callback from setSureOnClickeLisenter, and then
 * the dialog closes as alert buttons do by default, so the callback cannot keep it open.
 */
package com.norlatro.itfer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A warning that asks to go on: the argument "text" says what; sure runs the listener.
 */
public class WringDialog extends DialogFragment {
    /**
     * Not saved when the fragment is recreated; while it is null, confirm just closes the dialog.
     */
    private sureOnClickeLisenter lisenter;

    public interface sureOnClickeLisenter {
        void onClick();
    }

    public void setSureOnClickeLisenter(sureOnClickeLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments() == null ? null : getArguments().getString("text"))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (lisenter != null) {
                            lisenter.onClick();
                        }
                    }
                })
                .create();
    }
}
