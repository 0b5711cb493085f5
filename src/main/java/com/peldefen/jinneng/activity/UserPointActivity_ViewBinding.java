/*
 * Binds the WebView of a UserPointActivity by id and clears it again. findRequiredViewAsType fails
 * if the id is missing or is not a WebView, and a second unbind throws because target is already
 * null.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class UserPointActivity_ViewBinding implements Unbinder {
  private UserPointActivity target;

  public UserPointActivity_ViewBinding(UserPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPointActivity_ViewBinding(UserPointActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.user_point_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    UserPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
