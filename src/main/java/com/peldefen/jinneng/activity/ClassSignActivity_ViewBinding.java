/*
 * Connects ClassSignActivity's recycler_view field to its layout view and clears it on unbind,
 * which may run only once.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class ClassSignActivity_ViewBinding implements Unbinder {
  private ClassSignActivity target;

  public ClassSignActivity_ViewBinding(ClassSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassSignActivity_ViewBinding(ClassSignActivity target, View source) {
    this.target = target;

    // Fails at once with a message naming the field if recycler_view is missing or is not a
    // RecyclerView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassSignActivity target = this.target;
    // Guards against a second unbind after target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
