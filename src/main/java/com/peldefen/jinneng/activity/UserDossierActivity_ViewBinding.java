/*
 * Butter Knife binding for UserDossierActivity. The constructor resolves ten profile TextViews,
 * the training RecyclerView and the submit button under a root view and writes them into the
 * activity's fields. Taps on the submit button are sent to toTrainingRecord through a debouncing
 * listener. unbind nulls every field and removes that listener; calling it a second time throws,
 * because target has already been cleared.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserDossierActivity_ViewBinding implements Unbinder {
  private UserDossierActivity target;

  private View view7f0802dc;

  public UserDossierActivity_ViewBinding(UserDossierActivity target) {
    // Searches the whole window's decor view, so ids anywhere in the content layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  public UserDossierActivity_ViewBinding(final UserDossierActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class; the
    // quoted text names the field in that error.
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", TextView.class);
    target.user_mobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'user_mobile'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.idcode = Utils.findRequiredViewAsType(source, R.id.idcode, "field 'idcode'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'", TextView.class);
    target.job_level = Utils.findRequiredViewAsType(source, R.id.job_level, "field 'job_level'", TextView.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", TextView.class);
    target.training_rv = Utils.findRequiredViewAsType(source, R.id.training_rv, "field 'training_rv'", RecyclerView.class);
    // This one view serves both as the submit_button field and as the click target for
    // toTrainingRecord.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submit_button' and method 'toTrainingRecord'");
    target.submit_button = Utils.castView(view, R.id.submit_button, "field 'submit_button'", TextView.class);
    // Stored so unbind can detach the listener from exactly this view.
    view7f0802dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTrainingRecord();
      }
    });
  }

  @Override
  public void unbind() {
    UserDossierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_et = null;
    target.user_mobile = null;
    target.sex = null;
    target.idcode = null;
    target.company = null;
    target.education = null;
    target.job_level = null;
    target.job = null;
    target.mobile = null;
    target.mail = null;
    target.training_rv = null;
    target.submit_button = null;

    // Removing the listener stops a later tap from calling into the activity after its bindings
    // are cleared.
    view7f0802dc.setOnClickListener(null);
    view7f0802dc = null;
  }
}
