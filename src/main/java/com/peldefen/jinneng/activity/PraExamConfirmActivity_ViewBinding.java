/*
 * Binds PraExamConfirmActivity's seven TextViews by id and wires clicks on the to_online_exam view
 * to toOnlineExam. unbind clears the fields, detaches the click listener and rejects a second
 * call.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class PraExamConfirmActivity_ViewBinding implements Unbinder {
  private PraExamConfirmActivity target;

  /**
   * Kept so unbind can remove the click listener, since the activity's field is nulled first and
   * cannot be used for that.
   */
  private View toOnlineExamView;

  public PraExamConfirmActivity_ViewBinding(PraExamConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PraExamConfirmActivity_ViewBinding(final PraExamConfirmActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the description string names both,
    // so a missing view reports which bindings needed it.
    view = Utils.findRequiredView(source, R.id.to_online_exam, "field 'to_online_exam' and method 'toOnlineExam'");
    target.to_online_exam = Utils.castView(view, R.id.to_online_exam, "field 'to_online_exam'", TextView.class);
    toOnlineExamView = view;
    // ButterKnife's debouncing listener drops further clicks until the first has been dispatched,
    // so a double tap triggers only one exam-paper request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOnlineExam();
      }
    });
    target.exam_name_tv = Utils.findRequiredViewAsType(source, R.id.exam_name_tv, "field 'exam_name_tv'", TextView.class);
    target.start_time_tv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'start_time_tv'", TextView.class);
    target.end_time_tv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'end_time_tv'", TextView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.total_score_tv = Utils.findRequiredViewAsType(source, R.id.total_score_tv, "field 'total_score_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    PraExamConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.to_online_exam = null;
    target.exam_name_tv = null;
    target.start_time_tv = null;
    target.end_time_tv = null;
    target.total_tv = null;
    target.time_tv = null;
    target.total_score_tv = null;

    // Detaching the listener stops the kept view from calling back into the activity after
    // unbinding.
    toOnlineExamView.setOnClickListener(null);
    toOnlineExamView = null;
  }
}
