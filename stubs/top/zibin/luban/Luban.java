// Stand-in for the Luban image compressor (not served): pictures up to ignoreBy KB come back as
// they are; larger ones are decoded at a smaller scale and written again as JPEG into the cache,
// under a name that keeps the source file's suffix.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreBy = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    /** Sizes in KB up to which a picture is left as it is. */
    public Luban ignoreBy(int kb) {
        ignoreBy = kb;
        return this;
    }

    /** Compresses on the calling thread, one file for each path, in order. */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            files.add(file.length() <= ignoreBy * 1024L ? file : compress(file));
        }
        return files;
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        String name = file.getName();
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime()
                + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'))));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
