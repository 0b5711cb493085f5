/*
 * Links TrainingDetailActivity's view fields and its click handler to the inflated layout, and can
 * undo that link. The constructor looks up each required view by id and stores it in the
 * activity's package-private fields. It then installs a click listener on file_container that
 * calls toFileList. unbind clears every field and removes the listener, and it may run only once.
 */
package com.peldefen.jinneng.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class TrainingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private TrainingDetailActivity target;

  /**
   * Keeps the file_container view so that unbind can remove its click listener.
   */
  private View view2131231014;

  public TrainingDetailActivity_ViewBinding(TrainingDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrainingDetailActivity_ViewBinding(final TrainingDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here with a message naming the field, so a
    // layout change fails when the views are bound rather than later when the field is used.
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
    view = Utils.findRequiredView(source, R.id.file_container, "method 'toFileList'");
    view2131231014 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not call toFileList twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFileList();
      }
    });
  }

  @Override
  public void unbind() {
    TrainingDetailActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Copies the activity into a local first, so the fields can still be cleared after the member
    // reference is dropped.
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

    // Removing the listener drops the anonymous listener's reference to the activity along with
    // the stored view.
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}
