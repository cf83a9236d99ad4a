package com.norlatro.itfer.util;

import java.util.regex.Pattern;

public class HttpUtil {
    private static final Pattern URL = Pattern.compile("^(https?://|www\\.)[\\w.-]+\\.[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$");

    /** Whether the text is a web address. */
    public static boolean isURl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }
}
