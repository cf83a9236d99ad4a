/*
 * Keeps the inflated root view across view teardowns. On later calls it detaches the old root from
 * its former parent and returns it again, so subclasses should build views only when createView is
 * true and otherwise just refresh them. findViewById searches that root, so it cannot be used
 * before onCreateView has run.
 */
package com.norlatro.itfer.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.norlatro.itfer.AppConfig;
import com.norlatro.itfer.MyApplication;

/**
 * A fragment that names its layout and sets it up in onCreateView(savedInstanceState, createView),
 * createView true when the layout was inflated anew; its clicks come to onClick.
 */
public abstract class EasyFragment extends Fragment implements View.OnClickListener {
    /**
     * Read when the fragment object is constructed, so the application instance must already exist
     * by then.
     */
    protected AppConfig mConfig = MyApplication.getInstance().getConfig();
    private View mRootView;

    protected abstract int inflateLayoutId();

    protected abstract void onCreateView(Bundle savedInstanceState, boolean createView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean createView = mRootView == null;
        if (createView) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        onCreateView(savedInstanceState, createView);
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void appendClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void addDefaultRequest(Request<?> request) {
        MyApplication.getInstance().getRequestQueue().add(request);
    }
}
