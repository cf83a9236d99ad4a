/*
 * Each public method starts one AlumnihttpHelper request and wraps it in a Done subclass that
 * calls the matching alumniView method. Done.onResponse is the one place where answers are sorted.
 * The row position a caller gives is captured and handed back unchanged.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.Context;

import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Likes, comments, deletions and labels for the alumni circle's screens. A success (status 1000)
 * goes to the view's own callback; anything else is shown as a toast.
 */
public class alumniPresenter {
    /**
     * Receives every success callback and every toast.
     */
    private alumniView view;
    /**
     * Used only by Done.onFailure. deleteDynamic's own context parameter shadows it.
     */
    private Context context;

    public alumniPresenter(alumniView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * zan and cancelZan both report through view.Zan: true here, false in cancelZan.
     */
    public void zan(String id, String userId, String myUserId, String type, String state, final int position) {
        AlumnihttpHelper.getInstance().zan(id, userId, myUserId, type, state).enqueue(new Done<zanBean>() {
            @Override
            void success(zanBean result) {
                view.Zan(true, result, position);
            }
        });
    }

    public void cancelZan(String id, String userId, String myUserId, String type, String state, final int position) {
        AlumnihttpHelper.getInstance().cancelZan(id, userId, myUserId, type, state).enqueue(new Done<zanBean>() {
            @Override
            void success(zanBean result) {
                view.Zan(false, result, position);
            }
        });
    }

    /**
     * 评论动态
     */
    public void repiyDynamic(final int position, String speakId, String userId, final String content) {
        // content goes to the server and is also handed back to view.reply beside the server's
        // saveCommentBean.
        AlumnihttpHelper.getInstance().repiyDynamic(speakId, userId, content).enqueue(new Done<saveCommentBean>() {
            @Override
            void success(saveCommentBean result) {
                view.reply(result, content, position);
            }
        });
    }

    /**
     * The user id comes from LoginUtils with the context passed here, not from a parameter. Only
     * position goes back to view.delete.
     */
    public void deleteDynamic(String speakId, final int position, Context context) {
        AlumnihttpHelper.getInstance().deleteDynamic(speakId, LoginUtils.getUserId(context))
                .enqueue(new Done<Object>() {
                    @Override
                    void success(Object result) {
                        view.delete(position);
                    }
                });
    }

    public void getLabel() {
        AlumnihttpHelper.getInstance().getLabel().enqueue(new Done<List<labelBean>>() {
            @Override
            void success(List<labelBean> result) {
                view.getLabel(result);
            }
        });
    }

    /**
     * Inner, not static, so it can reach view and context. Each request's subclass supplies only
     * success.
     */
    private abstract class Done<T> implements Callback<MyHttpResult<T>> {
        abstract void success(T result);

        @Override
        public void onResponse(Call<MyHttpResult<T>> call, Response<MyHttpResult<T>> response) {
            // Checks run in order: no body, then status 1000, then any other status, whose server
            // msg is toasted.
            if (response.body() == null) {
                view.showToast("数据异常！");
            } else if (response.body().getStatus() == 1000) {
                success(response.body().getResult());
            } else {
                view.showToast(response.body().getMsg());
            }
        }

        @Override
        public void onFailure(Call<MyHttpResult<T>> call, Throwable t) {
            // A network failure calls no view method, so a screen waiting on a callback gets none.
            RetrofitNetUtils.isNet(t, context);
        }
    }
}
