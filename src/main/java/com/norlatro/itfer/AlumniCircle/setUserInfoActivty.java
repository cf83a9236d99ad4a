/*
 * The screen is filled from the launching Intent's extras. The save button sends the trimmed
 * nickname and signature, with the signed-in user's id, to setUserInfo and handles the answer in
 * an asynchronous callback. The button stays disabled while a request runs and is enabled again on
 * every outcome. Only status 1000 counts as success.
 */
package com.norlatro.itfer.AlumniCircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Event.refreshInfoEvent;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.R;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.ui.base.BaseActivity;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;
import com.norlatro.itfer.util.Utils;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one's own nickname and signature (extras nickName, sign, headPortrait); saving posts
 * refreshInfoEvent and closes.
 */
public class setUserInfoActivty extends BaseActivity {
    private EditText nickName, sign;
    private TextView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        GlideUtils.AlumniHead((CircleImageView) findViewById(R.id.headPortrait), this, getIntent().getStringExtra("headPortrait"));
        nickName = (EditText) findViewById(R.id.nickName);
        sign = (EditText) findViewById(R.id.sign);
        // getStringExtra gives null for a missing extra, and setText(null) leaves the field empty.
        nickName.setText(getIntent().getStringExtra("nickName"));
        sign.setText(getIntent().getStringExtra("sign"));
        finishOnTitleLeft();
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Only the nickname is required. A blank or whitespace-only name stops here, while an
        // empty signature is sent as an empty string.
        String name = nickName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Utils.showShortToast(this, "昵称不能为空！");
            return;
        }
        // Disabled before the call is enqueued, so a second tap cannot send a second request while
        // this one is in flight.
        save.setEnabled(false);
        AlumnihttpHelper.getInstance().setUserInfo(LoginUtils.getUserId(this), name, sign.getText().toString().trim())
                .enqueue(new Callback<MyHttpResult<Object>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<Object>> call, Response<MyHttpResult<Object>> response) {
                        // Enabled first, so the button works again whether the server accepts or
                        // rejects the change.
                        save.setEnabled(true);
                        // Retrofit gives a null body for a non-2xx response, and that case falls
                        // to the else branch along with any status other than 1000.
                        if (response.body() != null && response.body().getStatus() == 1000) {
                            // The event is posted before finish, so subscribers reload the profile
                            // before this screen closes.
                            EventBus.getDefault().post(new refreshInfoEvent());
                            finish();
                        } else {
                            Utils.showShortToast(setUserInfoActivty.this, response.body() == null ? "数据异常！" : response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<Object>> call, Throwable t) {
                        // Network errors and bodies that cannot be parsed arrive here instead of
                        // in onResponse, so the button must be enabled here too.
                        save.setEnabled(true);
                        RetrofitNetUtils.isNet(t, setUserInfoActivty.this);
                    }
                });
    }
}
