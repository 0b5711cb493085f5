// Stand-in for com.youth.banner.loader.ImageLoader: the base class an app's banner image loader
// extends; it supplies a plain ImageView and leaves displayImage to the app (e.g. Glide).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
