/*
 * Connects CertificateQueryActivity's typeChoose field to the view with id type_choose and sends
 * that view's clicks to typeChooseClick through a debouncing listener. unbind clears the field and
 * removes the listener. The one-argument constructor binds against the activity's decor view.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class CertificateQueryActivity_ViewBinding implements Unbinder {
  private CertificateQueryActivity target;

  private View view2131231569;

  public CertificateQueryActivity_ViewBinding(CertificateQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateQueryActivity_ViewBinding(final CertificateQueryActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists; the message names the field and the method that need
    // it.
    view = Utils.findRequiredView(source, R.id.type_choose, "field 'typeChoose' and method 'typeChooseClick'");
    target.typeChoose = Utils.castView(view, R.id.type_choose, "field 'typeChoose'", TextView.class);
    // Kept so unbind can remove the click listener afterwards.
    view2131231569 = view;
    // Debouncing drops rapid repeat clicks, so the popup toggle runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeChooseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateQueryActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeChoose = null;

    view2131231569.setOnClickListener(null);
    view2131231569 = null;
  }
}
