/*
 * Binds BCCompleteInfo03Activity's title bar, label container and add view, and forwards add-view
 * clicks through a debouncing listener to its onClick. v_add is typed as a plain View, so no cast
 * is needed, unlike the title bar and the container.
 */
package com.garritia.vifi.chatModule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;

/**
 * Binds the title, the label container and the add button, and routes add-button clicks to
 * onClick; unbind reverses every step.
 */
public class BCCompleteInfo03Activity_ViewBinding<T extends BCCompleteInfo03Activity> implements Unbinder {
  protected T target;

  private View viewV_add;

  @UiThread
  public BCCompleteInfo03Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    // The container only has to be some ViewGroup, so the layout may use any layout class for it.
    target.vg_label = Utils.findRequiredViewAsType(source, R.id.vg_label, "field 'vg_label'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.v_add, "field 'v_add' and method 'onClick'");
    target.v_add = view;
    viewV_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_fitsSystemWindows = null;
    target.vg_label = null;
    target.v_add = null;

    viewV_add.setOnClickListener(null);
    viewV_add = null;

    this.target = null;
  }
}
