// Stand-in for com.chanven.lib.cptr.PtrFrameLayout: a FrameLayout around one content child.
// A pull down of 60dp or more, when the PtrHandler allows it, begins a refresh (onRefreshBegin);
// autoRefresh begins one from code; refreshComplete ends it. With load-more enabled, the content
// RecyclerView (its adapter must be a RecyclerAdapterWithHF) gets a footer: tapping it, or
// scrolling down to the end of the list, calls the OnLoadMoreListener once until
// loadMoreComplete(hasMore); without more data the footer says so and load-more turns off.
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrFrameLayout extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private TextView footer;
    private float downY;
    private boolean dragging;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library derives the pull distance from the height of its header; this stub draws no
        // header and uses a fixed 60dp.
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Begins a refresh now (atOnce) or on the next main-looper turn. */
    public void autoRefresh(boolean atOnce) {
        if (atOnce) {
            beginRefresh();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    beginRefresh();
                }
            });
        }
    }

    public void refreshComplete() {
        // This only clears the flag, because the content snaps back on release. The library
        // instead keeps its header shown during the refresh and scrolls it away here.
        refreshing = false;
    }

    private void beginRefresh() {
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        ptrHandler.onRefreshBegin(this);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable && footer == null) {
            RecyclerView list = findRecyclerView(this);
            if (list != null && list.getAdapter() instanceof RecyclerAdapterWithHF) {
                footer = new TextView(getContext());
                footer.setGravity(Gravity.CENTER);
                footer.setTextColor(Color.GRAY);
                int pad = Math.round(12 * getResources().getDisplayMetrics().density);
                footer.setPadding(0, pad, 0, pad);
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
                ((RecyclerAdapterWithHF) list.getAdapter()).addFooter(footer);
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
        }
        if (footer != null) {
            footer.setText("点击加载更多");
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        loadMoreEnable = hasMore;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            footer.setText(hasMore ? "点击加载更多" : "已经加载完毕");
        }
    }

    private void loadMore() {
        if (!loadMoreEnable || loadingMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.setText("正在加载中...");
        }
        loadMoreListener.loadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                if (!dragging && !refreshing && dy > touchSlop && ptrHandler != null
                        && getChildCount() > 0 && ptrHandler.checkCanDoRefresh(this, getChildAt(0), null)) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    offsetContent(Math.max(0, dy) / 2);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    offsetContent(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY >= threshold) {
                        beginRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void offsetContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
