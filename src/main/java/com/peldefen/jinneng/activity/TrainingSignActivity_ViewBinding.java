/*
 * Binds the RecyclerView field of TrainingSignActivity for ButterKnife: the constructor finds
 * R.id.recycler_view in the given root, the window's decor view by default, and unbind clears it.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class TrainingSignActivity_ViewBinding implements Unbinder {
  private TrainingSignActivity target;

  public TrainingSignActivity_ViewBinding(TrainingSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainingSignActivity_ViewBinding(TrainingSignActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrainingSignActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
