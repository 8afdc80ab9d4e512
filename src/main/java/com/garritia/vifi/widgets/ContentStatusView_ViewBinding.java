/*
 * Looks up five views in a source view by id and stores them in a ContentStatusView's fields;
 * unbind then sets those fields, and its own target reference, back to null.
 */
package com.garritia.vifi.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

public class ContentStatusView_ViewBinding<T extends ContentStatusView> implements Unbinder {
  protected T target;

  @UiThread
  public ContentStatusView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is absent from source.
    target.v_progress = Utils.findRequiredView(source, R.id.v_progress, "field 'v_progress'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.vg_failed = Utils.findRequiredViewAsType(source, R.id.vg_failed, "field 'vg_failed'", ViewGroup.class);
    target.tv_failed = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'tv_failed'", TextView.class);
    target.v_failed = Utils.findRequiredView(source, R.id.v_failed, "field 'v_failed'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_progress = null;
    target.tv_empty = null;
    target.vg_failed = null;
    target.tv_failed = null;
    target.v_failed = null;

    this.target = null;
  }
}
