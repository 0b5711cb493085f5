/*
 * A title bar that inflates main_title_layout into itself and exposes its score text, score
 * layout, "my" text and scan image as public fields for callers to configure. Only the
 * two-argument constructor inflates the layout and binds these fields.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldefen.jinneng.R;

public class MainTitleView extends ConstraintLayout {

    String score;


    public TextView scoreTv;
    public ConstraintLayout pointLayout;
    OnClickListener scoreClick;
    public TextView my;
    public ImageView scan;
    public MainTitleView(Context context) {
        super(context);
    }

    public MainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.main_title_layout, this, true);
        scoreTv = (TextView) view.findViewById(R.id.score);
        pointLayout= (ConstraintLayout) view.findViewById(R.id.score_layout);
        my= (TextView) view.findViewById(R.id.my);
        scan=(ImageView) view.findViewById(R.id.scan);
    }

    public MainTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the score and shows it in scoreTv; this needs the view built by the two-argument
     * constructor, since scoreTv is bound only there.
     */
    public void setScore(String score) {
        this.score = score;
        scoreTv.setText(score);
    }

    public void setScoreClick(OnClickListener scoreClick){
        this.scoreClick=scoreClick;
    }
}
