/*
 * Subclasses supply four hooks: the row layout, the binding of one item, the empty-state text and
 * the request for one page. This class does everything else. onCreateView builds the list around
 * the shared adapter and calls refresh, which sets page to 1 and runs load. A scroll to the bottom
 * raises page and runs load again. Each response clears list on page 1, appends the page's
 * results, recomputes hasMore and redraws. The adapter, the scroll listener and the request
 * callback share list, page, hasMore and loading.
 */
package com.norlatro.itfer.AlumniCircle.Fragment;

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

import com.norlatro.itfer.AlumniCircle.commentDetailsActivity;
import com.norlatro.itfer.R;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.RetrofitNetUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A tab of a post's detail screen: a list of the post's things, 20 a page, the next page when
 * the list is scrolled to its end, a text when there are none. It hears its events while it
 * exists.
 */
abstract class fragment_list<T> extends Fragment {
    static final int PAGE_SIZE = 20;
    /**
     * Rows the adapter shows. In this class only load changes it, and each change is followed by
     * notifyDataSetChanged.
     */
    final List<T> list = new ArrayList<>();
    final RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; bind finds its views
            // through itemView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout(), parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bind(holder, list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };
    private TextView empty;
    private int page = 1;
    /**
     * Starts false, so no further page is asked for until a response brings a full page.
     */
    private boolean hasMore;
    /**
     * True while a request is out. The scroll listener fires on every scroll step, and this flag
     * keeps it to one request at a time.
     */
    private boolean loading;

    abstract String emptyText();

    abstract int rowLayout();

    abstract void bind(RecyclerView.ViewHolder holder, T item);

    /** The request for a page, from 1. */
    abstract Call<MyHttpResult<List<T>>> page(String speakId, int page);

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
        empty.setText(emptyText());
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rows);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false once the list can move no further down, that
                // is, at its end.
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    page++;
                    load();
                }
            }
        });
        // Every new view reloads from page 1, including one made again when the fragment comes
        // back.
        refresh();
        return view;
    }

    /**
     * Casts the activity. load needs the fragment attached to a commentDetailsActivity, since the
     * speak id comes from it.
     */
    commentDetailsActivity host() {
        return (commentDetailsActivity) getActivity();
    }

    void refresh() {
        page = 1;
        load();
    }

    private void load() {
        loading = true;
        page(host().getSpeakId(), page).enqueue(new Callback<MyHttpResult<List<T>>>() {
            @Override
            public void onResponse(Call<MyHttpResult<List<T>>> call, Response<MyHttpResult<List<T>>> response) {
                loading = false;
                // page is read when the answer arrives, not when the request leaves. The old rows
                // stay on screen until page 1's answer replaces them.
                if (page == 1) {
                    list.clear();
                }
                MyHttpResult<List<T>> body = response.body();
                // Example: a page of 20 items gives true. A page of 7 gives false and stops
                // paging. So does a full page of 20 followed by an empty one.
                hasMore = body != null && body.getStatus() == 1000 && body.getResult().size() == PAGE_SIZE;
                if (body != null && body.getStatus() == 1000) {
                    list.addAll(body.getResult());
                }
                rows.notifyDataSetChanged();
                // Visibility follows the whole list, not this page. A later empty page keeps the
                // text hidden while earlier rows remain.
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<MyHttpResult<List<T>>> call, Throwable t) {
                // Clearing loading lets a later scroll try again. The list and the empty text are
                // left as they were.
                loading = false;
                RetrofitNetUtils.isNet(t, getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
