/*
 * Butter Knife binding for UserCertificateActivity. The constructor finds the add icon and the
 * recycler view under the given root, stores them in the activity's fields and sends taps on the
 * icon to addImageClick. unbind detaches that listener and nulls the fields.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserCertificateActivity_ViewBinding implements Unbinder {
  private UserCertificateActivity target;

  private View view7f08003a;

  public UserCertificateActivity_ViewBinding(UserCertificateActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public UserCertificateActivity_ViewBinding(final UserCertificateActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only to build the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.add_cetificate, "field 'addImageView' and method 'addImageClick'");
    target.addImageView = Utils.castView(view, R.id.add_cetificate, "field 'addImageView'", ImageView.class);
    // Kept so unbind can remove the click listener from the same view.
    view7f08003a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImageClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.certificate_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserCertificateActivity target = this.target;
    // target is nulled just below, so a second unbind call fails here instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addImageView = null;
    target.recyclerView = null;

    view7f08003a.setOnClickListener(null);
    view7f08003a = null;
  }
}
