/*
 * Connects ClassMateScoreActivity's recyclerView field to the view with id recycler_view and
 * releases it on unbind. The one-argument constructor looks the view up under the activity
 * window's decor view.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class ClassMateScoreActivity_ViewBinding implements Unbinder {
  private ClassMateScoreActivity target;

  public ClassMateScoreActivity_ViewBinding(ClassMateScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassMateScoreActivity_ViewBinding(ClassMateScoreActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, with a message that names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassMateScoreActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
