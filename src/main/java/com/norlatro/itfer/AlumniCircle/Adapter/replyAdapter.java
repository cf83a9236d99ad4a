/*
 * Shows a comment's replies as rows with the replier's avatar, nickname, a relative time, the
 * text, and a like count whose icon shows whether the reply is liked (S-01). A tap on the like
 * count passes the reply id, its author, its current praise and position to zan; a tap anywhere
 * else on the row passes them to deleteReply. The listener does the work and reports back through
 * setIsZan or deleteReply(int), which change one row in place. setData replaces the list and
 * addData appends a page.
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.bean.replyListBean;
import com.norlatro.itfer.R;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment's replies. A tap on the like asks the listener to like or unlike; a tap on the row
 * hands the reply to the listener, which offers to delete one's own.
 */
public class replyAdapter extends RecyclerView.Adapter<replyAdapter.Holder> {
    private final List<replyListBean> list = new ArrayList<>();
    private AdapterLisenter lisenter;

    public interface AdapterLisenter {
        void zan(String replyId, String replyUser, String praise, int postion);

        void deleteReply(String replyId, String relplyUser, int position);
    }

    public void setAdapterLisenter(AdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void setData(List<replyListBean> data) {
        list.clear();
        // Clears first and then reuses addData, so one notifyDataSetChanged redraws after both
        // steps.
        addData(data);
    }

    public void addData(List<replyListBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /** praise: S-01 liked, S-02 not; num: the reply's likes now. */
    public void setIsZan(int position, String praise, int num) {
        // Changes the held bean in place and redraws only that row; position must be a current
        // index or get throws.
        list.get(position).setPRAISE(praise);
        list.get(position).setPRAISE_NUM(num);
        notifyItemChanged(position);
    }

    public void deleteReply(int position) {
        // notifyItemRemoved shifts later rows up; their later taps use getAdapterPosition, so they
        // report their new index.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final replyListBean bean = list.get(position);
        GlideUtils.AlumniHead(holder.headPortrait, holder.itemView.getContext(), bean.getICON());
        holder.nickName.setText(bean.getNICK_NAME());
        // CREATE_TIMESTAMP is in milliseconds and is turned into seconds before the int cast, e.g.
        // 90,000 ms becomes 90.
        holder.time.setText(Utils.getTimeFormatText((int) (bean.getCREATE_TIMESTAMP() / 1000)));
        // A P-03 reply names the user it answers, as "回复 name: text"; any other type shows the
        // text alone.
        holder.content.setText("P-03".equals(bean.getTYPE())
                ? "回复 " + bean.getRECEIVE_USER_NAME() + ": " + bean.getCONTENT() : bean.getCONTENT());
        holder.zan.setText(String.valueOf(bean.getPRAISE_NUM()));
        // S-01 selects the liked icon; any other praise value, null included, shows the unliked
        // one.
        holder.zan.setCompoundDrawablesRelativeWithIntrinsicBounds("S-01".equals(bean.getPRAISE())
                ? R.drawable.alumni_zan : R.drawable.alumni_unzan, 0, 0, 0);
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    // The praise passed is the state before the tap, which the listener can use to
                    // choose between liking and unliking.
                    lisenter.zan(bean.getID(), bean.getREPLY_USER(), bean.getPRAISE(), holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    lisenter.deleteReply(bean.getID(), bean.getREPLY_USER(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CircleImageView headPortrait;
        TextView nickName, time, content, zan;

        Holder(View view) {
            super(view);
            headPortrait = view.findViewById(R.id.headPortrait);
            nickName = view.findViewById(R.id.nickName);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            zan = view.findViewById(R.id.zan);
        }
    }
}
