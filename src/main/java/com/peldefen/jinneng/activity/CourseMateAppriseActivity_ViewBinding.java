/*
 * Attaches CourseMateAppriseActivity's fields to views in its layout and routes submit_button
 * clicks to submitInfo. unbind clears the fields and the listener, and may be called only once.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.R;

public class CourseMateAppriseActivity_ViewBinding implements Unbinder {
  private CourseMateAppriseActivity target;

  private View submitButtonView;

  public CourseMateAppriseActivity_ViewBinding(CourseMateAppriseActivity target) {
    // Uses the window's decor view as the root, so binding must happen after setContentView, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public CourseMateAppriseActivity_ViewBinding(final CourseMateAppriseActivity target, View source) {
    this.target = target;

    View view;
    target.rating1 = Utils.findRequiredViewAsType(source, R.id.rating1, "field 'rating1'", RatingStarView.class);
    target.rating2 = Utils.findRequiredViewAsType(source, R.id.rating2, "field 'rating2'", RatingStarView.class);
    target.rating3 = Utils.findRequiredViewAsType(source, R.id.rating3, "field 'rating3'", RatingStarView.class);
    target.teacherNameTv = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'teacherNameTv'", TextView.class);
    target.couseNameTv = Utils.findRequiredViewAsType(source, R.id.couse_name_tv, "field 'couseNameTv'", TextView.class);
    // submit_button is both a field and a click target, so it is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submit_button' and method 'submitInfo'");
    // castView throws IllegalStateException if the view found is not a TextView.
    target.submit_button = Utils.castView(view, R.id.submit_button, "field 'submit_button'", TextView.class);
    submitButtonView = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a quick
    // double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInfo();
      }
    });
  }

  @Override
  public void unbind() {
    CourseMateAppriseActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rating1 = null;
    target.rating2 = null;
    target.rating3 = null;
    target.teacherNameTv = null;
    target.couseNameTv = null;
    target.submit_button = null;

    // Removing the listener drops the view's reference to the activity held through the click
    // callback.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
