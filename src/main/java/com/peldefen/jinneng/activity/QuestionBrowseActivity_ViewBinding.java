/*
 * ButterKnife binding for QuestionBrowseActivity: the constructor looks up the WebView, four
 * button layouts and the clock TextView in the source view, assigns them to the activity's fields,
 * and wires each button's clicks to its handler method. The clicked views are kept so that
 * unbind() can detach their listeners; unbind() clears every field and throws if called twice.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class QuestionBrowseActivity_ViewBinding implements Unbinder {
  private QuestionBrowseActivity target;

  private View preClick;
  private View nextClick;
  private View submitClick;
  private View hidenClick;

  public QuestionBrowseActivity_ViewBinding(QuestionBrowseActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionBrowseActivity_ViewBinding(final QuestionBrowseActivity target, View source) {
    this.target = target;

    target.examWebview = Utils.findRequiredViewAsType(source, R.id.exam_webview, "field 'examWebview'", WebView.class);
    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.pre, "field 'pre' and method 'pre'");
    target.pre = Utils.castView(view, R.id.pre, "field 'pre'", LinearLayout.class);
    preClick = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before its re-enable
    // post runs, so a fast double tap calls pre() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", LinearLayout.class);
    nextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'showAnswer'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", LinearLayout.class);
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.hiden, "field 'hiden' and method 'hiden'");
    target.hiden = Utils.castView(view, R.id.hiden, "field 'hiden'", LinearLayout.class);
    hidenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hiden();
      }
    });
    target.clockTv = Utils.findRequiredViewAsType(source, R.id.clock, "field 'clockTv'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionBrowseActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examWebview = null;
    target.pre = null;
    target.next = null;
    target.submit = null;
    target.hiden = null;
    target.clockTv = null;

    // Listeners are removed so the views no longer reference the activity through these click
    // handlers.
    preClick.setOnClickListener(null);
    preClick = null;
    nextClick.setOnClickListener(null);
    nextClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
    hidenClick.setOnClickListener(null);
    hidenClick = null;
  }
}
