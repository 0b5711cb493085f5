// Stand-in for com.zxing.createqr.QRCodeUtil, the app's QR image maker: encodes the text (UTF-8,
// error correction H) with zxing core's QRCodeWriter into a square bitmap 3/5 of the screen's
// shorter side, with the logo (if any) drawn in the middle at a fifth of the width.
package com.zxing.createqr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {

    /** The QR bitmap, or null when the text can't be encoded. */
    public static Bitmap addCreateLogoQR(Context context, String content, Bitmap logo, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int size = Math.max(200, Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            float side = width / 5f;
            float left = (width - side) / 2;
            float top = (height - side) / 2;
            Canvas canvas = new Canvas(qr);
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            float border = side / 12;
            canvas.drawRect(left - border, top - border, left + side + border, top + side + border, white);
            canvas.drawBitmap(logo, null, new RectF(left, top, left + side, top + side), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return qr;
    }
}
