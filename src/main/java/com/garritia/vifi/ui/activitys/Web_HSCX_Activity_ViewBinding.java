/*
 * Looks up three views of a Web_HSCX_Activity in a source hierarchy and stores them in the target:
 * an X5WebView and two TextViews. unbind nulls the same three fields and then the target.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.utils.X5WebView;

public class Web_HSCX_Activity_ViewBinding<T extends Web_HSCX_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public Web_HSCX_Activity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.webview_content, "field 'webView'");
    target.webView = Utils.castView(view, R.id.webview_content, "field 'webView'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.text_back, "field 'back'");
    target.back = Utils.castView(view, R.id.text_back, "field 'back'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_title, "field 'title'");
    target.title = Utils.castView(view, R.id.text_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already released, so a repeated unbind is rejected
    // with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.back = null;
    target.title = null;

    this.target = null;
  }
}
