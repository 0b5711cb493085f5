/*
 * A button combining a label, an icon and a coloured card, all configured from ModuleButton XML
 * attributes. The two-argument constructor inflates module_button_layout into this view and
 * applies the values to type_tv, type_image and image_layout.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldefen.jinneng.R;

public class ModuleButton extends ConstraintLayout{
    TextView typeTextView;
    ImageView typeImage;
    CardView image_layout;
    public ModuleButton(Context context) {
        super(context);
    }

    public ModuleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ModuleButton);
        String type = typedArray.getString(2);
        Drawable icon;
        icon=typedArray.getDrawable(1);

        // getColor falls back to the tab_select colour resource when index 0 is unset; indices 0
        // to 2 are positions in R.styleable.ModuleButton.
        int cardColor=typedArray.getColor(0,context.getResources().getColor(R.color.tab_select));
        // recycle comes after all the reads, and the TypedArray must not be used afterwards.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.module_button_layout,this,true);
        typeTextView = (TextView) findViewById(R.id.type_tv);
        typeTextView.setText(type);
        typeImage = (ImageView) findViewById(R.id.type_image);
        typeImage.setBackground(icon);
        image_layout= (CardView) findViewById(R.id.image_layout);
        image_layout.setCardBackgroundColor(cardColor);
    }

    public ModuleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
