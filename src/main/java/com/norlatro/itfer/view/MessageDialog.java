/*
 * Confirmation dialog with a title, content text, a sure button and a cancel button. The setters
 * only store values; initView copies them into the views during onCreate, which runs on the first
 * show(), so they must be set before then to take effect. Cancel dismisses the dialog, while sure
 * only runs the caller's listener, which has to dismiss it if needed. Each show() resizes the
 * window to 80% of the display width.
 */
package com.norlatro.itfer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.R;

/**
 * 自定义消息提示框
 */
public class MessageDialog extends Dialog {
	TextView mTvTitle;
	TextView mTvContent;
	TextView mTvSure;
	TextView mTvCancel;
	private String mTitle;
	private String mContent;
	private View.OnClickListener mSureListener;
	
	public MessageDialog(Context context) {
		super(context, R.style.BottomDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		// Outside taps do not close the dialog; only cancel or the sure listener do.
		setCanceledOnTouchOutside(false);
		initView();
	}
	
	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_dialog_title);
		mTvContent = (TextView) findViewById(R.id.tv_dialog_content);
		mTvSure = (TextView) findViewById(R.id.tv_dialog_sure);
		mTvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
		
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageDialog.this.dismiss();
			}
		});
		
		// When no title is set, the layout's own text stays.
		if (null != mTitle) {
			mTvTitle.setText(mTitle);
		}
		if (null != mContent) {
			mTvContent.setText(mContent);
		}
		// Without a listener, no click handler is attached to the sure button here.
		if (null != mSureListener) {
			mTvSure.setOnClickListener(mSureListener);
		}
	}
	
	public void setTitleText(String title) {
		mTitle = title;
	}
	
	public void setContentText(String content) {
		mContent = content;
	}
	
	public void setOnSureClickListener(View.OnClickListener listener) {
		mSureListener = listener;
	}
	
	@Override
	public void show() {
		super.show();
		// Resizing comes after super.show() so the window exists and has been set up; it repeats
		// on every show.
		changeSize();
	}
	
	private void changeSize() {
		int width = getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// A 1080 px wide display gives a 864 px wide dialog.
		params.width = (int) (width * 0.8);
		getWindow().setAttributes(params);
	}
	
	public Display getDefaultDisplay() {
		// Uses the application context's WindowManager, so the dialog's own context is not needed
		// for the display size.
		WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}
}
