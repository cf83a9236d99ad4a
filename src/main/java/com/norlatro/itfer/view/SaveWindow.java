/*
 * Full-screen popup offering three text options for collecting, saving and cancelling. The
 * constructor inflates save_to_galley and gives all three the same caller-supplied click listener.
 * It then sets size, focus, animation and a background from R.color.show_background. Nothing here
 * dismisses the popup after a choice; that is left to the listener.
 */
package com.norlatro.itfer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlatro.itfer.R;

/**
 * 收藏/保存图片的PopupWindow
 *
 */
public class SaveWindow extends PopupWindow {
	private View mMenuView ;
	private TextView mCollection, mSave, mCancel;

	/**
	 * The shared listener tells the options apart by v.getId(): R.id.collection, R.id.save_image
	 * or R.id.cancel.
	 */
	public SaveWindow(FragmentActivity context, View.OnClickListener itemsOnClick){
		super(context) ;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the full-screen size comes from the setWidth and setHeight
		// calls below.
		mMenuView = inflater.inflate(R.layout.save_to_galley, null) ;
		mCollection = (TextView) mMenuView.findViewById(R.id.collection) ;
	    mSave = (TextView) mMenuView.findViewById(R.id.save_image) ;
		mCancel = (TextView) mMenuView.findViewById(R.id.cancel) ;
		
		//设置按钮监听  
        mCollection.setOnClickListener(itemsOnClick);
		// Cancel is handled by the caller's listener like the other options, so it does not close
		// the popup itself.
		mSave.setOnClickListener(itemsOnClick);
		mCancel.setOnClickListener(itemsOnClick);
		
		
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
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.show_background));
        //设置弹出窗体的背景    
        this.setBackgroundDrawable(dw);
    }
}
