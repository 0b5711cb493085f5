package com.peldefen.jinneng.util;

import android.content.Context;

import java.io.File;

/**
 * 图片文件。
 */
public class BitmapUtils {

    /**
     * 返回缓存目录 crop 下一个新的 png 文件（尚未创建），用作裁剪结果的输出文件。
     * 缓存目录在 FileProvider 的 cache-path 之内，可以通过 FileProvider 交给其它应用写入。
     */
    public static File getBitmapDiskFile(Context context) {
        File dir = new File(context.getCacheDir(), "crop");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "crop_" + System.currentTimeMillis() + ".png");
    }
}
