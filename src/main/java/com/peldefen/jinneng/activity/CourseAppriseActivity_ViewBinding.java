/*
 * Connects CourseAppriseActivity's three text views, the summary EditText and the photo grid to
 * their layout ids, and sends clicks on submit_button to apprise(). The button is kept in a field
 * so that unbind can detach its listener. unbind nulls every bound field and throws if it is
 * called a second time.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class CourseAppriseActivity_ViewBinding implements Unbinder {
  private CourseAppriseActivity target;

  /**
   * Holds the submit button so that unbind can remove the click listener it set.
   */
  private View view7f0802dc;

  public CourseAppriseActivity_ViewBinding(CourseAppriseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public CourseAppriseActivity_ViewBinding(final CourseAppriseActivity target, View source) {
    this.target = target;

    View view;
    target.shouldTv = Utils.findRequiredViewAsType(source, R.id.should_tv, "field 'shouldTv'", TextView.class);
    target.actalTv = Utils.findRequiredViewAsType(source, R.id.actal_tv, "field 'actalTv'", TextView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.appraise = Utils.findRequiredViewAsType(source, R.id.appraise, "field 'appraise'", EditText.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The lookup message names the method, so a missing submit_button fails with a clear reason.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'apprise'");
    view7f0802dc = view;
    // The debouncing listener filters out rapid repeated clicks, so a double tap does not call
    // apprise twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.apprise();
      }
    });
  }

  @Override
  public void unbind() {
    CourseAppriseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shouldTv = null;
    target.actalTv = null;
    target.courseName = null;
    target.appraise = null;
    target.recycler_view = null;

    // Removing the listener stops the button from keeping a reference to the unbound activity.
    view7f0802dc.setOnClickListener(null);
    view7f0802dc = null;
  }
}
