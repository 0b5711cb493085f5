// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.x): a FrameLayout around one
// content child. A vertical drag that starts where the content can't scroll further (top for a
// pull down, bottom for a pull up) and goes past 60dp starts a refresh or a load-more and calls
// the listener; autoRefresh/autoLoadMore start them from code. States: idle, refreshing, loading;
// a new refresh/load-more starts only when idle, and finish* returns to idle.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    /** What a posted autoRefresh/autoLoadMore is waiting to start; a later auto call replaces it. */
    private int pending = IDLE;
    private boolean noMoreData;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    /** Starts a refresh on the next main-looper turn and calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        pending = REFRESHING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pending == REFRESHING && state == IDLE) {
                    pending = IDLE;
                    start(REFRESHING, true);
                }
            }
        });
        return true;
    }

    /** Enters the refreshing state without calling the listener. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        if (state != IDLE) {
            return false;
        }
        pending = IDLE;
        state = REFRESHING;
        return true;
    }

    /**
     * After delayed ms starts a load-more (calling the listener unless animationOnly), unless an
     * autoRefresh was asked for in between or the layout is busy then. Needs a load-more listener
     * and more data.
     */
    @Override
    public boolean autoLoadMore(int delayed, int duration, float dragRate, final boolean animationOnly) {
        if (state != IDLE || noMoreData || loadMoreListener == null) {
            return false;
        }
        pending = LOADING;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pending == LOADING && state == IDLE) {
                    pending = IDLE;
                    start(LOADING, !animationOnly);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    private void start(int newState, boolean notify) {
        state = newState;
        if (!notify) {
            return;
        }
        if (newState == REFRESHING && refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (newState == LOADING && loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                if (dragging == 0 && state == IDLE) {
                    if (dy > touchSlop && !canScroll(this, -1)) {
                        dragging = 1;
                    } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData && !canScroll(this, 1)) {
                        dragging = -1;
                    }
                    if (dragging != 0) {
                        // The content stops seeing this gesture.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging != 0) {
                    offsetContent(dragging > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    int direction = dragging;
                    dragging = 0;
                    offsetContent(0);
                    float dy = event.getY() - downY;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= threshold && state == IDLE) {
                        start(direction > 0 ? REFRESHING : LOADING, true);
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

    /** True if the view, or any visible view inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
