/*
 * Sends the two profile requests and routes each response to infoCenterView. initAlumniDate asks
 * for one page of the profile user's posts, sending the logged-in user's id and the page index and
 * size. getInfo asks for the profile user's info. Status 1000 delivers the result; on the posts
 * request 1004 calls noData before toasting the message; any other status only toasts. A response
 * with no body makes no view call, and a failed call goes to RetrofitNetUtils.isNet and is logged.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.Context;

import com.norlatro.itfer.AlumniCircle.bean.GetInfo;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicBean;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicQuest;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.http.logUtil;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class infoCenterPresenter {
    private infoCenterView view;
    private Context context;

    public infoCenterPresenter(infoCenterView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * page is 1-based as the activity sends it; the view compares its own page field, not this
     * argument, when the result arrives.
     */
    public void initAlumniDate(String userId, int page, int pageSaze) {
        MyDynamicQuest bean = new MyDynamicQuest();
        bean.setUserId(userId);
        bean.setMyUserId(LoginUtils.getUserId(context));
        bean.setPageIndex(page);
        bean.setPageSize(pageSaze);
        AlumnihttpHelper.getInstance().getMySelfDynamic(bean).enqueue(new Callback<MyHttpResult<MyDynamicBean>>() {

            @Override
            public void onResponse(Call<MyHttpResult<MyDynamicBean>> call, Response<MyHttpResult<MyDynamicBean>> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1000) {
                        view.setMynamic(response.body().getResult());
                    } else if (response.body().getStatus() == 1004) {
                        view.noData();
                        view.showToast(response.body().getMsg());
                    } else {
                        view.showToast(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<MyHttpResult<MyDynamicBean>> call, Throwable t) {
                RetrofitNetUtils.isNet(t, context);
                logUtil.e("cc", "获取个人动态异常：" + t.getMessage());
            }
        });
    }

    public void getInfo(String userId) {
        // Same status handling as the posts request but without the 1004 branch; success hands the
        // infoBean to setUserInfo.
        AlumnihttpHelper.getInstance().getInfo(new GetInfo(userId)).enqueue(new Callback<MyHttpResult<infoBean>>() {

            @Override
            public void onResponse(Call<MyHttpResult<infoBean>> call, Response<MyHttpResult<infoBean>> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1000) {
                        view.setUserInfo(response.body().getResult());
                    } else {
                        view.showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyHttpResult<infoBean>> call, Throwable t) {
                RetrofitNetUtils.isNet(t, context);
                logUtil.e("cc", "获取个人信息异常：" + t.getMessage());
            }
        });
    }
}
