/*
 * A Button drawn as a left-pointing arrow tab. The constructor builds one ShapeDrawable for the
 * normal look and one for the pressed look, each from a shape object given this button and a
 * count, and a StateListDrawable switches between them. drawArrow paints the triangle, the rounded
 * body and up to three grey arcs in a given color. setStyle2 rebuilds the background with a new
 * count and asks for a redraw.
 */
package com.pgyersdk.feedback.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.widget.Button;

import com.pgyersdk.util.DensityUtil;

public class ArrowButton extends Button {

    private Shape normalShape;
    private ShapeDrawable normalDrawable;
    private Shape pressedShape;
    private ShapeDrawable pressedDrawable;
    /**
     * Fill colors as hex strings for Color.parseColor: normal is used when idle, pressed when the
     * button is pressed or focused.
     */
    String normalColor = "#f2f2f2";
    String pressedColor = "#e0e0e0";
    Context context;

    public ArrowButton(Context context) {
        super(context);
        this.context = context;
        setPadding(DensityUtil.dpToPx(context, 20f), 0, 0, 0);
        setBackground(3);
        setTextSize(16);
        // setPadding replaces all four sides, so after this call the left padding is 0 and the
        // right padding is 10dp.
        setPadding(0, 0, DensityUtil.dpToPx(context, 10f), 0);
    }

    /**
     * The count i goes to both shape classes. The pressed drawable also serves the focused state,
     * and the normal drawable serves the fallback states.
     */
    private void setBackground(int i) {
        normalShape = new NormalBackgroundShape(this, i);
        normalDrawable = new ShapeDrawable(normalShape);
        normalDrawable.getPaint().setColor(Color.parseColor(normalColor));
        normalDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        pressedShape = new PressedBackgroundShape(this, i);
        pressedDrawable = new ShapeDrawable(pressedShape);
        pressedDrawable.getPaint().setColor(Color.parseColor(pressedColor));
        pressedDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        this.setBackgroundDrawable(createStateDrawable(this.context, normalDrawable, pressedDrawable, pressedDrawable, normalDrawable));
    }

    final void drawArrow(Context context, Canvas canvas, String color, int count) {
        Paint paint = new Paint();
        Path path = new Path();
        // The triangle's tip sits at the left edge, mid-height. Its base stands at x = 10dp and is
        // 8dp tall, which is where the rounded body starts.
        path.moveTo(0, getHeight() / 2);
        path.lineTo(DensityUtil.dpToPx(context, 10f), getHeight() / 2 - DensityUtil.dpToPx(context, 4f));
        path.lineTo(DensityUtil.dpToPx(context, 10f), getHeight() / 2 + DensityUtil.dpToPx(context, 4f));
        path.lineTo(0, getHeight() / 2);
        path.close();
        paint.setColor(Color.parseColor(color));
        canvas.drawPath(path, paint);
        RectF rectF = new RectF(DensityUtil.dpToPx(context, 10f), 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, DensityUtil.dpToPx(context, 5f), DensityUtil.dpToPx(context, 5f), paint);
        Paint duoceng = new Paint();
        duoceng.setAntiAlias(true);
        duoceng.setStyle(Paint.Style.STROKE);
        duoceng.setStrokeWidth(2);
        duoceng.setColor(0xff888888);
        // Each arc rect is a square of side height − 2·offset − 2·inset, centered at x = (height −
        // 2·offset)/2 and y = height/2, so the arcs are concentric. For example, at 1px per dp and
        // height 60, count 1 gives (8, 13, 42, 47), a 34px square, and the 60° sweep from −30°
        // draws its right-hand side.
        int offset = DensityUtil.dpToPx(context, 5f);
        // count sets how many arcs are drawn. 1 draws the innermost (8dp inset), 2 adds the 4dp
        // one, and 3 adds the outermost; 0 or less draws none.
        if (count >= 1) {
            canvas.drawArc(new RectF(DensityUtil.dpToPx(context, 8f), DensityUtil.dpToPx(context, 8f) + offset, getHeight() - offset * 2 - DensityUtil.dpToPx(context, 8f), getHeight() - offset - DensityUtil.dpToPx(context, 8f)), -30f, 60f, false, duoceng);
        }
        if (count >= 2) {
            canvas.drawArc(new RectF(DensityUtil.dpToPx(context, 4f), DensityUtil.dpToPx(context, 4f) + offset, getHeight() - offset * 2 - DensityUtil.dpToPx(context, 4f), getHeight() - offset - DensityUtil.dpToPx(context, 4f)), -30f, 60f, false, duoceng);
        }
        if (count >= 3) {
            canvas.drawArc(new RectF(0, offset, getHeight() - offset * 2, getHeight() - offset), -30f, 60f, false, duoceng);
        }
    }

    public void setStyle2(int count) {
        setBackground(count);
        // postInvalidate queues the redraw and may be called off the UI thread.
        postInvalidate();
    }

    /**
     * StateListDrawable uses the first state set that matches, so the order matters. Pressed and
     * enabled wins over focused, and the empty set, added last, catches every other state.
     */
    public static StateListDrawable createStateDrawable(Context context, Drawable normal, Drawable selected, Drawable focused, Drawable unable) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selected);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
