/*
 * Connects the three filter TextViews of UserTrainingListActivity to its fields and routes their
 * clicks to companyClick, yearClick and typeClick, keeping the views so that unbind can detach the
 * listeners and clear the references.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserTrainingListActivity_ViewBinding implements Unbinder {
    private UserTrainingListActivity target;

    private View companyChooseView;
    private View yearChooseView;
    private View typeChooseView;

    public UserTrainingListActivity_ViewBinding(UserTrainingListActivity target) {
        // Binds against the activity's window decor view, so the ids are searched for in the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    public UserTrainingListActivity_ViewBinding(final UserTrainingListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and its description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.company_choose, "field 'company_choose' and method 'companyClick'");
        target.company_choose = Utils.castView(view, R.id.company_choose, "field 'company_choose'", TextView.class);
        companyChooseView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so one tap cannot toggle a
        // popup several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.companyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.year_choose, "field 'year_choose' and method 'yearClick'");
        target.year_choose = Utils.castView(view, R.id.year_choose, "field 'year_choose'", TextView.class);
        yearChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yearClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.type_choose, "field 'type_choose' and method 'typeClick'");
        target.type_choose = Utils.castView(view, R.id.type_choose, "field 'type_choose'", TextView.class);
        typeChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.typeClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserTrainingListActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.company_choose = null;
        target.year_choose = null;
        target.type_choose = null;

        // The listeners are removed before the stored views are dropped, so later taps no longer
        // reach the activity.
        companyChooseView.setOnClickListener(null);
        companyChooseView = null;
        yearChooseView.setOnClickListener(null);
        yearChooseView = null;
        typeChooseView.setOnClickListener(null);
        typeChooseView = null;
    }
}
