/*
 * Wires TeacherDetailActivity's view fields to layout views by id. unbind clears those fields
 * again and can run only once.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class TeacherDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind uses null to detect a second call.
   */
  private TeacherDetailActivity target;

  public TeacherDetailActivity_ViewBinding(TeacherDetailActivity target) {
    // With no source view given, the window's decor view is used as the root for finding views by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherDetailActivity_ViewBinding(TeacherDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has the wrong type.
    target.teacher_image = Utils.findRequiredViewAsType(source, R.id.teacher_image, "field 'teacher_image'", ImageView.class);
    target.name_label = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'name_label'", TextView.class);
    target.jszg_label = Utils.findRequiredViewAsType(source, R.id.jszg_label, "field 'jszg_label'", TextView.class);
    target.shjz = Utils.findRequiredViewAsType(source, R.id.shjz, "field 'shjz'", TextView.class);
    target.zytc = Utils.findRequiredViewAsType(source, R.id.zytc, "field 'zytc'", TextView.class);
    target.zxkc = Utils.findRequiredViewAsType(source, R.id.zxkc, "field 'zxkc'", TextView.class);
    target.skfg = Utils.findRequiredViewAsType(source, R.id.skfg, "field 'skfg'", TextView.class);
    target.szjj = Utils.findRequiredViewAsType(source, R.id.szjj, "field 'szjj'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the views can still be nulled
    // afterwards.
    TeacherDetailActivity target = this.target;
    // A second unbind throws because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated call is caught by the check above.
    this.target = null;

    target.teacher_image = null;
    target.name_label = null;
    target.jszg_label = null;
    target.shjz = null;
    target.zytc = null;
    target.zxkc = null;
    target.skfg = null;
    target.szjj = null;
  }
}
