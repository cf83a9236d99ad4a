/*
 * Wraps an AlertDialog that shows the dialog_loading layout with an optional title. The
 * constructor inflates the view and creates the dialog once. show() displays it without dimming
 * and hides the title, so setTitle must be called after show() for a title to stay visible.
 * dismiss() does nothing when the dialog is not showing.
 */
package com.norlatro.itfer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norlatro.itfer.R;

/**
 *Loading加载对话框
 */
public class LoadingWillDialog {
    AlertDialog alertDialog;
    TextView title;
    Context context;
    public LoadingWillDialog(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        title = (TextView)v.findViewById(R.id.title);
        AlertDialog.Builder builder =  new AlertDialog.Builder(context).setView(v);
        alertDialog =  builder.create();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28 px.
     */
    public int dip2Px(int dip){
        float density = context.getResources().getDisplayMetrics().density;
        int px =(int)(dip*density+0.5f);
        return px;
    }

    public void show(){
        alertDialog.show();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setDimAmount(0.0f);  //0.0全亮
        alertDialog.setCancelable(true);  
        // The back key cancels the dialog but taps outside it do not.
        alertDialog.setCanceledOnTouchOutside(false);  
        // Runs on every show, so a title set before show() is hidden again.
        title.setVisibility(View.GONE);
    }
    
    public void setTitle(String str){
    	 title.setVisibility(View.VISIBLE);
         title.setText(str);
    }

    public void dismiss(){
        // The isShowing check makes repeated or early dismiss calls harmless.
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
}
