/*
 * Implements alumniView only to receive getLabel and showToast; every other callback is empty.
 * onCreate fills the list twice: first at once with only the 不显示 row, then with the server's
 * labels once alumniPresenter answers. typeIds, rebuilt on each fill, turns a tapped row's name
 * back into its label id.
 */
package com.norlatro.itfer.AlumniCircle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Adapter.searchLocationAdapter;
import com.norlatro.itfer.AlumniCircle.bean.JsonBean;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.initAlumniBean;
import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.Event.selectLabelEvent;
import com.norlatro.itfer.R;
import com.norlatro.itfer.ui.base.BaseActivity;
import com.norlatro.itfer.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Picks the post's label (extra "label", the one shown now) from the server's labels, or
 * 不显示; the pick goes to the composer as selectLabelEvent state 0.
 */
public class addLabelActivity extends BaseActivity implements alumniView {
    private searchLocationAdapter adapter;
    private final Map<String, String> typeIds = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_list);
        ((TextView) findViewById(R.id.title)).setText("选择标签");
        finishOnTitleLeft();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new searchLocationAdapter();
        list.setAdapter(adapter);
        adapter.setOnClickLisenter(new searchLocationAdapter.onClickLisenter() {
            @Override
            public void onClick(JsonBean bean) {
                // typeIds gives "" for 不显示. If two labels share a name, it gives the id stored
                // last.
                EventBus.getDefault().post(new selectLabelEvent(0, bean.getName(), typeIds.get(bean.getName()), null, null));
                finish();
            }
        });
        // The empty list shows 不显示 at once. The server's labels arrive later through this same
        // method, which rebuilds everything.
        getLabel(new ArrayList<>());
        // The presenter calls getLabel back only on status 1000. Otherwise it toasts, and the list
        // keeps only 不显示.
        new alumniPresenter(this, this).getLabel();
    }

    @Override
    public void getLabel(List<labelBean> labels) {
        // Cleared so each call builds the map from this call's labels alone.
        typeIds.clear();
        typeIds.put("不显示", "");
        List<JsonBean> rows = new ArrayList<>();
        rows.add(row("不显示"));
        for (labelBean label : labels) {
            typeIds.put(label.getTYPE_NAME(), label.getTYPE_ID());
            rows.add(row(label.getTYPE_NAME()));
        }
        adapter.refresh(rows);
    }

    private JsonBean row(String name) {
        JsonBean bean = new JsonBean();
        bean.setName(name);
        // The name matching extra "label" gets 已选 in the nickName slot. A missing extra is null,
        // which equals never matches, so no row is marked.
        bean.setNickName(name.equals(getIntent().getStringExtra("label")) ? "已选" : "");
        return bean;
    }

    @Override
    public void showToast(String text) {
        Utils.showShortToast(this, text);
    }

    @Override
    public void initDate(List<alumniInfoBean> date) {
    }

    @Override
    public void saveDate(initAlumniBean bean, boolean flag) {
    }

    @Override
    public void initAlumniInfo(boolean flag) {
    }

    @Override
    public void noInit() {
    }

    @Override
    public void Zan(boolean flag, zanBean bean, int position) {
    }

    @Override
    public void reply(saveCommentBean bean, String content, int position) {
    }

    @Override
    public void delete(int position) {
    }

    @Override
    public void noData() {
    }
}
