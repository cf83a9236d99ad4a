/*
 * onCreateView cuts the shared ChatBottomView down to a text box and a send button and wires the
 * send press. onStart then places the window and focuses the box. The listener gets two kinds of
 * call: hight once the window is set up, and sendMessage on each send press.
 */
package com.norlatro.itfer.AlumniCircle.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norlatro.itfer.R;
import com.norlatro.itfer.util.Utils;

/**
 * An input bar at the bottom of the screen, with the keyboard up; the argument "hint" is its
 * hint. Send hands the text to the listener and closes the bar once there is text.
 */
public class EditTextDiaLog extends DialogFragment {
    /**
     * May stay null; both places that use it check first.
     */
    private OnClickLisenter lisenter;
    private ChatBottomViewPop bottomView;

    public interface OnClickLisenter {
        void sendMessage(String text);

        /** The bar is up; the caller may scroll its list above it. */
        void hight(ChatBottomViewPop bottomView);
    }

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_text, container, false);
        // The layout's chatBottomView must be a ChatBottomViewPop, or this cast fails.
        bottomView = (ChatBottomViewPop) view.findViewById(R.id.chatBottomView);
        bottomView.getmMoreBtn().setVisibility(View.GONE);
        bottomView.getmVoiceImgBtn().setVisibility(View.GONE);
        bottomView.getmSendBtn().setVisibility(View.VISIBLE);
        bottomView.reMoveEditLisenter();
        // Arguments are optional. Without them the hint stays as the layout sets it.
        if (getArguments() != null) {
            bottomView.getmChatEdit().setHint(getArguments().getString("hint"));
        }
        bottomView.getmSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = bottomView.getmChatEdit().getText().toString().trim();
                if (lisenter != null) {
                    // The listener hears every press, even when the trimmed text is empty.
                    lisenter.sendMessage(text);
                }
                // Only a non-empty text closes the keyboard and the dialog. "  hi " sends "hi" and
                // closes; "   " sends "" and stays open.
                if (!text.isEmpty()) {
                    Utils.closeKeyboard(getActivity());
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom at full width and content height, with the keyboard kept
        // shown.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Focus goes to the edit box so typing lands there.
        bottomView.getmChatEdit().requestFocus();
        if (lisenter != null) {
            // Called on every onStart. The listener must be set before the dialog starts to get
            // the first call.
            lisenter.hight(bottomView);
        }
    }
}
