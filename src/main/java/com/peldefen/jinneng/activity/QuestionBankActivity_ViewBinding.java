/*
 * Assigns the RecyclerView with id question_bank from the given root view, by default the window's
 * decor view, to questionBankRv; unbind() clears that field once and throws IllegalStateException
 * on a second call.
 */
package com.peldefen.jinneng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class QuestionBankActivity_ViewBinding implements Unbinder {
  private QuestionBankActivity target;

  public QuestionBankActivity_ViewBinding(QuestionBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionBankActivity_ViewBinding(QuestionBankActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView.
    target.questionBankRv = Utils.findRequiredViewAsType(source, R.id.question_bank, "field 'questionBankRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionBankRv = null;
  }
}
