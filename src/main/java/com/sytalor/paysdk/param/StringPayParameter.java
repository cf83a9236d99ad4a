/*
 * Wraps a single String as a pay parameter and makes it Parcelable, so it can be put in an Intent
 * or Bundle. writeToParcel writes only that string, and the Parcel constructor reads it back.
 */
package com.sytalor.paysdk.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytalor.paysdk.PayParameter;

public class StringPayParameter extends PayParameter<String> implements Parcelable{

    private String value;
    public StringPayParameter(String param) {
        value = param;
    }

    @Override
    public String get() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    /**
     * AliPayParameter calls this constructor first, so the string is read before any subclass
     * fields, in the same order writeToParcel wrote them.
     */
    protected StringPayParameter(Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<StringPayParameter> CREATOR = new Parcelable.Creator<StringPayParameter>() {
        @Override
        public StringPayParameter createFromParcel(Parcel source) {
            return new StringPayParameter(source);
        }

        @Override
        public StringPayParameter[] newArray(int size) {
            return new StringPayParameter[size];
        }
    };
}
