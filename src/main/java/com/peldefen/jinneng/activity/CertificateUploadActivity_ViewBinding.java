/*
 * Connects CertificateUploadActivity to its layout. The constructor finds each annotated view
 * under the given root, casts it into the activity's field, and attaches debounced click listeners
 * that call typeClick and submitClick. The two clickable views are kept so that unbind can detach
 * their listeners and drop every reference. unbind works only once.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class CertificateUploadActivity_ViewBinding implements Unbinder {
  private CertificateUploadActivity target;

  /**
   * Kept only so that unbind can remove the type label's click listener.
   */
  private View view7f080356;

  private View view7f0802dc;

  public CertificateUploadActivity_ViewBinding(CertificateUploadActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so this must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CertificateUploadActivity_ViewBinding(final CertificateUploadActivity target,
      View source) {
    this.target = target;

    View view;
    target.certificateNameEditText = Utils.findRequiredViewAsType(source, R.id.cetificate_name, "field 'certificateNameEditText'", EditText.class);
    target.cetificate_code = Utils.findRequiredViewAsType(source, R.id.cetificate_code, "field 'cetificate_code'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvImages'", RecyclerView.class);
    // The type label is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.type_spinner, "field 'type_spinner' and method 'typeClick'");
    target.type_spinner = Utils.castView(view, R.id.type_spinner, "field 'type_spinner'", TextView.class);
    view7f080356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submitClick'");
    view7f0802dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateUploadActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certificateNameEditText = null;
    target.cetificate_code = null;
    target.rvImages = null;
    target.type_spinner = null;

    view7f080356.setOnClickListener(null);
    view7f080356 = null;
    view7f0802dc.setOnClickListener(null);
    view7f0802dc = null;
  }
}
