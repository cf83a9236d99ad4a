/*
 * Lists places from a search, each row showing the JsonBean's name and, on its address line, its
 * nickName value; a tap on a row hands that bean to the listener. refresh replaces the results for
 * a new search, addLocation appends more, and both redraw the whole list. With no listener set,
 * taps do nothing.
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.bean.JsonBean;
import com.norlatro.itfer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by the search, with their addresses; a tap picks one.
 */
public class searchLocationAdapter extends RecyclerView.Adapter<searchLocationAdapter.Holder> {
    private final List<JsonBean> list = new ArrayList<>();
    private onClickLisenter lisenter;

    public interface onClickLisenter {
        void onClick(JsonBean bean);
    }

    public void setOnClickLisenter(onClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void refresh(List<JsonBean> places) {
        list.clear();
        // Clearing before addLocation lets one notifyDataSetChanged redraw after both steps; an
        // empty list leaves no rows.
        addLocation(places);
    }

    public void addLocation(List<JsonBean> places) {
        list.addAll(places);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The bean is captured final so the click listener hands back the place bound to this row.
        final JsonBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.address.setText(bean.getNickName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisenter != null) {
                    lisenter.onClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, address;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address);
        }
    }
}
