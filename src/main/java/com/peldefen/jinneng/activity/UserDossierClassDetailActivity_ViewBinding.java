/*
 * Binds the class detail screen's views and click handlers to UserDossierClassDetailActivity. The
 * constructor looks up nine TextViews by resource id and stores them directly in the activity's
 * fields. It then attaches debounced click listeners to three container views, which call
 * toClassCourse, toClassMate and comment_container. The three clickable views are kept in fields
 * so unbind can detach their listeners later. unbind may run only once; afterwards the activity's
 * view fields and this object's references are all null.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserDossierClassDetailActivity_ViewBinding implements Unbinder {
  private UserDossierClassDetailActivity target;

  private View view7f0800c6;

  private View view7f0801b9;

  private View view7f0800ae;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set and every
   * id must be inside the activity's content hierarchy.
   */
  public UserDossierClassDetailActivity_ViewBinding(UserDossierClassDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserDossierClassDetailActivity_ViewBinding(UserDossierClassDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // string names the field in that error message.
    target.training_name = Utils.findRequiredViewAsType(source, R.id.training_name, "field 'training_name'", TextView.class);
    target.title_tv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'title_tv1'", TextView.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_container, "method 'toClassCourse'");
    view7f0800c6 = view;
    // The debouncing listener ignores clicks that arrive before the current click has been
    // handled, so a quick double tap calls toClassCourse only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClassCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.mate_container, "method 'toClassMate'");
    view7f0801b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClassMate();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_container, "method 'comment_container'");
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment_container();
      }
    });
  }

  @Override
  public void unbind() {
    UserDossierClassDetailActivity target = this.target;
    // Clearing target first means a second unbind fails here, before it reaches the view fields
    // below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.training_name = null;
    target.title_tv1 = null;
    target.start_time = null;
    target.end_time = null;
    target.department = null;
    target.type = null;
    target.level = null;
    target.mode = null;
    target.num = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer reach the activity after unbind.
    view7f0800c6.setOnClickListener(null);
    view7f0800c6 = null;
    view7f0801b9.setOnClickListener(null);
    view7f0801b9 = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
  }
}
