/*
 * A settings-style row with a name, a value and an arrow. The two-argument constructor reads the
 * name, the value and an arrow flag from UserInfoButton attributes, inflates user_info_button and
 * shows the name. The setters then update each part and need the views bound by that constructor.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldefen.jinneng.R;

public class UserInfoButton extends ConstraintLayout {
    TextView nameTv;
    TextView valueTv;
    ImageView arrow;
    boolean arrowShow;
    String buttonName;
    String buttonValue;
    TypedArray typedArray;
    public UserInfoButton(Context context) {
        super(context);
    }

    public UserInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs,R.styleable.UserInfoButton);
        buttonName=typedArray.getString(1);
        buttonValue=typedArray.getString(2);
        // The arrow flag defaults to true when the attribute is absent.
        arrowShow=typedArray.getBoolean(0,true);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.user_info_button,this,true);
        nameTv= (TextView) findViewById(R.id.name_tv);
        nameTv.setText(buttonName);
        valueTv= (TextView) findViewById(R.id.value_tv);
        arrow = (ImageView) findViewById(R.id.arrow);
    }

    public UserInfoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the field and name_tv in step.
     */
    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
        nameTv.setText(buttonName);
    }

    public void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
        valueTv.setText(buttonValue);
    }

    /**
     * true shows the arrow, and false removes it with GONE so that it takes no space in the
     * layout.
     */
    public void setArrowShow(boolean arrowShow) {
        this.arrowShow = arrowShow;
        if (arrowShow)arrow.setVisibility(VISIBLE);
        else arrow.setVisibility(GONE);
    }
}
