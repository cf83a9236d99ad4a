/*
 * Loads a single post for the detail screen and reports the outcome to commentDetailsView. A
 * response with status 1000 goes to setDynamic. A non-1000 status, an empty body or a network
 * failure all end in Deleted, each with its own message handling.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.Context;

import com.norlatro.itfer.AlumniCircle.bean.commentDetailsBody;
import com.norlatro.itfer.AlumniCircle.bean.commentDetalsBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.http.commentDetailsView;
import com.norlatro.itfer.AlumniCircle.http.logUtil;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.RetrofitNetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class commentDetailsPresenter {
    /**
     * Sole receiver of every result from this presenter.
     */
    private commentDetailsView view;


    public commentDetailsPresenter(commentDetailsView view) {
        this.view = view;
    }

    public void getDynamic(String userID, String speakId, final Context context) {
        // The request is sent asynchronously, and the callbacks call the view directly.
        commentDetailsBody body = new commentDetailsBody(userID, speakId);
        AlumnihttpHelper.getInstance().getDynamic(body).enqueue(new Callback<MyHttpResult<commentDetalsBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<commentDetalsBean>> call, Response<MyHttpResult<commentDetalsBean>> response) {
                // Retrofit leaves the body null for unsuccessful HTTP responses, which takes the
                // generic error branch.
                if (response.body() != null) {
                    // Only status 1000 counts as success; any other status hides the post and
                    // shows the server's message.
                    if (response.body().getStatus() == 1000) {
                        view.setDynamic(response.body().getResult());
                    } else {
                        view.Deleted();
                        view.showToast(response.body().getMsg());
                    }
                } else {
                    view.Deleted();
                    view.showToast("数据异常");
                }
            }

            @Override
            public void onFailure(Call<MyHttpResult<commentDetalsBean>> call, Throwable t) {
                // The throwable and context go to RetrofitNetUtils first, then the post is hidden;
                // unlike the other error paths, no toast is shown here.
                RetrofitNetUtils.isNet(t, context);
                view.Deleted();
                logUtil.e("cc", "onFailure: 根据id获取动态" + t.getMessage());
            }
        });
    }


}
