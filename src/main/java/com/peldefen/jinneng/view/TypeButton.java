/*
 * A button with an icon and a text label, both read from TypeButton XML attributes in the
 * two-argument constructor, which then inflates type_button_layout into this view and applies them
 * to type_tv and type_image.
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

public class TypeButton extends ConstraintLayout{
    TextView typeTextView;
    ImageView typeImage;
    public TypeButton(Context context) {
        super(context);
    }

    public TypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TypeButton);
        String type = typedArray.getString(1);
        // Index 0 is the drawable and index 1 is the text within R.styleable.TypeButton; the icon
        // is set as the image's background, not as its source.
        Drawable icon = typedArray.getDrawable(0);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.type_button_layout,this,true);
        typeTextView = (TextView) findViewById(R.id.type_tv);
        typeTextView.setText(type);
        typeImage = (ImageView) findViewById(R.id.type_image);
        typeImage.setBackground(icon);
    }

    public TypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
