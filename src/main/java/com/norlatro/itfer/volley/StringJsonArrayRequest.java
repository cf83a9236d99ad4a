/*
 * Reads the answer's data into a list of clazz and hands the whole result to its listener.
 */
package com.norlatro.itfer.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.Map;

/**
 * A request to the IM API whose data is a list of the given class.
 */
public class StringJsonArrayRequest<T> extends JsonResultRequest<ArrayResult<T>> {
    private final Listener<T> listener;
    private final Class<T> clazz;

    public interface Listener<T> {
        void onResponse(ArrayResult<T> result);
    }

    public StringJsonArrayRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                  Class<T> clazz, Map<String, String> params) {
        super(url, errorListener, params);
        this.listener = listener;
        this.clazz = clazz;
    }

    @Override
    ArrayResult<T> result(Object data) {
        ArrayResult<T> result = new ArrayResult<>();
        // With no data, or with clazz set to Void.class, the list stays null and only the code and
        // message are filled.
        if (data != null && clazz != Void.class) {
            // The data is already parsed, so it is written back to text and parsed into clazz
            // items; a mismatch throws and becomes a ParseError.
            result.setData(JSON.parseArray(JSON.toJSONString(data), clazz));
        }
        return result;
    }

    @Override
    protected void deliverResponse(ArrayResult<T> response) {
        listener.onResponse(response);
    }
}
