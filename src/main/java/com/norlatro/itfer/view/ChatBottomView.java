/*
 * Inflates the chat input layout into itself and keeps its parts, which the chat screen gets
 * through the getters to attach its own listeners. A text watcher swaps send and more on every
 * edit, and the face button toggles the face panel, which hintFaceView hides. After
 * reMoveEditLisenter the two buttons no longer follow the text.
 */
package com.norlatro.itfer.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norlatro.itfer.R;

/**
 * The input bar under a chat: voice, text, face and more buttons, and send. While the text is
 * empty the more button shows in place of send.
 */
public class ChatBottomView extends LinearLayout {
    private EditText mChatEdit;
    private Button mSendBtn;
    private ImageButton mMoreBtn;
    private ImageButton mVoiceImgBtn;
    private View mFaceView;
    private final TextWatcher mEditLisenter = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including text set by code, so clearing the field after a
            // send also brings more back.
            mSendBtn.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            mMoreBtn.setVisibility(s.length() > 0 ? GONE : VISIBLE);
        }
    };

    public ChatBottomView(Context context) {
        this(context, null);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is attached with this view as root, so the lookups below must come after the
        // inflate to find the views.
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_view, this);
        mChatEdit = (EditText) findViewById(R.id.chat_edit);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mMoreBtn = (ImageButton) findViewById(R.id.more_btn);
        mVoiceImgBtn = (ImageButton) findViewById(R.id.voice_img_btn);
        mFaceView = findViewById(R.id.face_view);
        findViewById(R.id.face_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, invisible included, shows the panel; a second tap
                // hides it.
                mFaceView.setVisibility(mFaceView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        // The watcher is added only here, so before the first edit the buttons show as the layout
        // sets them.
        mChatEdit.addTextChangedListener(mEditLisenter);
    }

    public EditText getmChatEdit() {
        return mChatEdit;
    }

    public Button getmSendBtn() {
        return mSendBtn;
    }

    public ImageButton getmMoreBtn() {
        return mMoreBtn;
    }

    public ImageButton getmVoiceImgBtn() {
        return mVoiceImgBtn;
    }

    /** Keeps send and more as the caller sets them, whatever the text. */
    public void reMoveEditLisenter() {
        mChatEdit.removeTextChangedListener(mEditLisenter);
    }

    public void hintFaceView() {
        mFaceView.setVisibility(GONE);
    }
}
