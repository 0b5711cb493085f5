/*
 * Looks up the required WebView with id webview under the given root (the window's decor view by
 * default) and assigns it to PointIntroduceActivity's webView field; unbind nulls the field and
 * throws if called twice.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class PointIntroduceActivity_ViewBinding implements Unbinder {
  private PointIntroduceActivity target;

  public PointIntroduceActivity_ViewBinding(PointIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PointIntroduceActivity_ViewBinding(PointIntroduceActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PointIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
