/*
 * Looks up the tab layout and view pager by id in OnlineExamActivity's layout and assigns them to
 * its fields. unbind nulls them and may run only once.
 */
package com.peldefen.jinneng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class OnlineExamActivity_ViewBinding implements Unbinder {
  private OnlineExamActivity target;

  @UiThread
  public OnlineExamActivity_ViewBinding(OnlineExamActivity target) {
    // Uses the window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineExamActivity_ViewBinding(OnlineExamActivity target, View source) {
    this.target = target;

    // Throws if either view is absent or has the wrong type; the quoted text names the field in
    // that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineExamActivity target = this.target;
    // The null check makes a second unbind throw instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
