/*
 * Sends a pin or unpin request for one conversation through the app's shared Volley queue. The
 * token, user id, type and pin state go as form fields to the CHAT_TOP address. A network failure
 * only shows a toast and the view hears nothing. A server answer is checked by
 * Result.defaultParser and then passed to view.isTop together with the server's message.
 */
package com.norlatro.itfer.subscribe.Details;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.util.ToastUtil;
import com.norlatro.itfer.volley.ObjectResult;
import com.norlatro.itfer.volley.Result;
import com.norlatro.itfer.volley.StringJsonObjectRequest;

import java.util.HashMap;

/**
 * A conversation's settings kept on the IM server.
 */
public class DetailsPresenter {
    /**
     * Used both for toasts and for parsing results; it is held as long as this presenter lives.
     */
    private final Context context;
    private final DetailsView view;

    public DetailsPresenter(Context context, DetailsView view) {
        this.context = context;
        this.view = view;
    }

    /** Pins ("1") or unpins ("0") the conversation with userId on the server. */
    public void isTop(String userId, String type, String state, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("userId", userId);
        params.put("type", type);
        params.put("isTop", state);
        MyApplication.getInstance().getRequestQueue().add(new StringJsonObjectRequest<>(
                MyApplication.getInstance().getConfig().CHAT_TOP,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(context);
                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The parser's return value becomes the success flag, and the server
                        // message is passed along either way.
                        view.isTop(Result.defaultParser(context, result, false), result.getResultMsg());
                    }
                },
                Void.class, params));
    }
}
