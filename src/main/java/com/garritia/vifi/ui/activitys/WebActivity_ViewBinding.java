/*
 * Looks up a WebActivity's views in a source view hierarchy, stores them in the target's fields,
 * and later clears them again. The constructor finds each required id, casts the view to the
 * field's type and assigns it to the target. It also attaches a debounced click listener to the
 * rl_add_com view that forwards to target.onChick. unbind may run once per constructed binding: it
 * nulls all eight assigned fields, removes the listener and drops the target, so a second call
 * throws.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor put on this view.
   */
  private View rlAddComView;

  @UiThread
  public WebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error if the id is not in the hierarchy, and the quoted
    // description names the field in that error.
    view = Utils.findRequiredView(source, R.id.webview_content, "field 'webView'");
    target.webView = Utils.castView(view, R.id.webview_content, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.text_back, "field 'back'");
    target.back = Utils.castView(view, R.id.text_back, "field 'back'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_title, "field 'title'");
    target.title = Utils.castView(view, R.id.text_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = Utils.castView(view, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rv_about, "field 'rv_about'");
    target.rv_about = Utils.castView(view, R.id.rv_about, "field 'rv_about'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_title, "field 'tv_com_title'");
    target.tv_com_title = Utils.castView(view, R.id.tv_comment_title, "field 'tv_com_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'iv_share'");
    target.iv_share = Utils.castView(view, R.id.share_iv, "field 'iv_share'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.web_sl, "field 'web_sl'");
    target.web_sl = Utils.castView(view, R.id.web_sl, "field 'web_sl'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_com, "method 'onChick'");
    rlAddComView = view;
    // A DebouncingOnClickListener ignores a second tap that arrives right after the first, so
    // rapid taps reach onChick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.back = null;
    target.title = null;
    target.rv = null;
    target.rv_about = null;
    target.tv_com_title = null;
    target.iv_share = null;
    target.web_sl = null;

    // Removing the listener drops the anonymous class's captured reference to target, so the view
    // no longer holds on to the activity.
    rlAddComView.setOnClickListener(null);
    rlAddComView = null;

    this.target = null;
  }
}
