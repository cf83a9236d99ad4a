/*
 * Reads the answer's data into one clazz object and hands the result to its listener on delivery.
 */
package com.norlatro.itfer.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.Response;

import java.util.Map;

/**
 * A request to the IM API whose data is one object of the given class.
 */
public class StringJsonObjectRequest<T> extends JsonResultRequest<ObjectResult<T>> {
    private final Listener<T> listener;
    private final Class<T> clazz;

    public interface Listener<T> {
        void onResponse(ObjectResult<T> result);
    }

    public StringJsonObjectRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                   Class<T> clazz, Map<String, String> params) {
        super(url, errorListener, params);
        this.listener = listener;
        this.clazz = clazz;
    }

    @Override
    ObjectResult<T> result(Object data) {
        ObjectResult<T> result = new ObjectResult<>();
        // No data, or clazz set to Void.class, leaves data null; only the code and message are
        // filled.
        if (data != null && clazz != Void.class) {
            // The data is written back to text and parsed into clazz. SupportNonPublicField lets
            // fastjson fill private fields, and a mismatch throws and becomes a ParseError.
            result.setData(JSON.parseObject(JSON.toJSONString(data), clazz, Feature.SupportNonPublicField));
        }
        return result;
    }

    @Override
    protected void deliverResponse(ObjectResult<T> response) {
        listener.onResponse(response);
    }
}
