/*
 * Binds the enterprise and company RecyclerViews of a UserRankActivity by id, throwing if either
 * is missing or of another type. unbind clears both fields and may be called only once; a second
 * call throws because target is already null.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserRankActivity_ViewBinding implements Unbinder {
  private UserRankActivity target;

  /**
   * Uses the window decor view as the root searched for both ids.
   */
  public UserRankActivity_ViewBinding(UserRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRankActivity_ViewBinding(UserRankActivity target, View source) {
    this.target = target;

    target.enterprise_rv = Utils.findRequiredViewAsType(source, R.id.enterprise_rv, "field 'enterprise_rv'", RecyclerView.class);
    target.company_rv = Utils.findRequiredViewAsType(source, R.id.company_rv, "field 'company_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterprise_rv = null;
    target.company_rv = null;
  }
}
