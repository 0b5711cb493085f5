// Stand-in for com.youth.banner.loader.ImageLoaderInterface: makes the view for one banner page
// and loads one image (a URL, file, resource id...) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
