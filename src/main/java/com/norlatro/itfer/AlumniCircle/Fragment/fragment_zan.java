/*
 * Fills fragment_list's hooks for the like list: praise_item rows, infoBean items, and pages from
 * AlumnihttpHelper.getPraiseList. It also adds two ways to reload from page 1.
 */
package com.norlatro.itfer.AlumniCircle.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Event.refreshZanEvent;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.infoCenterActivity;
import com.norlatro.itfer.R;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.GlideUtils;

import java.util.List;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import retrofit2.Call;

/**
 * The like tab of a post's detail screen: who liked it, latest first. A tap opens that user's
 * page.
 */
public class fragment_zan extends fragment_list<infoBean> {

    @Override
    String emptyText() {
        return "暂无点赞";
    }

    @Override
    int rowLayout() {
        return R.layout.praise_item;
    }

    @Override
    Call<MyHttpResult<List<infoBean>>> page(String speakId, int page) {
        // page and PAGE_SIZE pass straight through, so the server is asked for pages counted from
        // 1, 20 items each.
        return AlumnihttpHelper.getInstance().getPraiseList(speakId, page, PAGE_SIZE);
    }

    @Override
    void bind(RecyclerView.ViewHolder holder, final infoBean user) {
        GlideUtils.AlumniHead(holder.itemView.findViewById(R.id.headPortrait), getContext(), user.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.nickName)).setText(user.getNickName());
        // The listener is set again on every bind and captures this row's user, so a recycled row
        // opens the right user's page.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), infoCenterActivity.class).putExtra("userId", user.getUserId()));
            }
        });
    }

    /**
     * Public entry point for callers outside the package, since refresh() itself is
     * package-private.
     */
    public void refreshPraise() {
        refresh();
    }

    /**
     * The event arrives on the main thread because fragment_list registers this fragment in
     * onCreate. Each refreshZanEvent reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(refreshZanEvent event) {
        refresh();
    }
}
