package com.norlatro.itfer.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts its params as a form to the IM API and reads the answer, {"resultCode","resultMsg",
 * "data"}, with fastjson; the subclass reads data into its result.
 */
abstract class JsonResultRequest<R extends Result> extends Request<R> {
    private final Map<String, String> params;

    JsonResultRequest(String url, Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /** A result holding data, which may be null. */
    abstract R result(Object data);

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = JSON.parseObject(new String(response.data, StandardCharsets.UTF_8));
            R result = result(json.get("data"));
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }
}
