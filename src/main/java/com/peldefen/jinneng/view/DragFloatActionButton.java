/*
 * A floating button that the user can drag inside its parent. The touch handling shares
 * lastX/lastY, isDrag and the parent size captured at ACTION_DOWN. Each ACTION_MOVE shifts the
 * view by the raw-coordinate delta, clamped to the parent, and a gesture that never moved falls
 * through to RelativeLayout as a click.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.peldefen.jinneng.R;

public class DragFloatActionButton extends RelativeLayout {
    private int parentHeight;//用于记录父容器的宽、高

    private int parentWidth;
    private int lastX;//上一次触摸的x，y

    private int lastY;
    private boolean isDrag;//记录是否在拖动



    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.drag_float_button,this);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, at (0,0) with its measured size; any further
        // children are not laid out.
        View view = getChildAt(0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Keeps the parent from intercepting the rest of the gesture, so the move events
                // reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the parent reported zero width or height at ACTION_DOWN, every move is
                // ignored.
                if (parentHeight > 0 && parentWidth > 0) {
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    // With integer deltas the distance is at least 1 whenever dx or dy is non-zero
                    // (dx=1, dy=0 gives 1), so any single pixel of movement starts a drag.
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);
                    //判断偏移距离是否大于0，大于0说明移动了，因此标记记录为正在拖动
                    if (distance > 0) {
                        isDrag = true;
                        // The new position is the old one plus the delta, clamped to [0, parent
                        // size - view size]; for example, with a parent 1080 wide and a view 160
                        // wide, x 950 becomes 920 and x -5 becomes 0.
                        float x = getX() + dx;
                        float y = getY() + dy;
                        //检测是否到达边缘 左上右下
                        x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                        y = y < 0 ? 0 : y > parentHeight - getHeight() ? parentHeight - getHeight() : y;
                        setX(x);
                        setY(y);
                        lastX = rawX;
                        lastY = rawY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //恢复按压状态
                setPressed(!isDrag);
                break;
        }
        // While dragging, the event is consumed without calling super, so no click fires on
        // release; otherwise RelativeLayout handles it as a normal tap.
        return isDrag || super.onTouchEvent(event);
    }
}
