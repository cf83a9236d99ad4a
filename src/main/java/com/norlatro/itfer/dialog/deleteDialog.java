/*
 * Builds a list dialog whose only entry is a delete item. Tapping that entry calls the delete
 * callback from setOnClickLisenter; with no callback set, the tap calls nothing.
 */
package com.norlatro.itfer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Offers to delete one's own comment or reply; the caller dismisses it.
 */
public class deleteDialog extends DialogFragment {
    private OnClickLisenter lisenter;

    public interface OnClickLisenter {
        void delete();
    }

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (lisenter != null) {
                            lisenter.delete();
                        }
                    }
                })
                .create();
    }
}
