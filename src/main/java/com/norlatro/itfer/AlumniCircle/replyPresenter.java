/*
 * Sends a delete request for one reply and reports the outcome to the repluView it was built with.
 * Status 1000 passes the server result and the row position to deleteReply; replyActivity reads
 * the new reply count from that result. Any other status reports false with a null result and
 * shows the server message. A missing body only shows a toast, and a transport failure goes to
 * RetrofitNetUtils.isNet.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.Context;

import com.norlatro.itfer.AlumniCircle.bean.deleteReplyBody;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class replyPresenter {

    private repluView view;

    public replyPresenter(repluView view) {
        this.view = view;
    }

    /**
     * 删除回复
     * @param context
     * @param postion
     * @param replyId
     */
    public void deleteReply(Context context, int postion, String replyId) {
        // The request pairs the reply id with the current user's id.
        deleteReplyBody body = new deleteReplyBody(replyId, LoginUtils.getUserId(context));
        AlumnihttpHelper.getInstance().deleteReply(body).enqueue(new Callback<MyHttpResult<zanBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1000) {
                        view.deleteReply(true, postion, response.body().getResult());
                    } else {
                        view.deleteReply(false, postion, null);
                        view.showToast(response.body().getMsg());
                    }
                } else {
                    view.showToast("数据异常！");
                }

            }

            @Override
            public void onFailure(Call<MyHttpResult<zanBean>> call, Throwable t) {
                RetrofitNetUtils.isNet(t, context);
            }
        });
    }
}
