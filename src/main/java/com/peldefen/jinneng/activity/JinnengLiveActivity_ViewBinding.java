/*
 * Binds the activity's webView field to the view with id user_point_webview and clears it on
 * unbind; the one-argument constructor looks the view up in the window's decor view.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class JinnengLiveActivity_ViewBinding implements Unbinder {
  private JinnengLiveActivity target;

  public JinnengLiveActivity_ViewBinding(JinnengLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JinnengLiveActivity_ViewBinding(JinnengLiveActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.user_point_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    JinnengLiveActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
