// Stand-in for com.zxing.activity.CaptureActivity, the app's QR scanner screen: the camera is a
// device, so this screen reads the QR image file named by the system property jinneng.scan.image
// and decodes it with zxing core (BitmapFactory.decodeByteArray -> pixels -> RGBLuminanceSource ->
// MultiFormatReader). It returns the text in the extra "qr_scan_result" with RESULT_OK, or
// RESULT_CANCELED when there is no readable code. Views are built in code. Declare it in the
// manifest.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    public static final String SCAN_PROPERTY = "jinneng.scan.image";
    public static final String RESULT_EXTRA = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("正在识别二维码…");
        setContentView(message);
        String text = decode(System.getProperty(SCAN_PROPERTY));
        if (text != null) {
            Intent data = new Intent();
            data.putExtra(RESULT_EXTRA, text);
            setResult(RESULT_OK, data);
        } else {
            message.setText("未识别到二维码");
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The text of the code in the image file, or null. */
    static String decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // read as bytes: decodeFile's file descriptor handling fails under Robolectric's native graphics on JDK 17
        Bitmap bitmap;
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (ReaderException again) {
                return null;
            }
        }
    }
}
