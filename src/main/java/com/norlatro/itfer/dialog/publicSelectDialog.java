/*
 * Builds an alert dialog that shows the "text" argument with a save button and a don't-save
 * button, each wired to its own callback. The positive button calls sure and the negative button
 * calls cancel. Either callback may be unset, in which case its button only closes the dialog.
 * Both live in plain fields that are not saved, so a recreated fragment has neither until they are
 * set again.
 */
package com.norlatro.itfer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A question (argument "text") answered with sure or cancel, each with its own listener.
 */
public class publicSelectDialog extends DialogFragment {
    private sureOnClickeLisenter sure;
    private cancelOnClickeLisenter cancel;

    public interface sureOnClickeLisenter {
        void onClick();
    }

    public interface cancelOnClickeLisenter {
        void onClick();
    }

    public void setSureOnClickeLisenter(sureOnClickeLisenter sure) {
        this.sure = sure;
    }

    public void setCancelOnClickeLisenter(cancelOnClickeLisenter cancel) {
        this.cancel = cancel;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments() == null ? null : getArguments().getString("text"))
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.onClick();
                        }
                    }
                })
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sure != null) {
                            sure.onClick();
                        }
                    }
                })
                .create();
    }
}
