// Stand-in for com.youth.banner.Banner: a FrameLayout with a ViewPager that shows the images one
// page at a time (swipe to move; no auto-play), each loaded by the given image loader. A strip at
// the bottom shows the current title (title styles 3-5) and an indicator (dots, or "n/total" for
// the number styles 2-3). Tapping a page calls OnBannerListener.OnBannerClick(position).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list of images as swipeable pages, with a caption strip over the bottom edge. In this
 * stub the pages end at the first and last image, while the library's Banner by default wraps
 * around from the last image back to the first.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    private final TextView indicatorView;
    private ImageLoaderInterface imageLoader;
    private List<?> images = Collections.emptyList();
    private List<String> titles = Collections.emptyList();
    private int bannerStyle = 1;
    private OnBannerListener listener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout strip = new LinearLayout(context);
        strip.setBackgroundColor(0x44000000);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        strip.setPadding(pad * 2, pad, pad * 2, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        strip.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        strip.addView(indicatorView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * A null list counts as empty here, while the library's setImages reads the list's size
     * straight away and so fails on null.
     */
    public Banner setImages(List<?> images) {
        this.images = images == null ? Collections.emptyList() : images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles == null ? Collections.<String>emptyList() : titles;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds one page per image and shows the first. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showCaption(0);
        return this;
    }

    private void showCaption(int position) {
        int count = images.size();
        // A title list shorter than the image list just leaves the later pages without a title
        // here, while the library's Banner throws when the title and image counts differ under a
        // title style.
        boolean withTitle = bannerStyle >= 3 && position < titles.size();
        titleView.setText(withTitle ? titles.get(position) : "");
        StringBuilder indicator = new StringBuilder();
        if (count > 0 && (bannerStyle == 2 || bannerStyle == 3)) {
            indicator.append(position + 1).append('/').append(count);
        } else if (count > 1 && bannerStyle != 0) {
            for (int i = 0; i < count; i++) {
                indicator.append(i == position ? '●' : '○');
            }
        }
        indicatorView.setText(indicator);
        ((View) titleView.getParent()).setVisibility(count == 0 || (!withTitle && indicator.length() == 0) ? GONE : VISIBLE);
    }
}
