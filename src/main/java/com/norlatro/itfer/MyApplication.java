package com.norlatro.itfer;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norlatro.itfer.bean.User;
import com.norlatro.itfer.util.LoginUtils;

public class MyApplication extends Application {

    private static MyApplication sInstance;

    /** The signed-in IM user; its fields are empty strings until someone signs in. */
    public User mLoginUser;
    public String mAccessToken;
    private AppConfig mConfig;
    private RequestQueue mRequestQueue;

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mConfig = new AppConfig();
        loadLoginUser();
    }

    /**
     * Reads the signed-in user and token from LoginUtils's preferences; the sign-in calls it again
     * after it has written them.
     */
    public void loadLoginUser() {
        mLoginUser = new User(LoginUtils.getIM_ACCOUNT(this), LoginUtils.getImNickName(this));
        mAccessToken = LoginUtils.getToken(this);
    }

    public AppConfig getConfig() {
        return mConfig;
    }

    /** The one Volley queue of the app's IM requests. */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
}
