/*
 * Builds a full-screen popup with eight buttons for choosing a mute duration, including cancel and
 * no-mute, each labelled through InternationalizationHelper by key. The constructor inflates
 * gag_dialog, looks up the buttons, sets their text and gives every one the same caller-supplied
 * listener. It then sets size, focus, animation and a background from R.color.alp_background.
 * Apart from the view references no state is kept, so the caller only has to construct the popup
 * and show it.
 */
package com.norlatro.itfer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norlatro.itfer.R;
import com.norlatro.itfer.db.InternationalizationHelper;

/**
 * 禁言时长选择的PopupWindow
 */
public class GagPopupWindow extends PopupWindow {
	private View mMenuView ;
	private Button mCancelGag,mNoGag,mOneGag,mTwoGag,mThreeGag,mFourGag,mFiveGag,mSixGag;
	/**
	 * One listener instance serves all eight buttons, so it tells them apart by v.getId(), for
	 * example R.id.cancel_gag versus R.id.one_gag.
	 */
	public GagPopupWindow(FragmentActivity context, View.OnClickListener itemsOnClick){
		super(context) ;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the popup's size comes from the setWidth and setHeight
		// calls below rather than from a parent.
		mMenuView = inflater.inflate(R.layout.gag_dialog, null) ;
		// Each lookup assumes gag_dialog contains that id; a missing id returns null and the
		// setText that follows throws NullPointerException.
		mCancelGag = (Button) mMenuView.findViewById(R.id.cancel_gag) ;
		mNoGag = (Button) mMenuView.findViewById(R.id.no_gag) ;
		mOneGag = (Button) mMenuView.findViewById(R.id.one_gag) ;
		mTwoGag = (Button) mMenuView.findViewById(R.id.two_gag) ;
		mThreeGag = (Button) mMenuView.findViewById(R.id.three_gag) ;
		mFourGag = (Button) mMenuView.findViewById(R.id.four_gag) ;
		mFiveGag = (Button) mMenuView.findViewById(R.id.five_gag) ;
		mSixGag = (Button) mMenuView.findViewById(R.id.six_gag) ;

		//国际化文本
		mCancelGag.setText(InternationalizationHelper.getString("JX_Cencal"));
		// Each label is fetched by key at construction time, so the text reflects the language
		// active when the popup is built.
		mNoGag.setText(InternationalizationHelper.getString("JXAlert_NotGag"));
		mOneGag.setText(InternationalizationHelper.getString("GayFOR_THREEMINITE"));
		mTwoGag.setText(InternationalizationHelper.getString("GayFOR_ONEHOUR"));
		mThreeGag.setText(InternationalizationHelper.getString("JXAlert_GagOne"));
		mFourGag.setText(InternationalizationHelper.getString("JXAlert_GagThere"));
		mFiveGag.setText(InternationalizationHelper.getString("JXAlert_GagOneWeek"));
		mSixGag.setText(InternationalizationHelper.getString("GAY_FOR_HALF"));

		//设置按钮监听  
        mCancelGag.setOnClickListener(itemsOnClick);
		// Clicks go straight to the caller's listener; nothing in this class dismisses the popup
		// after a choice.
		mNoGag.setOnClickListener(itemsOnClick);
		mOneGag.setOnClickListener(itemsOnClick);
		mTwoGag.setOnClickListener(itemsOnClick);
        mThreeGag.setOnClickListener(itemsOnClick);
		mFourGag.setOnClickListener(itemsOnClick);
        mFiveGag.setOnClickListener(itemsOnClick);
		mSixGag.setOnClickListener(itemsOnClick);
	
        //设置弹出窗体的View  
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点 
        this.setFocusable(true);


        //设置弹出窗体动画效果    
        this.setAnimationStyle(R.style.Buttom_Popwindow);

        //实例化背景ColorDrawable    
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.alp_background));
        //设置弹出窗体的背景    
        this.setBackgroundDrawable(dw);
    }
}
