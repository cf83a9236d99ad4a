/*
 * Stores strings as files in an "ACache" folder inside the app's cache directory, one file per
 * key, named by the decimal text of the key's hashCode. get builds the folder, put writes a
 * value's UTF-8 bytes, getAsString reads them back, and clear deletes every file in the folder.
 */
package com.norlatro.itfer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache: one file a key in the app's cache folder.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs returns false when the folder already exists; the result is not checked, so an
        // existing folder is fine.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // The file is opened fresh, so a value already under this key is overwritten, not appended
        // to. A failed write is only printed and the caller is not told.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value put under key, or null. */
    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read reports no more bytes, so a value of any
            // length is read whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void clear() {
        // listFiles gives null if the folder is missing or can't be listed; then there is nothing
        // to delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
