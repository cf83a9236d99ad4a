package com.norlatro.itfer.util;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

public class RetrofitNetUtils {

    /**
     * Tells the user why a request failed: the network for an I/O failure, the data otherwise.
     */
    public static void isNet(Throwable t, Context context) {
        String text = t instanceof IOException ? "网络连接失败，请检查网络！" : "数据异常！";
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
