// Stand-in for the app's QR scanner, whose camera is a device not rebuilt here: the camera's
// frame is the picture FRAME in the app's external files folder. The code in it is decoded with
// zxing's core; the screen finishes with RESULT_OK and the text as extra "result", or cancelled
// when there is no frame or no code in it.
package com.norlatro.itfer.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {
    public static final String FRAME = "camera-frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = BitmapFactory.decodeFile(new File(getExternalFilesDir(null), FRAME).getPath());
        if (frame != null) {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            } catch (NotFoundException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
