// Stand-in for the GalleryPick picture picker (not served): lists the device's pictures (in its
// Pictures and DCIM folders), newest first; a tap picks or unpicks one, up to the config's number;
// 完成 hands the picked paths to the caller's IHandlerCallBack, back cancels.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryPickActivity extends Activity {
    private GalleryConfig config;
    private final List<String> pictures = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Of the config, only the image loader, callback, already-picked paths and max size are
        // read here, so no camera tile is ever offered, unlike GalleryPick, whose picker shows a
        // camera button when isShowCamera is set.
        config = GalleryPick.getInstance().getGalleryConfig();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        pictures.sort((a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        for (String path : config.getPathList()) {
            if (pictures.contains(path)) {
                picked.add(path);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> answer(true));
        root.addView(done);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(GalleryPickActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setPadding(4, 4, 4, 4);
                image.setBackgroundColor(picked.contains(pictures.get(position)) ? Color.rgb(30, 136, 229) : Color.TRANSPARENT);
                config.getImageLoader().displayImage(GalleryPickActivity.this, pictures.get(position), image, size, size);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = pictures.get(position);
            if (picked.contains(path)) {
                picked.remove(path);
            } else if (picked.size() < config.getMaxSize()) {
                picked.add(path);
            } else {
                Toast.makeText(this, "最多选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
            }
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file);
            } else if (Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".webp").contains(name.substring(Math.max(0, name.lastIndexOf('.'))))) {
                pictures.add(file.getPath());
            }
        }
    }

    private void answer(boolean success) {
        if (!answered) {
            answered = true;
            if (success) {
                config.getIHandlerCallBack().onSuccess(new ArrayList<>(picked));
            } else {
                config.getIHandlerCallBack().onCancel();
            }
            config.getIHandlerCallBack().onFinish();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }
}
