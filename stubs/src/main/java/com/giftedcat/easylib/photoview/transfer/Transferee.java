// Stand-in for com.giftedcat.easylib.photoview.transfer.Transferee: the full-screen image viewer.
// show() opens a black full-screen dialog with a ViewPager over the config's images, starting at
// the tapped one (empty entries, the app's "add" tiles, are left out); swipe to move, tap to close.
package com.giftedcat.easylib.photoview.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.giftedcat.easylib.photoview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Transferee {
    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        if (config == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        final List<String> images = new ArrayList<>();
        int start = 0;
        List<String> source = config.sourceImageList == null ? new ArrayList<String>() : config.sourceImageList;
        for (int i = 0; i < source.size(); i++) {
            String url = source.get(i);
            if (url != null && !url.isEmpty()) {
                if (i == config.nowThumbnailIndex) {
                    start = images.size();
                }
                images.add(url);
            }
        }
        if (images.isEmpty()) {
            return;
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.indexIndicator != null) {
            config.indexIndicator.attach(root);
            config.indexIndicator.onShow(start, images.size());
        }
        final GlideImageLoader loader = config.imageLoader != null ? config.imageLoader
                : GlideImageLoader.with(context.getApplicationContext());
        pager.setOffscreenPageLimit(config.justLoadHitImage ? 1 : Math.max(1, images.size()));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Runnable done = config.progressIndicator != null ? config.progressIndicator.attach(page) : null;
                loader.showImage(images.get(position), image, done);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(start, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (config.indexIndicator != null) {
                    config.indexIndicator.onShow(position, images.size());
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
