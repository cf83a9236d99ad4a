/*
 * Wrap-content popup with a single button whose clicks go to the caller's listener, shown on a
 * fully transparent background. A touch listener on the root view dismisses the popup when a
 * finger lifts above the top or below the bottom of the pop_layout child. Touches inside that
 * vertical band do not close it through this listener.
 */
package com.norlatro.itfer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norlatro.itfer.R;

/**
 * 添加子公司的PopupWindow
 *
 */
public class SelectCpyPopupWindow extends PopupWindow {
	private View mMenuView ;
	private Button mSend_voice, mSend_text,mSend_picture;
	public SelectCpyPopupWindow(FragmentActivity context, View.OnClickListener itemsOnClick){
		super(context) ;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.company_dialog, null) ;
		// Only this button is looked up and wired to the caller's listener.
		mSend_voice = (Button) mMenuView.findViewById(R.id.btn_add_son_company) ;



		//设置按钮监听  
        mSend_voice.setOnClickListener(itemsOnClick);

        //设置弹出窗体的View  
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点 
        this.setFocusable(true);
        //设置弹出窗体动画效果    
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        //实例化一个ColorDrawable颜色为全透明    
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景    
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框    
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {  
        		// getTop and getBottom are relative to mMenuView, the same frame as event.getY()
        		// from its own listener, so they compare directly: with top 200 and bottom 500, a
        		// lift at y 150 or 520 dismisses and one at 300 does not.
        		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
        		int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
        		int y = (int) event.getY();
        		// Only the lift is checked, and the horizontal position is ignored.
        		if(event.getAction() == MotionEvent.ACTION_UP)
        		{
        			if(y<height){
        				dismiss();
        			} else if(y>bottom){
        				dismiss();
        			}
        		}
        		// Returning true consumes the gesture, so the root keeps receiving its events
        		// through ACTION_UP.
        		return true;
        	}
        });
    }
}
