/*
 * Wires MateCommentActivity to its layout: it looks up recycler_view by id and puts a debouncing
 * click listener on submit_button that calls submitComment. unbind undoes both and forgets the
 * activity.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class MateCommentActivity_ViewBinding implements Unbinder {
  private MateCommentActivity target;

  private View view2131231452;

  public MateCommentActivity_ViewBinding(MateCommentActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MateCommentActivity_ViewBinding(final MateCommentActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submitComment'");
    view2131231452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitComment();
      }
    });
  }

  @Override
  public void unbind() {
    MateCommentActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
  }
}
