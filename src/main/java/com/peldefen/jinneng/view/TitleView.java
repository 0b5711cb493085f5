/*
 * A page title bar with a back arrow. The two-argument constructor reads a title and a show-back
 * flag from TitleView attributes, inflates titile_layout into this view, and makes the back image
 * finish the hosting Activity. setTitleString later replaces the title text.
 */
package com.peldefen.jinneng.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldefen.jinneng.R;

public class TitleView extends ConstraintLayout {
    String titleString;
    ImageView backImageView;
    TextView titleTextView;
    public TitleView(final Context context) {
        super(context);
    }

    public TitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        String title=typedArray.getString(1);
        // Index 0 defaults to true, so the back image is shown unless that attribute is set to
        // false, which hides it with GONE.
        boolean bool=typedArray.getBoolean(0,true);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.titile_layout,this,true);
        titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(title);
        backImageView = (ImageView) findViewById(R.id.back_image);
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This assumes the view's Context is an Activity; a Context of any other type
                // makes the cast throw ClassCastException.
                Activity activity= (Activity) context;
                activity.finish();
            }
        });
        if (!bool)backImageView.setVisibility(GONE);
    }

    public TitleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
        titleTextView.setText(titleString);
    }
}
