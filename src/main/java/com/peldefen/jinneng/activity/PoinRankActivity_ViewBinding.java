/*
 * Binds PoinRankActivity's WebView and SmartRefreshLayout fields to views found by id under the
 * given root, which defaults to the window's decor view; unbind clears them.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PoinRankActivity_ViewBinding implements Unbinder {
  private PoinRankActivity target;

  public PoinRankActivity_ViewBinding(PoinRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PoinRankActivity_ViewBinding(PoinRankActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.user_point_webview, "field 'webView'", WebView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PoinRankActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.refresh = null;
  }
}
