// Stand-in for the WeChat open SDK (billing, not had here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putString("transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("transaction");
    }
}
