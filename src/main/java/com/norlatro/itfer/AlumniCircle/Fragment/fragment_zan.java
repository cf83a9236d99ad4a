package com.norlatro.itfer.AlumniCircle.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Event.refreshZanEvent;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;
import com.norlatro.itfer.AlumniCircle.commentDetailsActivity;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.infoCenterActivity;
import com.norlatro.itfer.R;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The like tab of a post's detail screen: who liked it, latest first, 20 a page, the next page
 * when the list is scrolled to its end. A tap opens that user's page.
 */
public class fragment_zan extends Fragment {
    private final List<infoBean> list = new ArrayList<>();
    private final PraiseRows rows = new PraiseRows();
    private TextView empty;
    private int page = 1;
    private boolean hasMore;
    private boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        empty = view.findViewById(R.id.empty);
        empty.setText("暂无点赞");
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rows);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    page++;
                    load();
                }
            }
        });
        refreshPraise();
        return view;
    }

    public void refreshPraise() {
        page = 1;
        load();
    }

    private void load() {
        loading = true;
        String speakId = ((commentDetailsActivity) getActivity()).getSpeakId();
        AlumnihttpHelper.getInstance().getPraiseList(speakId, page, 20).enqueue(new Callback<MyHttpResult<List<infoBean>>>() {
            @Override
            public void onResponse(Call<MyHttpResult<List<infoBean>>> call, Response<MyHttpResult<List<infoBean>>> response) {
                loading = false;
                if (page == 1) {
                    list.clear();
                }
                MyHttpResult<List<infoBean>> body = response.body();
                hasMore = body != null && body.getStatus() == 1000 && body.getResult().size() == 20;
                if (body != null && body.getStatus() == 1000) {
                    list.addAll(body.getResult());
                }
                rows.notifyDataSetChanged();
                if (empty != null) {
                    empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MyHttpResult<List<infoBean>>> call, Throwable t) {
                loading = false;
                RetrofitNetUtils.isNet(t, getContext());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(refreshZanEvent event) {
        refreshPraise();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class PraiseRows extends RecyclerView.Adapter<PraiseRows.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.praise_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final infoBean user = list.get(position);
            GlideUtils.AlumniHead(holder.headPortrait, getContext(), user.getIcon());
            holder.nickName.setText(user.getNickName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), infoCenterActivity.class).putExtra("userId", user.getUserId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            CircleImageView headPortrait;
            TextView nickName;

            Holder(View view) {
                super(view);
                headPortrait = view.findViewById(R.id.headPortrait);
                nickName = view.findViewById(R.id.nickName);
            }
        }
    }
}
