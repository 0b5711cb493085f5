/*
 * Wires the views of a UserInfoActivity to its fields and click handlers, and undoes that wiring
 * later. The constructor looks up every view by id under a root view and stores it in the
 * activity's field. For each clickable view it also attaches a listener that calls the matching
 * activity method, and keeps that view in a private field. unbind may run only once; it clears the
 * activity fields and detaches each stored listener so the views stop holding the activity.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here means the bindings were already
   * cleared.
   */
  private UserInfoActivity target;

  /**
   * Each view field below keeps one clicked view only so that unbind can remove its listener;
   * nothing else reads them.
   */
  private View view7f0801dd;

  private View view7f08005f;

  private View view7f08021b;

  private View view7f080100;

  private View view7f0800fe;

  private View view7f080086;

  private View view7f0802dc;

  /**
   * Searches the activity's whole window decor view, so every id must exist somewhere in its
   * content layout.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text only names the member in that error.
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", TextView.class);
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", TextView.class);
    target.mobile_et = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobile_et'", EditText.class);
    target.mail_et = Utils.findRequiredViewAsType(source, R.id.mail_et, "field 'mail_et'", EditText.class);
    target.job_level_et = Utils.findRequiredViewAsType(source, R.id.job_level_et, "field 'job_level_et'", EditText.class);
    target.job_et = Utils.findRequiredViewAsType(source, R.id.job_et, "field 'job_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    // Clickable views are found first as a plain View and then cast, so one lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.nation_et, "field 'nation_et' and method 'nation'");
    target.nation_et = Utils.castView(view, R.id.nation_et, "field 'nation_et'", TextView.class);
    view7f0801dd = view;
    // The debouncing listener suppresses repeat clicks that arrive before the previous click is
    // re-enabled, so one burst of taps does not run target.nation() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nation();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_et, "field 'birthday_et' and method 'birthDay'");
    target.birthday_et = Utils.castView(view, R.id.birthday_et, "field 'birthday_et'", TextView.class);
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.politic_et, "field 'politic_et' and method 'politic'");
    target.politic_et = Utils.castView(view, R.id.politic_et, "field 'politic_et'", TextView.class);
    view7f08021b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.politic();
      }
    });
    view = Utils.findRequiredView(source, R.id.education_et, "field 'education_et' and method 'education'");
    target.education_et = Utils.castView(view, R.id.education_et, "field 'education_et'", TextView.class);
    view7f080100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.education();
      }
    });
    target.school_et = Utils.findRequiredViewAsType(source, R.id.school_et, "field 'school_et'", EditText.class);
    target.specialty_et = Utils.findRequiredViewAsType(source, R.id.specialty_et, "field 'specialty_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.education_date_et, "field 'education_date_et' and method 'educationDate'");
    target.education_date_et = Utils.castView(view, R.id.education_date_et, "field 'education_date_et'", TextView.class);
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.educationDate();
      }
    });
    // The certificate photo is both a bound ImageView and the trigger for chooseImage.
    view = Utils.findRequiredView(source, R.id.certificate_photo, "field 'certificate_photo' and method 'chooseImage'");
    target.certificate_photo = Utils.castView(view, R.id.certificate_photo, "field 'certificate_photo'", ImageView.class);
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage();
      }
    });
    // The submit button has no activity field; only its listener is bound, so view7f0802dc is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submit'");
    view7f0802dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after unbind sees null in all of these fields.
    target.name_et = null;
    target.account_et = null;
    target.mobile_et = null;
    target.mail_et = null;
    target.job_level_et = null;
    target.job_et = null;
    target.code_et = null;
    target.nation_et = null;
    target.birthday_et = null;
    target.politic_et = null;
    target.education_et = null;
    target.school_et = null;
    target.specialty_et = null;
    target.education_date_et = null;
    target.certificate_photo = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // target.
    view7f0801dd.setOnClickListener(null);
    view7f0801dd = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
    view7f08021b.setOnClickListener(null);
    view7f08021b = null;
    view7f080100.setOnClickListener(null);
    view7f080100 = null;
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
    view7f0802dc.setOnClickListener(null);
    view7f0802dc = null;
  }
}
