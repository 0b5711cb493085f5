/*
 * A menu row whose only configurable content is a name: the two-argument constructor reads it from
 * UserCenterMenu attributes, inflates user_center_menu into this view and shows the name in
 * name_tv.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.peldefen.jinneng.R;

public class UserCenterMenu extends ConstraintLayout {

    TextView nameTextView;
    public UserCenterMenu(Context context) {
        super(context);
    }

    public UserCenterMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.UserCenterMenu);
        // An unset name attribute gives null, which setText shows as empty text.
        String name = typedArray.getString(0);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.user_center_menu,this,true);
        nameTextView = (TextView) findViewById(R.id.name_tv);
        nameTextView.setText(name);
    }

    public UserCenterMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
