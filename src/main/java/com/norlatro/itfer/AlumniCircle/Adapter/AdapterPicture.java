/*
 * Shows picture paths as square cells, width pixels on a side, each loaded with Glide and carrying
 * a delete mark; while fewer than 9 pictures are held, one more cell at the end shows an add icon.
 * Taps go to the onDeleteListener: a delete mark reports its cell's current index, and the add
 * cell asks for a new photo. addData replaces the whole list, so the caller keeps the full list
 * and passes it in again after each change.
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlatro.itfer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The composer's pictures in square cells of the given width, each with a delete mark, and after
 * them an add cell while there are fewer than 9.
 */
public class AdapterPicture extends RecyclerView.Adapter<AdapterPicture.Holder> {
    /**
     * Cap on cells: at 9 pictures the add cell is no longer shown.
     */
    private static final int MAX = 9;
    private final List<String> list = new ArrayList<>();
    private final int width;
    private onDeleteListener lisenter;

    public interface onDeleteListener {
        void deletePosition(int index);

        void addPhoto();
    }

    public AdapterPicture(int width) {
        this.width = width;
    }

    public void setOnDeleteLisenter(onDeleteListener lisenter) {
        this.lisenter = lisenter;
    }

    public void addData(List<String> paths) {
        list.clear();
        list.addAll(paths);
        notifyDataSetChanged();
    }

    /** The cells shown: the pictures, and the add cell while there is room. */
    public int getListSize() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures give 4 cells, with the add cell at index 3; 9 pictures give 9 cells;
        // more than 9 still show only the first 9.
        return list.size() < MAX ? list.size() + 1 : MAX;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        // Replaces the inflated layout's size so every cell is a square of the width given to the
        // constructor.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // The add cell sits at index list.size(), one past the last picture; with an empty list it
        // is the only cell.
        if (position == list.size()) {
            holder.picture.setImageResource(android.R.drawable.ic_menu_add);
            holder.delete.setVisibility(View.GONE);
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lisenter != null) {
                        lisenter.addPhoto();
                    }
                }
            });
        } else {
            Glide.with(holder.picture).load(list.get(position)).into(holder.picture);
            holder.delete.setVisibility(View.VISIBLE);
            // Removes the add listener a recycled add cell may still carry, so a tap on a picture
            // does nothing.
            holder.picture.setOnClickListener(null);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lisenter != null) {
                        // getAdapterPosition is read at tap time, not the bound position, so the
                        // index stays right after earlier deletions have moved cells.
                        lisenter.deletePosition(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView picture, delete;

        Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.picture);
            delete = view.findViewById(R.id.delete);
        }
    }
}
