/*
 * Adds the message list fragment on first creation only, because after recreation the fragment
 * manager restores it and adding it again would stack a second copy. The unread badge starts from
 * the stored total for the signed-in user. After that, it follows broadcasts that add or subtract
 * a count. The receiver for those broadcasts is registered in onCreate and unregistered in
 * onDestroy, and the two calls must stay paired.
 */
package com.norlatro.itfer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.R;
import com.norlatro.itfer.broadcast.MsgBroadcast;
import com.norlatro.itfer.db.dao.FriendDao;
import com.norlatro.itfer.fragment.message.MessageFragment;
import com.norlatro.itfer.ui.base.BaseActivity;

/**
 * The app's main screen: the message list, and the total of unread messages on its tab.
 */
public class MainActivity extends BaseActivity {
    private TextView unread;
    private int unreadNum;

    private final BroadcastReceiver numReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int num = intent.getIntExtra("num", 0);
            // A missing "add" extra counts as adding, and the total is floored at zero. For
            // example, 3 with num 5 and add false gives 0, not -2.
            unreadNum = Math.max(0, unreadNum + (intent.getBooleanExtra("add", true) ? num : -num));
            showNum();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unread = findViewById(R.id.main_tab_unread);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new MessageFragment()).commitNow();
        }
        registerReceiver(numReceiver, new IntentFilter(MsgBroadcast.ACTION_MSG_NUM_UPDATE));
        updateNumData();
    }

    /** Reads the signed-in user's unread total from the store and shows it. */
    public void updateNumData() {
        // Replaces the running total, so any changes counted from broadcasts give way to the
        // stored figure.
        unreadNum = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
        showNum();
    }

    private void showNum() {
        unread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        unread.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
    }

    /** The fragment asks through this activity, so the answers are passed on to it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment receives every result, so each fragment must check the request
        // code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(numReceiver);
        super.onDestroy();
    }
}
