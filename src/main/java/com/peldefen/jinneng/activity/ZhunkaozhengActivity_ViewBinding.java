/*
 * Butter Knife binding for ZhunkaozhengActivity: it finds the required WebView by id and stores it
 * in the activity's field, and unbind clears that field again.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class ZhunkaozhengActivity_ViewBinding implements Unbinder {
  private ZhunkaozhengActivity target;

  public ZhunkaozhengActivity_ViewBinding(ZhunkaozhengActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhunkaozhengActivity_ViewBinding(ZhunkaozhengActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ZhunkaozhengActivity target = this.target;
    // Because target is cleared on the first unbind, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
