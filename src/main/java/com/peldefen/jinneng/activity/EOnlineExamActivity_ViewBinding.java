/*
 * Finds an EOnlineExamActivity's tab layout and view pager in a view tree and stores them in its
 * fields. Each lookup throws if the id is missing or the view has another type.
 */
package com.peldefen.jinneng.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class EOnlineExamActivity_ViewBinding implements Unbinder {
  private EOnlineExamActivity target;

  public EOnlineExamActivity_ViewBinding(EOnlineExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EOnlineExamActivity_ViewBinding(EOnlineExamActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EOnlineExamActivity target = this.target;
    // A second unbind call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
