package com.norlatro.itfer.network;

/**
 * The alumni API's answer: status 1000 is success, 1004 no data; msg says why otherwise.
 */
public class MyHttpResult<T> {
    private int status;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
