/*
 * Fills CropImageActivity's view fields from a view tree and routes submit clicks to cropImage.
 * unbind undoes this and may run only once.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.peldefen.jinneng.R;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View view2131231452;

  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submit_button' and method 'cropImage'");
    target.submit_button = Utils.castView(view, R.id.submit_button, "field 'submit_button'", TextView.class);
    view2131231452 = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so one tap
    // starts one crop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cropImage();
      }
    });
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.submit_button = null;

    // Removing the listener drops the view's reference back to the activity.
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
  }
}
