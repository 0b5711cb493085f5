/*
 * Binds the three filter TextViews of ClassDossierActivity and routes their clicks to
 * companyClick, yearClick and typeClick. Each bound view is kept in its own field so that unbind
 * can remove the listener it added. findRequiredView and castView fail when an id is absent or the
 * view is not a TextView.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class ClassDossierActivity_ViewBinding implements Unbinder {
  private ClassDossierActivity target;

  private View companyChooseView;
  private View yearChooseView;
  private View typeChooseView;

  public ClassDossierActivity_ViewBinding(ClassDossierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassDossierActivity_ViewBinding(final ClassDossierActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.company_choose, "field 'company_choose' and method 'companyClick'");
    target.company_choose = Utils.castView(view, R.id.company_choose, "field 'company_choose'", TextView.class);
    companyChooseView = view;
    // DebouncingOnClickListener keeps rapid repeated taps from all being forwarded to the
    // activity's click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.companyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.year_choose, "field 'year_choose' and method 'yearClick'");
    target.year_choose = Utils.castView(view, R.id.year_choose, "field 'year_choose'", TextView.class);
    yearChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_choose, "field 'type_choose' and method 'typeClick'");
    target.type_choose = Utils.castView(view, R.id.type_choose, "field 'type_choose'", TextView.class);
    typeChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClassDossierActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.company_choose = null;
    target.year_choose = null;
    target.type_choose = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    companyChooseView.setOnClickListener(null);
    companyChooseView = null;
    yearChooseView.setOnClickListener(null);
    yearChooseView = null;
    typeChooseView.setOnClickListener(null);
    typeChooseView = null;
  }
}
