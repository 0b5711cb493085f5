/*
 * A header that inflates new_main_title_layout into itself and binds eight of its children to
 * public fields, so callers read and change those views directly. Only the two-argument
 * constructor inflates the layout and binds the fields; the other constructors leave every field
 * null.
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

public class NewMainTitleView extends ConstraintLayout {
    public TextView company_name;
    public ConstraintLayout point_layout;
    public TextView score;
    public TextView name;
    public ImageView scan;
    public TextView user_count;
    public TextView keyword;
    public ImageView sousuo;
    public NewMainTitleView(Context context) {
        super(context);
    }

    public NewMainTitleView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Passing true attaches the layout to this view, and each findViewById cast must match the
        // view type declared for that id in the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.new_main_title_layout, this, true);
        company_name=(TextView) view.findViewById(R.id.company_name);
        point_layout= (ConstraintLayout) view.findViewById(R.id.point_layout);
        score= (TextView) view.findViewById(R.id.score);
        name= (TextView) view.findViewById(R.id.name);
        scan=(ImageView) view.findViewById(R.id.scan);
        user_count= (TextView) view.findViewById(R.id.user_count);
        keyword=(TextView) view.findViewById(R.id.keyword);
        sousuo=(ImageView) view.findViewById(R.id.sousuo);

    }

    public NewMainTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
