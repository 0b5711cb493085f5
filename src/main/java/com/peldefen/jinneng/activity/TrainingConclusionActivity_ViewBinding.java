/*
 * Connects the annotated fields and the click method of TrainingConclusionActivity to views in its
 * layout. The one-argument constructor looks up views in the activity's decor view. Each lookup
 * fails with an error naming the field if a required view is missing or has the wrong type. The
 * submit button gets a debouncing listener that calls submitClick. unbind clears the fields and
 * the click listener, and throws if called a second time.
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

public class TrainingConclusionActivity_ViewBinding implements Unbinder {
  private TrainingConclusionActivity target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View submitButtonView;

  public TrainingConclusionActivity_ViewBinding(TrainingConclusionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainingConclusionActivity_ViewBinding(final TrainingConclusionActivity target,
      View source) {
    this.target = target;

    View view;
    target.conclusionEditText = Utils.findRequiredViewAsType(source, R.id.conclusion_edit_text, "field 'conclusionEditText'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvImages'", RecyclerView.class);
    target.zongjie = Utils.findRequiredViewAsType(source, R.id.zongjie, "field 'zongjie'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.result_edit_text = Utils.findRequiredViewAsType(source, R.id.result_edit_text, "field 'result_edit_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submitClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  @Override
  public void unbind() {
    TrainingConclusionActivity target = this.target;
    // A second unbind is rejected because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conclusionEditText = null;
    target.rvImages = null;
    target.zongjie = null;
    target.result = null;
    target.result_edit_text = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
