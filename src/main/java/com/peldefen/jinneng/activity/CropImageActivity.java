/*
 * Shows the image named by the "imagePath" extra in a crop view. On submit it re-encodes the
 * cropped bitmap as JPEG, lowering quality until it is about 20 KB, and writes it to a
 * timestamp-named file in external storage. It then returns that file's absolute path under
 * "result" with result code 9, or RESULT_CANCELED when the file could not be written.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.peldefen.jinneng.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageActivity extends BaseActivity {

    @BindView(R.id.crop_view)
    CropImageView cropImageView;

    @BindView(R.id.submit_button)
    TextView submit_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);
        ButterKnife.bind(this);


        String path = getIntent().getStringExtra("imagePath");
        // decodeFile gives null for a missing or undecodable path, and that null is passed
        // straight to the crop view.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        cropImageView.setImageBitmap(bitmap);
    }

    @OnClick(R.id.submit_button)
    public void cropImage() {
        Bitmap bitmap = cropImageView.getCroppedImage();
        File file = compressImage(bitmap);
        if (file == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", file.getAbsolutePath());
        // The caller must check for result code 9, not RESULT_OK, before reading the "result"
        // path.
        setResult(9, intent);
        finish();
    }

    public File compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division ends the loop below 21,504 bytes: 21,000 bytes gives 20, which is not
        // above 20. Quality steps 100, 90 and so on down to 0, so at most ten re-encodes run.
        while (baos.toByteArray().length / 1024 > 20 && options > 0) { //循环判断如果压缩后图片是否大于20kb,大于继续压缩
            baos.reset(); //重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            int l = baos.toByteArray().length;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");//时间
        String formatDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // Names have second resolution, so two crops saved in the same second share a file and the
        // later overwrites the earlier.
        File file = new File(Environment.getExternalStorageDirectory(), formatDate + ".png");
        FileOutputStream fileOutputStream = null;
        boolean written = false;
        // On either exception a stack trace is printed and null is returned.
        try {
            fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(baos.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
                written = true;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("=-=-=-=-=-", "compressImage: " + file);
        return written ? file : null;
    }


}
