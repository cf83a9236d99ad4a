/*
 * Shows a post's picture URLs as square ImageViews built in code: a single picture fills the given
 * width, otherwise each cell is a third of it. Until loadPicture(true) each cell shows only the
 * placeholder colour; after that Glide loads the URL over that colour. A tap on any cell opens
 * SingleImagePreviewActivity with the URL under "image_uri".
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlatro.itfer.R;
import com.norlatro.itfer.ui.tool.SingleImagePreviewActivity;

import java.util.List;

/**
 * A post's pictures: one picture takes the whole width, more take a third each. Until
 * loadPicture(true) they show a grey cell; a tap shows the picture large.
 */
public class pictureAdapter extends RecyclerView.Adapter<pictureAdapter.Holder> {
    private final List<String> list;
    private final int size;
    private final Context context;
    private boolean load;

    public pictureAdapter(List<String> list, int width, Context context) {
        this.list = list;
        // Cell size is fixed here from the list's size at construction. Example: width 900 gives
        // 900 for one picture and 300 for two or more; integer division drops any remainder.
        this.size = list.size() == 1 ? width : width / 3;
        this.context = context;
    }

    public void loadPicture(boolean load) {
        // Rebinds every cell so the switch shows at once.
        this.load = load;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 2-pixel padding on every side leaves a gap between neighbouring cells.
        image.setPadding(2, 2, 2, 2);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final String url = list.get(position);
        // When load is false the placeholder is set directly and Glide is not used.
        if (load) {
            Glide.with(context).load(url).placeholder(R.color.picture_placeholder).into(holder.image);
        } else {
            holder.image.setImageResource(R.color.picture_placeholder);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SingleImagePreviewActivity.class).putExtra("image_uri", url));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
