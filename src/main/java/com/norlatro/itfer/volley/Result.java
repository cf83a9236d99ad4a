package com.norlatro.itfer.volley;

import android.content.Context;

import com.norlatro.itfer.util.ToastUtil;

/**
 * The IM API's answer: resultCode 1 is success; resultMsg says why otherwise.
 */
public class Result {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /** True on success; otherwise false, with a toast of the reason when showToast is set. */
    public static boolean defaultParser(Context context, Result result, boolean showToast) {
        if (result != null && result.getResultCode() == 1) {
            return true;
        }
        if (showToast) {
            if (result == null) {
                ToastUtil.showErrorData(context);
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        }
        return false;
    }
}
