/*
 * Connects NewTrainingDetailActivity's annotated fields to views found by id, and routes clicks on
 * file_container to toFileList. The one-argument constructor searches the activity's window decor
 * view; the two-argument one searches whatever root it is given. unbind reverses the work: it
 * nulls every bound field, removes the click listener, and refuses a second call. The activity
 * must therefore not use its bound views after unbinding.
 */
package com.peldefen.jinneng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class NewTrainingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private NewTrainingDetailActivity target;

  /**
   * Held only so unbind can detach the click listener from the file_container view.
   */
  private View view7f080126;

  @UiThread
  public NewTrainingDetailActivity_ViewBinding(NewTrainingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTrainingDetailActivity_ViewBinding(final NewTrainingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type. A mismatched layout therefore fails here, at bind time.
    target.trainingName = Utils.findRequiredViewAsType(source, R.id.training_name, "field 'trainingName'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.zongjie = Utils.findRequiredViewAsType(source, R.id.zongjie, "field 'zongjie'", TextView.class);
    target.yingxiangRv = Utils.findRequiredViewAsType(source, R.id.yingxiang_rv, "field 'yingxiangRv'", RecyclerView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ConstraintLayout.class);
    target.title_label = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'title_label'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'title_tv'", TextView.class);
    target.resultContainer = Utils.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", ConstraintLayout.class);
    target.resultLabel = Utils.findRequiredViewAsType(source, R.id.result_label, "field 'resultLabel'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.zongjie_label = Utils.findRequiredViewAsType(source, R.id.zongjie_label, "field 'zongjie_label'", TextView.class);
    // The "method 'toFileList'" text is used only in the error raised when file_container is
    // missing.
    view = Utils.findRequiredView(source, R.id.file_container, "method 'toFileList'");
    view7f080126 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls toFileList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFileList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTrainingDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainingName = null;
    target.startTime = null;
    target.endTime = null;
    target.teacher = null;
    target.content = null;
    target.zongjie = null;
    target.yingxiangRv = null;
    target.department = null;
    target.titleContainer = null;
    target.title_label = null;
    target.title_tv = null;
    target.resultContainer = null;
    target.resultLabel = null;
    target.result = null;
    target.zongjie_label = null;

    // Removing the listener also drops its reference to the target activity.
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
  }
}
