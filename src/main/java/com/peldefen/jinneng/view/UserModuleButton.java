/*
 * A user-centre button built the same way as ExamModuleButton. The two-argument constructor reads
 * the icon background, title and label from UserModuleButton attributes, recycles the TypedArray,
 * inflates user_module_button into this view and copies the values into icon_iamge, title_tv and
 * label_tv; the other constructors inflate nothing.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldefen.jinneng.R;

public class UserModuleButton extends ConstraintLayout{
    ImageView icon;
    TextView nameTv;
    TextView labelTv;
    Drawable iconBackground;
    String buttonName;
    String buttonLabel;

    TypedArray typedArray;
    public UserModuleButton(Context context) {
        super(context);
    }

    public UserModuleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0, 1 and 3 are positions in R.styleable.UserModuleButton and must track its
        // order; index 2 is not read here. An absent attribute yields null, which leaves that view
        // empty.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserModuleButton);
        buttonName = typedArray.getString(1);
        buttonLabel=typedArray.getString(0);
        iconBackground = typedArray.getDrawable(3);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.user_module_button,this,true);
        icon = (ImageView) findViewById(R.id.icon_iamge);
        icon.setBackground(iconBackground);
        nameTv = (TextView) findViewById(R.id.title_tv);
        nameTv.setText(buttonName);
        labelTv = (TextView) findViewById(R.id.label_tv);
        labelTv.setText(buttonLabel);
    }

    public UserModuleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
