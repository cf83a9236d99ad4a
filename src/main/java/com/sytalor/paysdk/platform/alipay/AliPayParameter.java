/*
 * Produces the order string handed to the Alipay SDK. The string is either a prebuilt one passed
 * to the constructor or one assembled from key/value fields set through the fluent setters. get()
 * returns a prebuilt string when it is non-empty. Otherwise it requires app_id and sign_type,
 * fills defaults for timestamp, method, charset and version, and URL-encodes every entry into
 * key=value pairs joined by '&'. For parcelling, the parent's string goes first and the map
 * follows.
 */
package com.sytalor.paysdk.platform.alipay;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sytalor.paysdk.param.StringPayParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AliPayParameter extends StringPayParameter implements Parcelable {
    /**
     * Request fields keyed by their wire names; being a HashMap, the order of pairs in the built
     * string is not fixed.
     */
    private Map<String, String> params;

    /**
     * An empty order string makes get() assemble the result from params instead.
     */
    public AliPayParameter(){
        super("");
        params = new HashMap<>();
    }

    public AliPayParameter(String orderInfo) {
        super(orderInfo);
        params = new HashMap<>();
    }

    public enum SignType {
        RSA2, RSA
    }

    public AliPayParameter appId(@NonNull String appid){
        params.put("app_id", appid);
        return this;
    }

    public AliPayParameter charset(String charset){
        params.put("charset", charset);
        return this;
    }

    public AliPayParameter signType(@NonNull SignType signType){
        params.put("sign_type", signType.name());
        return this;
    }

    public AliPayParameter version(String ver){
        params.put("version",ver);
        return this;
    }

    public AliPayParameter bizContent(String content){
        params.put("biz_content", content);
        return this;
    }

    @Override
    public String get() {
        String orderInfo = super.get();
        // TextUtils.isEmpty treats null and "" alike, so a parameter restored from a Parcel with a
        // null string also takes the assembly path.
        if(TextUtils.isEmpty(orderInfo)) {
            if (TextUtils.isEmpty(params.get("app_id"))) {
                throw new IllegalArgumentException("the appid of alipay parameter is empty!");
            } else if (TextUtils.isEmpty(params.get("sign_type"))) {
                throw new IllegalArgumentException("the sign_type of alipay parameter is empty!");
            } else {   //auto build all params
                // Formats the current time in the device's default time zone and locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Defaults only fill absent or empty keys, so values set by the caller win.
                // Because get() writes into params, the timestamp from the first call is reused by
                // every later call.
                putIfNonContainsKey(params, "timestamp", sdf.format(new Date()));
                putIfNonContainsKey(params, "method", "alipay.trade.app.pay");
                putIfNonContainsKey(params, "charset", "utf-8");
                putIfNonContainsKey(params, "version", "1.0");
                return buildAliPayParamsString(params);
            }
        }else{
            return orderInfo;
        }
    }

    /**
     * A key mapped to an empty string counts as missing, just like an absent key or a null value.
     */
    private static void putIfNonContainsKey(Map<String, String> params, String k, String v){
        if(TextUtils.isEmpty(params.get(k))){
            params.put(k,v);
        }
    }

    /**
     * Joins entries in HashMap iteration order. For example, {charset=utf-8, version=1.0} gives
     * "charset=utf-8&version=1.0", or the same pairs in the other order; encoded values turn a
     * space into '+'.
     */
    private static String buildAliPayParamsString(Map<String, String> params){
        Set<String> keySet = params.keySet();
        StringBuilder builder = new StringBuilder();
        for(String key : keySet){
            builder.append(key);
            builder.append("=");

            try {
                // Values are URL-encoded as UTF-8; if the encoding were unsupported, the catch
                // appends the raw value instead.
                builder.append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(params.get(key));
            }
            builder.append("&");
        }
        // Removes the trailing '&'. On the path from get() the map is never empty, because app_id,
        // sign_type and the defaults are already present.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: parent string, then entry count, then key/value pairs. The Parcel constructor
        // must read in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected AliPayParameter(Parcel in) {
        super(in);
        int paramsSize = in.readInt();
        // Sized from the written count so that reading the entries back does not need to resize
        // the map.
        this.params = new HashMap<String, String>(paramsSize);
        for (int i = 0; i < paramsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.params.put(key, value);
        }
    }

    public static final Parcelable.Creator<AliPayParameter> CREATOR = new Parcelable.Creator<AliPayParameter>() {
        @Override
        public AliPayParameter createFromParcel(Parcel source) {
            return new AliPayParameter(source);
        }

        @Override
        public AliPayParameter[] newArray(int size) {
            return new AliPayParameter[size];
        }
    };
}
