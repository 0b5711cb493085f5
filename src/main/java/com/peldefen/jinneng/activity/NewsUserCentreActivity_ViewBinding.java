/*
 * Connects NewsUserCentreActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the matching activity field, and attaches debounced click listeners that call
 * toUserInfo, grzs, grda and scan. The four clicked views are kept in fields so unbind can detach
 * their listeners later. unbind clears the activity's fields and those listeners and may run only
 * once; a second call throws IllegalStateException.
 */
package com.peldefen.jinneng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.view.UserModuleButton;

public class NewsUserCentreActivity_ViewBinding implements Unbinder {
  private NewsUserCentreActivity target;

  private View view7f080369;

  private View view7f08014c;

  private View view7f080147;

  private View view7f08026a;

  @UiThread
  public NewsUserCentreActivity_ViewBinding(NewsUserCentreActivity target) {
    // The one-argument form searches the window's decor view, which holds the content set by
    // setContentView, so it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsUserCentreActivity_ViewBinding(final NewsUserCentreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view is not of
    // the expected class; the quoted text names the field in that error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.change_pwd = Utils.findRequiredViewAsType(source, R.id.change_pwd, "field 'change_pwd'", UserModuleButton.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.tcdl, "field 'logout'", UserModuleButton.class);
    target.jobTraining = Utils.findRequiredViewAsType(source, R.id.job_training, "field 'jobTraining'", UserModuleButton.class);
    target.safeTraining = Utils.findRequiredViewAsType(source, R.id.safe_training, "field 'safeTraining'", UserModuleButton.class);
    target.professionTraining = Utils.findRequiredViewAsType(source, R.id.profession_training, "field 'professionTraining'", UserModuleButton.class);
    target.zscx = Utils.findRequiredViewAsType(source, R.id.zscx, "field 'zscx'", UserModuleButton.class);
    target.pxjs = Utils.findRequiredViewAsType(source, R.id.pxjs, "field 'pxjs'", UserModuleButton.class);
    target.grsc = Utils.findRequiredViewAsType(source, R.id.grsc, "field 'grsc'", UserModuleButton.class);
    view = Utils.findRequiredView(source, R.id.user_info, "method 'toUserInfo'");
    view7f080369 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has been
    // processed, so a quick double tap starts the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.grzs, "method 'grzs'");
    view7f08014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grzs();
      }
    });
    view = Utils.findRequiredView(source, R.id.grda, "method 'grda'");
    view7f080147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grda();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'scan'");
    view7f08026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsUserCentreActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind throws instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.companyTv = null;
    target.change_pwd = null;
    target.logout = null;
    target.jobTraining = null;
    target.safeTraining = null;
    target.professionTraining = null;
    target.zscx = null;
    target.pxjs = null;
    target.grsc = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous classes.
    view7f080369.setOnClickListener(null);
    view7f080369 = null;
    view7f08014c.setOnClickListener(null);
    view7f08014c = null;
    view7f080147.setOnClickListener(null);
    view7f080147 = null;
    view7f08026a.setOnClickListener(null);
    view7f08026a = null;
  }
}
