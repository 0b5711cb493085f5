/*
 * Connects CourseDetailActivity's annotated fields and its click method to views in its layout.
 * The constructor looks up each view by id, casts it to the field's type, stores it in the
 * activity, and wires the file_container click to toFileList. unbind undoes all of this. It keeps
 * the target and the clickable view so that unbind can clear both.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View fileContainerView;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // CourseDetailActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing
    // from the layout or has the wrong type.
    target.course_name = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'course_name'", TextView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.rating1 = Utils.findRequiredViewAsType(source, R.id.rating1, "field 'rating1'", RatingStarView.class);
    target.rating1_tv = Utils.findRequiredViewAsType(source, R.id.rating1_tv, "field 'rating1_tv'", TextView.class);
    target.rating2 = Utils.findRequiredViewAsType(source, R.id.rating2, "field 'rating2'", RatingStarView.class);
    target.rating2_tv = Utils.findRequiredViewAsType(source, R.id.rating2_tv, "field 'rating2_tv'", TextView.class);
    target.rating3 = Utils.findRequiredViewAsType(source, R.id.rating3, "field 'rating3'", RatingStarView.class);
    target.rating3_tv = Utils.findRequiredViewAsType(source, R.id.rating3_tv, "field 'rating3_tv'", TextView.class);
    target.yingxiang_rv = Utils.findRequiredViewAsType(source, R.id.yingxiang_rv, "field 'yingxiang_rv'", RecyclerView.class);
    // file_container has no field in the activity, only a click method, so it is held here for
    // unbind to detach.
    view = Utils.findRequiredView(source, R.id.file_container, "method 'toFileList'");
    fileContainerView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap opens the file screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFileList();
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.course_name = null;
    target.teacher = null;
    target.date_tv = null;
    target.start_time = null;
    target.end_time = null;
    target.rating1 = null;
    target.rating1_tv = null;
    target.rating2 = null;
    target.rating2_tv = null;
    target.rating3 = null;
    target.rating3_tv = null;
    target.yingxiang_rv = null;

    // Detaching the listener drops the view's reference to the activity held through the click
    // callback.
    fileContainerView.setOnClickListener(null);
    fileContainerView = null;
  }
}
