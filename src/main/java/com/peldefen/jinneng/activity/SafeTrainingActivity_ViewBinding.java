/*
 * Fills the activity's tabLayout and viewPager fields by looking up their view IDs under a given
 * root view, and sets them back to null on unbind.
 */
package com.peldefen.jinneng.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class SafeTrainingActivity_ViewBinding implements Unbinder {
  private SafeTrainingActivity target;

  public SafeTrainingActivity_ViewBinding(SafeTrainingActivity target) {
    // The window's decor view is the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SafeTrainingActivity_ViewBinding(SafeTrainingActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SafeTrainingActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
