/*
 * Lists comments and replies as one styled text line each: the writer's nickname, then for a reply
 * the word 回复 and the receiver's nickname, then ": " and the content. Each nickname is a
 * ClickableSpan that passes its user id to TextOnClick; a tap elsewhere on the line passes the
 * row's comment id, id, type, writer and current position to onClick. initData replaces the rows
 * and clear empties them.
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.bean.listBean;
import com.norlatro.itfer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments and replies under a post, one line each: "name: text", or "name 回复 name: text"
 * for a reply. A name opens that user; the rest of the line answers or deletes the row.
 */
public class commentAdapter extends RecyclerView.Adapter<commentAdapter.Holder> {
    private final List<listBean> list = new ArrayList<>();
    private onClick onClick;

    public interface onClick {
        void onClick(String commentId, String replyId, String type, String userId, String userName, int postion);

        void TextOnClick(String userId);
    }

    public void setOnClick(onClick onClick) {
        this.onClick = onClick;
    }

    public void initData(List<listBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alumni_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final listBean bean = list.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        name(text, bean.getNICK_NAME(), bean.getUSER_ID());
        // P-01 rows never get the receiver part; other types get it only when a receiver name is
        // present. Example: a P-02 row from A to B reads "A 回复 B: hi", a P-01 row "A: hi".
        if (!"P-01".equals(bean.getTYPE()) && !TextUtils.isEmpty(bean.getRECEIVE_USER_NAME())) {
            text.append(" 回复 ");
            name(text, bean.getRECEIVE_USER_NAME(), bean.getRECEIVE_USER_ID());
        }
        text.append(": ").append(bean.getCONTENT());
        holder.text.setText(text);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    // The position is read at tap time, so it matches the row even after rows
                    // above it have changed.
                    onClick.onClick(bean.getCOMMENT_ID(), bean.getID(), bean.getTYPE(), bean.getUSER_ID(), bean.getNICK_NAME(), holder.getAdapterPosition());
                }
            }
        });
    }

    private void name(SpannableStringBuilder text, String name, final String userId) {
        // start is taken before the append so the span covers exactly the name;
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as ": " and the content, outside the
        // span.
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClick != null) {
                    onClick.TextOnClick(userId);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.comment_text);
            // LinkMovementMethod is set once per holder; without it the ClickableSpans would not
            // receive taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
