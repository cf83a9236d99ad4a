/*
 * Shows two fixed rows through searchLocationAdapter. Tapping 不显示 posts selectLabelEvent state 1
 * and closes the screen. Tapping the search row opens searchLocationActivity and leaves this
 * screen open. It stays registered on EventBus from onCreate to onDestroy, waiting for a
 * finishEvent.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Adapter.searchLocationAdapter;
import com.norlatro.itfer.AlumniCircle.bean.JsonBean;
import com.norlatro.itfer.Event.finishEvent;
import com.norlatro.itfer.Event.selectLabelEvent;
import com.norlatro.itfer.R;
import com.norlatro.itfer.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Picks the post's place (extra "location", the one shown now): 不显示, or a search for one,
 * after which this screen closes on finishEvent.
 */
public class addLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_list);
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title)).setText("所在位置");
        finishOnTitleLeft();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        searchLocationAdapter adapter = new searchLocationAdapter();
        list.setAdapter(adapter);
        String current = getIntent().getStringExtra("location");
        List<JsonBean> rows = new ArrayList<>();
        rows.add(row("不显示", ""));
        // If extra "location" is null or empty, the second row shows no address. Otherwise it
        // shows 已选： before the current value, so a value X shows 已选：X.
        rows.add(row("搜索附近位置", current == null || current.isEmpty() ? "" : "已选：" + current));
        adapter.refresh(rows);
        adapter.setOnClickLisenter(new searchLocationAdapter.onClickLisenter() {
            @Override
            public void onClick(JsonBean bean) {
                // Matched by name, so any row not named 不显示 goes to the search.
                if ("不显示".equals(bean.getName())) {
                    // addLabelActivity sends state 0 with null in the last two places. This sends
                    // state 1, null third and "" in the last two.
                    EventBus.getDefault().post(new selectLabelEvent(1, "不显示", null, "", ""));
                    finish();
                } else {
                    startActivity(new Intent(addLocationActivity.this, searchLocationActivity.class));
                }
            }
        });
    }

    /**
     * Static because it needs no screen state. The address goes in nickName, the slot
     * addLabelActivity uses for 已选.
     */
    private static JsonBean row(String name, String address) {
        JsonBean bean = new JsonBean();
        bean.setName(name);
        bean.setNickName(address);
        return bean;
    }

    /**
     * Any finishEvent posted while this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void close(finishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
