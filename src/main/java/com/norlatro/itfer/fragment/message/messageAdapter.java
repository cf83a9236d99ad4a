/*
 * Maps each adapter position onto the friend list by subtracting one. Every accessor, removal and
 * notify call therefore takes adapter positions, while the list itself is indexed from zero.
 * getItemViewType reads each friend's top time to choose the row background. The header reuses the
 * name view for the state text, formatted through a string resource. All clicks go to one
 * listener: rows report their friend and their current adapter position, and the header's more
 * view reports the view that was tapped.
 */
package com.norlatro.itfer.fragment.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.itfer.R;
import com.norlatro.itfer.bean.Friend;
import com.norlatro.itfer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list: a header (view type 100) with the connection state and the + button, then
 * a row for each conversation, pinned ones (type 1) on a grey ground. Adapter positions are one
 * past the list's, for the header. The payload "0" only clears a row's unread badge.
 */
public class messageAdapter extends RecyclerView.Adapter<messageAdapter.Holder> {
    static final int HEAD = 100;
    static final int NORMAL = 0;
    private static final int TOP = 1;
    /**
     * Starts empty so the header can show before any data arrives; setData replaces it rather than
     * copying it.
     */
    private List<Friend> list = new ArrayList<>();
    /**
     * Empty until setHeadstate is called; it is shown through the message_title format.
     */
    private String state = "";
    private itemOnClickLisenter lisenter;

    public interface itemOnClickLisenter {
        void onClick(Friend friend, int position);

        void moreChoose(View view);
    }

    public void setOnItemOnClickLisenter(itemOnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /** Shows the given list itself, so that a deletion here leaves it too. */
    public void setData(List<Friend> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position: position 1 is list index 0, and passing 0 asks for index -1,
     * which fails.
     */
    public Friend getFriendItem(int position) {
        return list.get(position - 1);
    }

    /**
     * Removes the friend from the shared list and then announces the adapter position. For
     * example, position 3 removes list index 2 and tells the view that row 3 went away, so the
     * header stays in place.
     */
    public void deleteMessage(int position) {
        list.remove(position - 1);
        notifyItemRemoved(position);
    }

    public void setHeadstate(String state) {
        this.state = state;
        // Rebinds only the header row, which is always at position 0.
        notifyItemChanged(0);
    }

    public String getState() {
        return state;
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the header, so an empty list still yields one row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        // A top time of zero means unpinned; any other value, including a negative one, counts as
        // pinned.
        return getFriendItem(position).getTopTime() == 0 ? NORMAL : TOP;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == HEAD ? R.layout.message_head_item : R.layout.message_item;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position, @NonNull List<Object> payloads) {
        // A first payload of "0" hides the badge without rebinding text or listeners. Any other
        // payload, or none, falls through to the full bind.
        if (!payloads.isEmpty() && "0".equals(payloads.get(0))) {
            holder.unread.setVisibility(View.GONE);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        if (position == 0) {
            holder.name.setText(holder.itemView.getContext().getString(R.string.message_title, state));
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lisenter != null) {
                        lisenter.moreChoose(view);
                    }
                }
            });
            // Header binding stops here, so the header never touches content, time or unread.
            return;
        }
        final Friend friend = getFriendItem(position);
        holder.itemView.setBackgroundColor(getItemViewType(position) == TOP ? 0xFFF2F2F2 : 0xFFFFFFFF);
        // The remark name wins when it is set; a null or empty remark falls back to the nickname.
        holder.name.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
        holder.content.setText(friend.getContent());
        holder.time.setText(Utils.getTimeFormatText((int) friend.getTimeSend()));
        holder.unread.setVisibility(friend.getUnReadNum() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 read "99+", so 150 shows "99+" and 7 shows "7". The text is set even
        // while the badge is hidden.
        holder.unread.setText(friend.getUnReadNum() > 99 ? "99+" : String.valueOf(friend.getUnReadNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisenter != null) {
                    // getAdapterPosition is read at tap time, so it stays right after rows above
                    // have been removed. It can be NO_POSITION (-1) while this row is itself being
                    // removed.
                    lisenter.onClick(friend, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * One holder serves both layouts: header binding touches only name and more, and row binding
     * never touches more.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name, content, time, unread;
        View more;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            unread = view.findViewById(R.id.unread);
            more = view.findViewById(R.id.head_more);
        }
    }
}
